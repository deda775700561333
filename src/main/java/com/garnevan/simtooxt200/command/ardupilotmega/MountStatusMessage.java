package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 158: received, not read by the app. */
public class MountStatusMessage extends MavMessageType {
    public MountStatusMessage(MavPacket packet) {
        super(packet);
    }
}
