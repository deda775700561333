/*
 * Copies only a frame's sender system and component ids; none of the payload is read.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class GlobalVisionPositionEstimateMessage extends MavMessageType {
    public GlobalVisionPositionEstimateMessage(MavPacket packet) {
        super(packet);
    }
}
