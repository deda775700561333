package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 154: received, not read by the app. */
public class DigicamConfigureMessage extends MavMessageType {
    public DigicamConfigureMessage(MavPacket packet) {
        super(packet);
    }
}
