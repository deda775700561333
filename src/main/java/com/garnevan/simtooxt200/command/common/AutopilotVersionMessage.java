package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 148: received, not read by the app. */
public class AutopilotVersionMessage extends MavMessageType {
    public AutopilotVersionMessage(MavPacket packet) {
        super(packet);
    }
}
