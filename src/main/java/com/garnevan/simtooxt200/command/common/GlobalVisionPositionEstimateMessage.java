package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 101: received, not read by the app. */
public class GlobalVisionPositionEstimateMessage extends MavMessageType {
    public GlobalVisionPositionEstimateMessage(MavPacket packet) {
        super(packet);
    }
}
