package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 27: received, not read by the app. */
public class RawImuMessage extends MavMessageType {
    public RawImuMessage(MavPacket packet) {
        super(packet);
    }
}
