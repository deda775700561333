package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/** Message 153: received, not read by the app. */
public class ApAdcMessage extends MavMessageType {
    public ApAdcMessage(MavPacket packet) {
        super(packet);
    }
}
