package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 177: received, not read by the app. */
public class CompassmotStatusMessage extends MavMessageType {
    public CompassmotStatusMessage(MavPacket packet) {
        super(packet);
    }
}
