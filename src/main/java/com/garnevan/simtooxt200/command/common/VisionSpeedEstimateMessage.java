package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/**
 * Wraps a received frame in a MavMessageType subclass that decodes none of its payload fields.
 */
public class VisionSpeedEstimateMessage extends MavMessageType {
    public VisionSpeedEstimateMessage(MavPacket packet) {
        super(packet);
    }
}
