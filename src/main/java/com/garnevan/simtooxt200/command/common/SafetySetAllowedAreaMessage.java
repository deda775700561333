package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 54: received, not read by the app. */
public class SafetySetAllowedAreaMessage extends MavMessageType {
    public SafetySetAllowedAreaMessage(MavPacket packet) {
        super(packet);
    }
}
