/*
 * Holds a received frame as a MavMessageType; only the base constructor sees the packet here.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class RcChannelsScaledMessage extends MavMessageType {
    public RcChannelsScaledMessage(MavPacket packet) {
        super(packet);
    }
}
