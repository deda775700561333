package com.garnevan.simtooxt200.command.common;

/**
 * The frame checksum: CRC-16/MCRF4XX (X.25), started at 0xFFFF.
 */
public class PacketWriter {
    private int crc = 0xFFFF;

    public void update(int data) {
        int t = (data ^ crc) & 0xFF;
        t ^= (t << 4) & 0xFF;
        crc = ((crc >> 8) ^ (t << 8) ^ (t << 3) ^ (t >> 4)) & 0xFFFF;
    }

    /** The last step feeds the message type itself once more. */
    public void finish(int messageType) {
        update(messageType);
    }

    public int getLowByte() {
        return crc & 0xFF;
    }

    public int getHighByte() {
        return crc >> 8;
    }
}
