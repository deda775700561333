package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 249: received, not read by the app. */
public class MemoryVectMessage extends MavMessageType {
    public MemoryVectMessage(MavPacket packet) {
        super(packet);
    }
}
