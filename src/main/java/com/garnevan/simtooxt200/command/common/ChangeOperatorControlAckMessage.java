package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 6: received, not read by the app. */
public class ChangeOperatorControlAckMessage extends MavMessageType {
    public ChangeOperatorControlAckMessage(MavPacket packet) {
        super(packet);
    }
}
