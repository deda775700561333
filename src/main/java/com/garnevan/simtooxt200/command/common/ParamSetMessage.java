/*
 * Gives received frames their own MavMessageType subclass; no payload field is read here.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class ParamSetMessage extends MavMessageType {
    public ParamSetMessage(MavPacket packet) {
        super(packet);
    }
}
