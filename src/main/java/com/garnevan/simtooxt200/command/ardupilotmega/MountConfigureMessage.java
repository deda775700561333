package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 156: received, not read by the app. */
public class MountConfigureMessage extends MavMessageType {
    public MountConfigureMessage(MavPacket packet) {
        super(packet);
    }
}
