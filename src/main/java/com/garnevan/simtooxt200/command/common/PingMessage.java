/*
 * Gives received frames their own MavMessageType subclass; no payload field is read here.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class PingMessage extends MavMessageType {
    public PingMessage(MavPacket packet) {
        super(packet);
    }
}
