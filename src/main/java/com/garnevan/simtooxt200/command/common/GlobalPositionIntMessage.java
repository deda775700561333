/*
 * Reads four fields of a type-33 frame by absolute offset, and pack() writes them back into a
 * fresh 28-byte frame. Bytes outside those offsets are neither read nor written.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;

/**
 * GLOBAL_POSITION_INT (33): lat i32 @4, lon i32 @8 (degrees x 1e7), vx i16 @20, vy i16 @22
 * (cm/s north, east).
 */
public class GlobalPositionIntMessage extends MavMessageType {
    public int lat;
    public int lon;
    public int vx;
    public int vy;

    public GlobalPositionIntMessage() {
    }

    public GlobalPositionIntMessage(MavPacket packet) {
        super(packet);
        ByteBuffer b = packet.payload.buffer;
        lat = b.getInt(4);
        lon = b.getInt(8);
        // The velocities are not masked, so getShort sign-extends them: bytes FF FF read as -1
        // cm/s.
        vx = b.getShort(20);
        vy = b.getShort(22);
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(33, 28);
        packet.payload.buffer.putInt(4, lat).putInt(8, lon).putShort(20, (short) vx).putShort(22, (short) vy);
        return packet;
    }
}
