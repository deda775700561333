package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 124: received, not read by the app. */
public class Gps2RawMessage extends MavMessageType {
    public Gps2RawMessage(MavPacket packet) {
        super(packet);
    }
}
