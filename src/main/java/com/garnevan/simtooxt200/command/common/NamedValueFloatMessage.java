package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 251: received, not read by the app. */
public class NamedValueFloatMessage extends MavMessageType {
    public NamedValueFloatMessage(MavPacket packet) {
        super(packet);
    }
}
