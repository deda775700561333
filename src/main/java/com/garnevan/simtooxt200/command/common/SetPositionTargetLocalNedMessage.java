/*
 * Encodes the 53-byte payload of message type 84 from three float velocities, a 16-bit mask and
 * three bytes. Decoding a received frame reads back only the three velocities.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;

/**
 * SET_POSITION_TARGET_LOCAL_NED (84): vx, vy, vz float @16..24 (m/s, NED), type_mask u16 @48,
 * target_system @50, target_component @51, coordinate_frame @52.
 */
public class SetPositionTargetLocalNedMessage extends MavMessageType {
    public float vx;
    public float vy;
    public float vz;
    public int typeMask;
    public int targetSystem;
    public int targetComponent;
    public int coordinateFrame;

    public SetPositionTargetLocalNedMessage() {
    }

    public SetPositionTargetLocalNedMessage(MavPacket packet) {
        super(packet);
        ByteBuffer b = packet.payload.buffer;
        vx = b.getFloat(16);
        vy = b.getFloat(20);
        vz = b.getFloat(24);
    }

    public MavPacket pack() {
        // Bytes 0..15 and 28..47 are not written here, so they stay as newPacket creates them.
        MavPacket packet = newPacket(84, 53);
        // typeMask is cast to short, so only its low 16 bits go out, and the three target and
        // frame values keep only their low 8 bits.
        packet.payload.buffer.putFloat(16, vx).putFloat(20, vy).putFloat(24, vz)
                .putShort(48, (short) typeMask).put(50, (byte) targetSystem)
                .put(51, (byte) targetComponent).put(52, (byte) coordinateFrame);
        return packet;
    }
}
