package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 37: received, not read by the app. */
public class MissionRequestPartialListMessage extends MavMessageType {
    public MissionRequestPartialListMessage(MavPacket packet) {
        super(packet);
    }
}
