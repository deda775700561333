package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 165: received, not read by the app. */
public class HwStatusMessage extends MavMessageType {
    public HwStatusMessage(MavPacket packet) {
        super(packet);
    }
}
