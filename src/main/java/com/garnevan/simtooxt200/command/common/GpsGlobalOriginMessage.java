package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 49: received, not read by the app. */
public class GpsGlobalOriginMessage extends MavMessageType {
    public GpsGlobalOriginMessage(MavPacket packet) {
        super(packet);
    }
}
