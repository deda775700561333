package com.garnevan.simtooxt200.command;

import static org.junit.Assert.assertEquals;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.command.link.UdpLink;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeriodicSenderTest {

    @Test
    public void aSecondStartStillStopsAllSending() throws Exception {
        final AtomicInteger sent = new AtomicInteger();
        // Overriding sendMavPacket keeps packets off the network and counts each one instead.
        UdpLink link = new UdpLink(null, "127.0.0.1", 8888, 8080) {
            @Override
            public void sendMavPacket(MavPacket packet) {
                sent.incrementAndGet();
            }
        };
        PeriodicSender keepAlive = new PeriodicSender(new DroneManager(null, null, link), 1);
        keepAlive.setRunning(true);
        keepAlive.setRunning(true);
        keepAlive.setRunning(false);
        // The 200 ms pause lets a send already under way finish before the count is taken.
        Thread.sleep(200);
        int stopped = sent.get();
        // If the second start had left a second sender running, the count would grow during this
        // wait.
        Thread.sleep(1300);
        assertEquals(stopped, sent.get());
    }
}
