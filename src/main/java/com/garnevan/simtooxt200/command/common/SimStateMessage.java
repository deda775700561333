package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 108: received, not read by the app. */
public class SimStateMessage extends MavMessageType {
    public SimStateMessage(MavPacket packet) {
        super(packet);
    }
}
