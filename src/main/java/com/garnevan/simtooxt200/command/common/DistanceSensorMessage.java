package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 132: received, not read by the app. */
public class DistanceSensorMessage extends MavMessageType {
    public DistanceSensorMessage(MavPacket packet) {
        super(packet);
    }
}
