/*
 * Copies only the frame's sender system and component ids; payload bytes go unread.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class LogEraseMessage extends MavMessageType {
    public LogEraseMessage(MavPacket packet) {
        super(packet);
    }
}
