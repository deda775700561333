package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 44: received, not read by the app. */
public class MissionCountMessage extends MavMessageType {
    public MissionCountMessage(MavPacket packet) {
        super(packet);
    }
}
