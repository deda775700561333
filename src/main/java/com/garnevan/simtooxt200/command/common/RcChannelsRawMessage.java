package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 35: received, not read by the app. */
public class RcChannelsRawMessage extends MavMessageType {
    public RcChannelsRawMessage(MavPacket packet) {
        super(packet);
    }
}
