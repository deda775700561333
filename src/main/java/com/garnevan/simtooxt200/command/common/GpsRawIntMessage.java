/*
 * Reads three fields of a type-24 frame by absolute offset, and pack() writes them into a fresh
 * 30-byte frame at the same offsets.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;

/**
 * GPS_RAW_INT (24): eph u16 @20 (HDOP x 100), fix_type @28, satellites_visible @29.
 */
public class GpsRawIntMessage extends MavMessageType {
    public int eph;
    public int fixType;
    public int satellitesVisible;

    public GpsRawIntMessage() {
    }

    public GpsRawIntMessage(MavPacket packet) {
        super(packet);
        ByteBuffer b = packet.payload.buffer;
        // Masking keeps eph unsigned, so bytes FF FF read as 65535, not -1; the two single bytes
        // become 0..255 the same way.
        eph = b.getShort(20) & 0xFFFF;
        fixType = b.get(28) & 0xFF;
        satellitesVisible = b.get(29) & 0xFF;
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(24, 30);
        packet.payload.buffer.putShort(20, (short) eph).put(28, (byte) fixType).put(29, (byte) satellitesVisible);
        return packet;
    }
}
