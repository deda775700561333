package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 20: received, not read by the app. */
public class ParamRequestReadMessage extends MavMessageType {
    public ParamRequestReadMessage(MavPacket packet) {
        super(packet);
    }
}
