package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/**
 * Gives received frames their own MavMessageType subclass; no payload field is read here.
 */
public class ViconPositionEstimateMessage extends MavMessageType {
    public ViconPositionEstimateMessage(MavPacket packet) {
        super(packet);
    }
}
