/*
 * Gives received frames their own MavMessageType subclass; nothing beyond the base constructor
 * reads the payload.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class SetPositionTargetGlobalIntMessage extends MavMessageType {
    public SetPositionTargetGlobalIntMessage(MavPacket packet) {
        super(packet);
    }
}
