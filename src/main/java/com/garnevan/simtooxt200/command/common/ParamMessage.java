/*
 * Decodes and encodes the 6-byte payload of message type 11, which holds one 32-bit integer and
 * two unsigned bytes. The no-argument constructor is for building a frame to send.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;

/**
 * SET_MODE (11): custom_mode u32 @0 (customMode), target_system @4, base_mode @5. The message has no
 * target component; targetComponent fills the base_mode byte.
 */
public class ParamMessage extends MavMessageType {
    public int customMode;
    public int targetSystem;
    public int targetComponent;

    public ParamMessage() {
    }

    public ParamMessage(MavPacket packet) {
        super(packet);
        ByteBuffer b = packet.payload.buffer;
        customMode = b.getInt(0);
        // Masking with 0xFF reads the byte unsigned, so a stored 0xFF gives 255, not -1.
        targetSystem = b.get(4) & 0xFF;
        targetComponent = b.get(5) & 0xFF;
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(11, 6);
        packet.payload.buffer.putInt(0, customMode).put(4, (byte) targetSystem).put(5, (byte) targetComponent);
        return packet;
    }
}
