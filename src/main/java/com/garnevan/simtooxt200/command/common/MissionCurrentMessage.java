package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 42: received, not read by the app. */
public class MissionCurrentMessage extends MavMessageType {
    public MissionCurrentMessage(MavPacket packet) {
        super(packet);
    }
}
