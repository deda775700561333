package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/**
 * Gives received frames their own MavMessageType subclass; nothing beyond the base constructor
 * reads the payload.
 */
public class VisionPositionEstimateMessage extends MavMessageType {
    public VisionPositionEstimateMessage(MavPacket packet) {
        super(packet);
    }
}
