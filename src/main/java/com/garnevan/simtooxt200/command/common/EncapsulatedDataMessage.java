package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 131: received, not read by the app. */
public class EncapsulatedDataMessage extends MavMessageType {
    public EncapsulatedDataMessage(MavPacket packet) {
        super(packet);
    }
}
