package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 116: received, not read by the app. */
public class ScaledImu2Message extends MavMessageType {
    public ScaledImu2Message(MavPacket packet) {
        super(packet);
    }
}
