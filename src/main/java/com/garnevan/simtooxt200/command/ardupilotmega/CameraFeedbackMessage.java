/*
 * Copies only a frame's sender system and component ids; no payload field is read.
 */
package com.garnevan.simtooxt200.command.ardupilotmega;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

public class CameraFeedbackMessage extends MavMessageType {
    public CameraFeedbackMessage(MavPacket packet) {
        super(packet);
    }
}
