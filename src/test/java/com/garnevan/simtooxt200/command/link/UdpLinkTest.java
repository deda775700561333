/*
 * Checks the link's framing: a packed command parses back into one packet with the same fields,
 * and a frame with one changed bit is dropped. A heartbeat must pack to an exact byte array, so
 * any change in header, field layout or checksum breaks the test.
 */
package com.garnevan.simtooxt200.command.link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.common.CommandMessage;
import com.garnevan.simtooxt200.command.common.TemplateMessage;

import java.util.List;

import org.junit.Test;

public class UdpLinkTest {

    @Test
    public void packedCommandSurvivesTheWireAndABadChecksumIsDropped() {
        CommandMessage sent = new CommandMessage();
        sent.targetSystem = 1;
        sent.targetComponent = 1;
        sent.command = 241;
        sent.param5 = 2;
        sent.param6 = 0.5f;
        byte[] frame = sent.pack().toBytes();

        List<MavPacket> packets = UdpLink.parse(frame, frame.length);
        assertEquals(1, packets.size());
        CommandMessage received = (CommandMessage) packets.get(0).createMessage();
        assertEquals(241, received.command);
        assertEquals(2f, received.param5, 0);
        assertEquals(0.5f, received.param6, 0);
        assertEquals(1, received.targetSystem);
        // The test never sets sysId, yet it arrives as 255, so the packed frame carries that
        // sender id.
        assertEquals(255, received.sysId);

        // Flipping one bit of one byte leaves the stored checksum stale, so parse must return no
        // packet.
        frame[10] ^= 1;
        assertTrue(UdpLink.parse(frame, frame.length).isEmpty());
    }

    @Test
    public void checksumEndsWithTheMessageTypeItself() {
        TemplateMessage heartbeat = new TemplateMessage();
        heartbeat.type = 6;
        // The packed bytes must match this array byte for byte.
        byte[] expected = {(byte) 0xEB, 9, 0, (byte) 0xFF, (byte) 0xBE, 0, 0, 0, 0, 0, 6, 0, 0, 0, 3, (byte) 0x99, 0x0A};
        assertArrayEquals(expected, heartbeat.pack().toBytes());
    }
}
