/*
 * Builds the 6-byte payload of message type 66 from its five fields. The packet constructor only
 * hands a received frame to MavMessageType.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

/**
 * REQUEST_DATA_STREAM (66): req_message_rate u16 @0, target_system @2, target_component @3,
 * req_stream_id @4, start_stop @5.
 */
public class RequestDataStreamMessage extends MavMessageType {
    public int messageRate;
    public int targetSystem;
    public int targetComponent;
    public int streamId;
    public int startStop;

    public RequestDataStreamMessage() {
    }

    public RequestDataStreamMessage(MavPacket packet) {
        super(packet);
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(66, 6);
        // Each cast truncates its value: messageRate keeps its low 16 bits and the other four
        // their low 8, so a streamId of 256 goes out as 0.
        packet.payload.buffer.putShort(0, (short) messageRate).put(2, (byte) targetSystem)
                .put(3, (byte) targetComponent).put(4, (byte) streamId).put(5, (byte) startStop);
        return packet;
    }
}
