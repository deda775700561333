package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 175: received, not read by the app. */
public class RallyPointMessage extends MavMessageType {
    public RallyPointMessage(MavPacket packet) {
        super(packet);
    }
}
