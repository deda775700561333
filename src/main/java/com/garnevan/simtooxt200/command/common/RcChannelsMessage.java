package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 65: received, not read by the app. */
public class RcChannelsMessage extends MavMessageType {
    public RcChannelsMessage(MavPacket packet) {
        super(packet);
    }
}
