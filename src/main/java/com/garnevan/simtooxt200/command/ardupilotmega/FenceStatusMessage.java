package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 162: received, not read by the app. */
public class FenceStatusMessage extends MavMessageType {
    public FenceStatusMessage(MavPacket packet) {
        super(packet);
    }
}
