package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 161: received, not read by the app. */
public class FenceFetchPointMessage extends MavMessageType {
    public FenceFetchPointMessage(MavPacket packet) {
        super(packet);
    }
}
