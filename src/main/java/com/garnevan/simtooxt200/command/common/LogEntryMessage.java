package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 118: received, not read by the app. */
public class LogEntryMessage extends MavMessageType {
    public LogEntryMessage(MavPacket packet) {
        super(packet);
    }
}
