package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 174: received, not read by the app. */
public class AirspeedAutocalMessage extends MavMessageType {
    public AirspeedAutocalMessage(MavPacket packet) {
        super(packet);
    }
}
