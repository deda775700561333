package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 23: received, not read by the app. */
public class ParamSetMessage extends MavMessageType {
    public ParamSetMessage(MavPacket packet) {
        super(packet);
    }
}
