package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 77: received, not read by the app. */
public class CommandAckMessage extends MavMessageType {
    public CommandAckMessage(MavPacket packet) {
        super(packet);
    }
}
