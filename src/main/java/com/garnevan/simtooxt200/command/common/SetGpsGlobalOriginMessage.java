package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 48: received, not read by the app. */
public class SetGpsGlobalOriginMessage extends MavMessageType {
    public SetGpsGlobalOriginMessage(MavPacket packet) {
        super(packet);
    }
}
