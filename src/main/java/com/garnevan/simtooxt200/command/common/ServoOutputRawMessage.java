package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 36: received, not read by the app. */
public class ServoOutputRawMessage extends MavMessageType {
    public ServoOutputRawMessage(MavPacket packet) {
        super(packet);
    }
}
