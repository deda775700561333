package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 21: received, not read by the app. */
public class ParamRequestListMessage extends MavMessageType {
    public ParamRequestListMessage(MavPacket packet) {
        super(packet);
    }
}
