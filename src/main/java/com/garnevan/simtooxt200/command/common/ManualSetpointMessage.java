/*
 * Copies only a frame's sender system and component ids; no payload field is read.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class ManualSetpointMessage extends MavMessageType {
    public ManualSetpointMessage(MavPacket packet) {
        super(packet);
    }
}
