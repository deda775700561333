/*
 * Carries a single float, stored at byte 8 of the 20-byte payload of message type 74.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/**
 * VFR_HUD (74): alt float @8 (m).
 */
public class VfrHudMessage extends MavMessageType {
    public float alt;

    public VfrHudMessage() {
    }

    public VfrHudMessage(MavPacket packet) {
        super(packet);
        alt = packet.payload.buffer.getFloat(8);
    }

    public MavPacket pack() {
        // The payload is sized at 20 bytes, but only bytes 8..11 are set here; the rest stay as
        // newPacket creates them.
        MavPacket packet = newPacket(74, 20);
        packet.payload.buffer.putFloat(8, alt);
        return packet;
    }
}
