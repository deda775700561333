package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 179: received, not read by the app. */
public class CameraStatusMessage extends MavMessageType {
    public CameraStatusMessage(MavPacket packet) {
        super(packet);
    }
}
