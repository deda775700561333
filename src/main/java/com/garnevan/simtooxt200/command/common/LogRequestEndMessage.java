package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 122: received, not read by the app. */
public class LogRequestEndMessage extends MavMessageType {
    public LogRequestEndMessage(MavPacket packet) {
        super(packet);
    }
}
