/*
 * Copies only the frame's sender system and component ids; payload bytes go unread.
 */
package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class Data96Message extends MavMessageType {
    public Data96Message(MavPacket packet) {
        super(packet);
    }
}
