package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 125: received, not read by the app. */
public class PowerStatusMessage extends MavMessageType {
    public PowerStatusMessage(MavPacket packet) {
        super(packet);
    }
}
