/*
 * Moves frames between the app and the drone over UDP. sendMavPacket only queues a frame, a sender
 * thread drains the queue onto the socket, and a receiver thread splits each datagram into
 * checksummed frames and passes their messages to the DroneManager. Nothing is sent or received
 * until start succeeds. disconnect closes the socket, which ends both threads, and frames still
 * queued wait for the next start.
 */
package com.garnevan.simtooxt200.command.link;

import android.content.Context;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;
import com.garnevan.simtooxt200.util.DebugLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * The UDP link to the drone. It binds localPort, sends queued frames to host:remotePort on its
 * own thread (callers are on the main thread) and hands the messages of the drone's frames to
 * its DroneManager. The system property drone.host, when set, replaces host.
 */
public class UdpLink {
    private final String host;
    private final int remotePort;
    private final int localPort;
    /**
     * The deque has no capacity limit, so offer does not block and does not drop frames short of
     * Integer.MAX_VALUE entries.
     */
    private final BlockingDeque<MavPacket> outgoing = new LinkedBlockingDeque<>();
    private DroneManager drone;
    private DatagramSocket socket;
    private Thread receiver;

    public UdpLink(Context context, String host, int remotePort, int localPort) {
        // The property is read once, here, so setting it later has no effect on this link.
        this.host = System.getProperty("drone.host", host);
        this.remotePort = remotePort;
        this.localPort = localPort;
    }

    public void setDroneManager(DroneManager drone) {
        this.drone = drone;
    }

    /** Opens the socket unless it is open; the DroneManager's watchdog runs from the first try. */
    public synchronized void start() {
        // A second start while open returns here, so at most one sender and one receiver run per
        // socket.
        if (socket != null)
            return;
        if (drone != null)
            drone.onLinkStarted();
        try {
            socket = new DatagramSocket(localPort);
        } catch (IOException e) {
            DebugLog.log("UdpLink", "bind " + localPort + ": " + e);
            // socket stays null after a failed bind, so a later start or restart tries to bind
            // again.
            return;
        }
        // Each thread keeps its own socket reference, so after a restart the old threads watch
        // their closed socket and end instead of using the new one.
        final DatagramSocket s = socket;
        receiver = startThread(new Runnable() {
            @Override
            public void run() {
                receive(s);
            }
        });
        startThread(new Runnable() {
            @Override
            public void run() {
                send(s);
            }
        });
    }

    public synchronized void restart() {
        disconnect();
        start();
    }

    /** Closes the socket; frames sent meanwhile wait for the next start. */
    public synchronized void disconnect() {
        if (socket == null)
            return;
        socket.close();
        socket = null;
        // the port is free once the receive thread has left its blocked receive
        try {
            // If the receiver does not end within one second, the wait gives up, and onLinkClosed
            // still runs.
            receiver.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (drone != null)
            drone.onLinkClosed();
    }

    public void sendMavPacket(MavPacket packet) {
        // This call is not synchronized and works whether or not the socket is open.
        outgoing.offer(packet);
    }

    private static Thread startThread(Runnable task) {
        Thread thread = new Thread(task, "UdpLink");
        // As daemon threads they do not keep the process alive on their own.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void send(DatagramSocket s) {
        while (!s.isClosed()) {
            MavPacket packet = null;
            try {
                // The 200 ms timeout makes the loop check isClosed at least that often, even while
                // nothing is queued.
                packet = outgoing.poll(200, TimeUnit.MILLISECONDS);
                if (packet != null) {
                    byte[] data = packet.toBytes();
                    // The host name is resolved again for every frame sent.
                    s.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), remotePort));
                }
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                if (s.isClosed()) {
                    // A frame whose send failed because the socket was closed goes back to the
                    // head of the queue, so it goes out first after the next start; other send
                    // errors are only logged, and the frame is dropped.
                    outgoing.offerFirst(packet);
                    return;
                }
                DebugLog.log("UdpLink", "send: " + e);
            }
        }
    }

    private void receive(DatagramSocket s) {
        byte[] buffer = new byte[2048];
        while (!s.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                // Closing the socket makes this blocked receive throw, which ends the thread.
                s.receive(datagram);
            } catch (IOException e) {
                return;
            }
            // The buffer is reused for every datagram, and only its first getLength bytes are
            // parsed. Datagrams larger than 2048 bytes are truncated by the socket.
            for (MavPacket packet : parse(buffer, datagram.getLength())) {
                MavMessageType msg = packet.createMessage();
                // Frames for which createMessage returns null are dropped.
                if (msg != null && drone != null)
                    drone.onMessage(msg);
            }
        }
    }

    /** The frames in data[0..length) whose checksum holds: 0xEB, 5 header bytes, payload, checksum. */
    public static List<MavPacket> parse(byte[] data, int length) {
        List<MavPacket> packets = new ArrayList<>();
        int i = 0;
        // Eight bytes is the smallest frame: six header bytes and two checksum bytes around an
        // empty payload.
        while (i + 8 <= length) {
            int payloadLength = data[i + 1] & 0xFF;
            // On a wrong start byte or a frame that would run past length, the scan moves on by
            // one byte to resynchronise. A stray byte before a frame is skipped, and the frame is
            // found at i = 1.
            if (data[i] != (byte) 0xEB || i + payloadLength + 8 > length) {
                i++;
                continue;
            }
            MavPacket packet = new MavPacket();
            packet.payloadLength = payloadLength;
            packet.sequence = data[i + 2] & 0xFF;
            packet.sysId = data[i + 3] & 0xFF;
            packet.compId = data[i + 4] & 0xFF;
            packet.messageType = data[i + 5] & 0xFF;
            // Payload bytes are copied from offset 6 until the packet reports itself complete.
            for (int k = i + 6; !packet.isComplete(); k++)
                packet.payload.buffer.put(data[k]);
            packet.computeChecksum();
            int end = i + 6 + payloadLength;
            // The checksum follows the payload, low byte first. For example, with payloadLength 9
            // at i = 0, the payload is bytes 6..14, the checksum is bytes 15 and 16, and the scan
            // resumes at 17.
            if (data[end] == (byte) packet.writer.getLowByte() && data[end + 1] == (byte) packet.writer.getHighByte()) {
                packets.add(packet);
                i = end + 2;
            } else {
                // A bad checksum moves on by only one byte, so a real frame that starts inside the
                // rejected bytes can still be found.
                i++;
            }
        }
        return packets;
    }
}
