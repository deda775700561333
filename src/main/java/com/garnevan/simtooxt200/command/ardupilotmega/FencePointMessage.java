package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 160: received, not read by the app. */
public class FencePointMessage extends MavMessageType {
    public FencePointMessage(MavPacket packet) {
        super(packet);
    }
}
