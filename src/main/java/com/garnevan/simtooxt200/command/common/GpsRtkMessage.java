package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 127: received, not read by the app. */
public class GpsRtkMessage extends MavMessageType {
    public GpsRtkMessage(MavPacket packet) {
        super(packet);
    }
}
