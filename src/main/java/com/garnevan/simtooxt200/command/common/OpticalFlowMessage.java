package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 100: received, not read by the app. */
public class OpticalFlowMessage extends MavMessageType {
    public OpticalFlowMessage(MavPacket packet) {
        super(packet);
    }
}
