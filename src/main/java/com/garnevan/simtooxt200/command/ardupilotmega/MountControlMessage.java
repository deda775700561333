package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 157: received, not read by the app. */
public class MountControlMessage extends MavMessageType {
    public MountControlMessage(MavPacket packet) {
        super(packet);
    }
}
