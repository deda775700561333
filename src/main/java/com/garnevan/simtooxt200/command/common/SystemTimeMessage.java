package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 2: received, not read by the app. */
public class SystemTimeMessage extends MavMessageType {
    public SystemTimeMessage(MavPacket packet) {
        super(packet);
    }
}
