/*
 * Gives received frames their own MavMessageType subclass; nothing beyond the base constructor
 * reads the payload.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class PositionTargetLocalNedMessage extends MavMessageType {
    public PositionTargetLocalNedMessage(MavPacket packet) {
        super(packet);
    }
}
