package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 167: received, not read by the app. */
public class LimitsStatusMessage extends MavMessageType {
    public LimitsStatusMessage(MavPacket packet) {
        super(packet);
    }
}
