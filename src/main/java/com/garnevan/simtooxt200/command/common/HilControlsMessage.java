package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 91: received, not read by the app. */
public class HilControlsMessage extends MavMessageType {
    public HilControlsMessage(MavPacket packet) {
        super(packet);
    }
}
