package com.garnevan.simtooxt200.command.base;

import com.garnevan.simtooxt200.command.MavPacket;

import java.io.Serializable;

/**
 * A MAVLink v1 message. MavPacket.createMessage builds a received one from its frame; a message
 * the app sends fills a new frame in its pack().
 */
public abstract class MavMessageType implements Serializable {
    /** The sender's system and component ids: the ground station's unless taken from a frame. */
    public int sysId = 255;
    public int compId = 190;

    protected MavMessageType() {
    }

    protected MavMessageType(MavPacket packet) {
        sysId = packet.sysId;
        compId = packet.compId;
    }

    /** A frame of this message whose payload is payloadLength zero bytes, for pack() to fill by offset. */
    protected MavPacket newPacket(int messageType, int payloadLength) {
        MavPacket packet = new MavPacket();
        packet.messageType = messageType;
        packet.payloadLength = payloadLength;
        packet.sysId = sysId;
        packet.compId = compId;
        packet.payload.buffer.position(payloadLength);
        return packet;
    }
}
