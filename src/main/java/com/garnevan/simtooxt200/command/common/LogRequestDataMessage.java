package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 119: received, not read by the app. */
public class LogRequestDataMessage extends MavMessageType {
    public LogRequestDataMessage(MavPacket packet) {
        super(packet);
    }
}
