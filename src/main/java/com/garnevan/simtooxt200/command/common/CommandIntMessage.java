package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 75: received, not read by the app. */
public class CommandIntMessage extends MavMessageType {
    public CommandIntMessage(MavPacket packet) {
        super(packet);
    }
}
