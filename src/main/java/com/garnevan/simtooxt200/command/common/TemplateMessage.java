/*
 * Reads and writes the 9-byte payload of message type 0, which holds one 32-bit value and five
 * bytes. pack always sets the last of those bytes to 3, whatever the fields hold.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;

/**
 * HEARTBEAT (0): custom_mode u32 @0, type @4, autopilot @5, base_mode @6, system_status @7,
 * mavlink_version @8.
 */
public class TemplateMessage extends MavMessageType {
    public int customMode;
    public int type;
    public int autopilot;
    public int baseMode;
    public int systemStatus;

    public TemplateMessage() {
    }

    public TemplateMessage(MavPacket packet) {
        super(packet);
        ByteBuffer b = packet.payload.buffer;
        // Decoding fills customMode, baseMode and systemStatus, and type and autopilot keep their
        // default of 0. The two masked bytes read unsigned, so 0xFF gives 255.
        customMode = b.getInt(0);
        baseMode = b.get(6) & 0xFF;
        systemStatus = b.get(7) & 0xFF;
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(0, 9);
        packet.payload.buffer.putInt(0, customMode).put(4, (byte) type).put(5, (byte) autopilot)
                .put(6, (byte) baseMode).put(7, (byte) systemStatus).put(8, (byte) 3);
        return packet;
    }
}
