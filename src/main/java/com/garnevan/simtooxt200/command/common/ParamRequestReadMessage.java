/*
 * Wraps a received frame in a MavMessageType subclass that decodes none of its payload fields.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class ParamRequestReadMessage extends MavMessageType {
    public ParamRequestReadMessage(MavPacket packet) {
        super(packet);
    }
}
