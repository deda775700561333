package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 61: received, not read by the app. */
public class AttitudeQuaternionCovMessage extends MavMessageType {
    public AttitudeQuaternionCovMessage(MavPacket packet) {
        super(packet);
    }
}
