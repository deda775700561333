package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 130: received, not read by the app. */
public class DataTransmissionHandshakeMessage extends MavMessageType {
    public DataTransmissionHandshakeMessage(MavPacket packet) {
        super(packet);
    }
}
