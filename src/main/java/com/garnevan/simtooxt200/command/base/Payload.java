package com.garnevan.simtooxt200.command.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The payload bytes of one frame, little-endian as MAVLink lays them out. Writes advance the
 * buffer's position; getByte reads with its own index.
 */
public class Payload {
    public final ByteBuffer buffer = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);

    private int index;

    /** The number of bytes written. */
    public int size() {
        return buffer.position();
    }

    public void resetIndex() {
        index = 0;
    }

    public byte getByte() {
        return buffer.get(index++);
    }
}
