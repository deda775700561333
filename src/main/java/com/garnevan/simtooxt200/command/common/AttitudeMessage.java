package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 30: received, not read by the app. */
public class AttitudeMessage extends MavMessageType {
    public AttitudeMessage(MavPacket packet) {
        super(packet);
    }
}
