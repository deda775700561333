/*
 * Maps the 33-byte payload of message type 76 to public fields and back. The packet constructor
 * reads each field at its fixed little-endian offset, and pack() writes the same fields at the
 * same offsets into a new frame from newPacket. An instance built with the no-argument constructor
 * keeps the ground station ids, and pack() sends with those.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;

/**
 * COMMAND_LONG (76): param1..7 float @0..24, command u16 @28, target_system @30,
 * target_component @31, confirmation @32.
 */
public class CommandMessage extends MavMessageType {
    public float param1;
    public float param2;
    public float param3;
    public float param4;
    public float param5;
    public float param6;
    public float param7;
    public int command;
    public int targetSystem;
    public int targetComponent;
    public int confirmation;

    public CommandMessage() {
    }

    public CommandMessage(MavPacket packet) {
        super(packet);
        ByteBuffer b = packet.payload.buffer;
        param1 = b.getFloat(0);
        param2 = b.getFloat(4);
        param3 = b.getFloat(8);
        param4 = b.getFloat(12);
        param5 = b.getFloat(16);
        param6 = b.getFloat(20);
        param7 = b.getFloat(24);
        // Masking makes the signed reads unsigned, so bytes FF FF give command 65535 rather than
        // -1.
        command = b.getShort(28) & 0xFFFF;
        targetSystem = b.get(30) & 0xFF;
        targetComponent = b.get(31) & 0xFF;
        confirmation = b.get(32) & 0xFF;
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(76, 33);
        // The casts keep only the low bits, so command 65536 packs as 0 and targetSystem 256 as 0.
        packet.payload.buffer.putFloat(0, param1).putFloat(4, param2).putFloat(8, param3)
                .putFloat(12, param4).putFloat(16, param5).putFloat(20, param6).putFloat(24, param7)
                .putShort(28, (short) command).put(30, (byte) targetSystem)
                .put(31, (byte) targetComponent).put(32, (byte) confirmation);
        return packet;
    }
}
