package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 254: received, not read by the app. */
public class DebugMessage extends MavMessageType {
    public DebugMessage(MavPacket packet) {
        super(packet);
    }
}
