package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 47: received, not read by the app. */
public class MissionAckMessage extends MavMessageType {
    public MissionAckMessage(MavPacket packet) {
        super(packet);
    }
}
