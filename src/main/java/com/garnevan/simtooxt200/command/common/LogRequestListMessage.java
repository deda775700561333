package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 117: received, not read by the app. */
public class LogRequestListMessage extends MavMessageType {
    public LogRequestListMessage(MavPacket packet) {
        super(packet);
    }
}
