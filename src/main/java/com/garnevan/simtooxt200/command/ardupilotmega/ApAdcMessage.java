/*
 * Copies only the frame's sender system and component ids; payload bytes go unread.
 */
package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class ApAdcMessage extends MavMessageType {
    public ApAdcMessage(MavPacket packet) {
        super(packet);
    }
}
