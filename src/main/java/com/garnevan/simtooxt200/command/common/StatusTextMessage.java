/*
 * Converts between the 51-byte payload of message type 253 and a severity byte plus a UTF-8 text
 * of up to 50 bytes.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * STATUSTEXT (253): severity @0 (0 emergency .. 7 debug), text char[50] @1, NUL-padded.
 */
public class StatusTextMessage extends MavMessageType {
    public int severity;
    public String text = "";

    public StatusTextMessage() {
    }

    public StatusTextMessage(MavPacket packet) {
        super(packet);
        ByteBuffer b = packet.payload.buffer;
        severity = b.get(0) & 0xFF;
        int end = 1;
        // The scan stops at the first NUL or after 50 text bytes. For example, "hi" followed by a
        // NUL stops at end 3 and gives a 2-byte string.
        while (end < 51 && b.get(end) != 0)
            end++;
        text = new String(b.array(), 1, end - 1, StandardCharsets.UTF_8);
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(253, 51);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = packet.payload.buffer;
        b.put(0, (byte) severity);
        // Text longer than 50 UTF-8 bytes is cut off after its 50th byte.
        for (int i = 0; i < Math.min(bytes.length, 50); i++)
            b.put(1 + i, bytes[i]);
        return packet;
    }
}
