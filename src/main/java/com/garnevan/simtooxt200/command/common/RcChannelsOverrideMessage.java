/*
 * Maps eight 16-bit channel values and two target bytes to and from the 18-byte payload of message
 * type 70.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;

/**
 * RC_CHANNELS_OVERRIDE (70): chan1..8_raw u16 @0..14, target_system @16, target_component @17.
 */
public class RcChannelsOverrideMessage extends MavMessageType {
    public final int[] channels = new int[8];
    public int targetSystem;
    public int targetComponent;

    public RcChannelsOverrideMessage() {
    }

    public RcChannelsOverrideMessage(MavPacket packet) {
        super(packet);
        // Channel i sits at byte 2*i, and masking reads it unsigned, so a stored 0xFFFF gives
        // 65535 rather than -1.
        for (int i = 0; i < 8; i++)
            channels[i] = packet.payload.buffer.getShort(2 * i) & 0xFFFF;
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(70, 18);
        ByteBuffer b = packet.payload.buffer;
        // The cast keeps only the low 16 bits, so both 65535 and -1 go out as 0xFFFF.
        for (int i = 0; i < 8; i++)
            b.putShort(2 * i, (short) channels[i]);
        b.put(16, (byte) targetSystem).put(17, (byte) targetComponent);
        return packet;
    }
}
