package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 152: received, not read by the app. */
public class MemInfoMessage extends MavMessageType {
    public MemInfoMessage(MavPacket packet) {
        super(packet);
    }
}
