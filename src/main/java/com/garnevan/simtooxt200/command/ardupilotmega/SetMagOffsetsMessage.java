package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 151: received, not read by the app. */
public class SetMagOffsetsMessage extends MavMessageType {
    public SetMagOffsetsMessage(MavPacket packet) {
        super(packet);
    }
}
