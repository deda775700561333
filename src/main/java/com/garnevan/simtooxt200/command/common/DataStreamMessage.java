package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 67: received, not read by the app. */
public class DataStreamMessage extends MavMessageType {
    public DataStreamMessage(MavPacket packet) {
        super(packet);
    }
}
