package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 85: received, not read by the app. */
public class PositionTargetLocalNedMessage extends MavMessageType {
    public PositionTargetLocalNedMessage(MavPacket packet) {
        super(packet);
    }
}
