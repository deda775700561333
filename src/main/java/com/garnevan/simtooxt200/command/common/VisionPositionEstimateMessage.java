package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 102: received, not read by the app. */
public class VisionPositionEstimateMessage extends MavMessageType {
    public VisionPositionEstimateMessage(MavPacket packet) {
        super(packet);
    }
}
