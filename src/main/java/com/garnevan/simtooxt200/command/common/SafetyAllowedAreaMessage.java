package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 55: received, not read by the app. */
public class SafetyAllowedAreaMessage extends MavMessageType {
    public SafetyAllowedAreaMessage(MavPacket packet) {
        super(packet);
    }
}
