package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 41: received, not read by the app. */
public class MissionSetCurrentMessage extends MavMessageType {
    public MissionSetCurrentMessage(MavPacket packet) {
        super(packet);
    }
}
