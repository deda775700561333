package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 29: received, not read by the app. */
public class ScaledPressureMessage extends MavMessageType {
    public ScaledPressureMessage(MavPacket packet) {
        super(packet);
    }
}
