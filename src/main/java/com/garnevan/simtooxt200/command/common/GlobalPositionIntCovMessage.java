package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 63: received, not read by the app. */
public class GlobalPositionIntCovMessage extends MavMessageType {
    public GlobalPositionIntCovMessage(MavPacket packet) {
        super(packet);
    }
}
