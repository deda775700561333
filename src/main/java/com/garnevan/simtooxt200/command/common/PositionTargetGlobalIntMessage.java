/*
 * Gives received frames their own MavMessageType subclass; nothing beyond the base constructor
 * reads the payload.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class PositionTargetGlobalIntMessage extends MavMessageType {
    public PositionTargetGlobalIntMessage(MavPacket packet) {
        super(packet);
    }
}
