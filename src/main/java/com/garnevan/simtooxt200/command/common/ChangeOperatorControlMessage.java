package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 5: received, not read by the app. */
public class ChangeOperatorControlMessage extends MavMessageType {
    public ChangeOperatorControlMessage(MavPacket packet) {
        super(packet);
    }
}
