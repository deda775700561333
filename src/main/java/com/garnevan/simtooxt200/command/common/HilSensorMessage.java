package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 107: received, not read by the app. */
public class HilSensorMessage extends MavMessageType {
    public HilSensorMessage(MavPacket packet) {
        super(packet);
    }
}
