package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 250: received, not read by the app. */
public class DebugVectMessage extends MavMessageType {
    public DebugVectMessage(MavPacket packet) {
        super(packet);
    }
}
