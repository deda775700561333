package com.garnevan.simtooxt200;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnevan.simtooxt200.GarneVan_MAVLink.VelocityVector;
import com.garnevan.simtooxt200.command.CalibrationCommands;
import com.garnevan.simtooxt200.command.CommandSender;
import com.garnevan.simtooxt200.command.MavInitializer;
import com.garnevan.simtooxt200.command.RcSender;
import com.garnevan.simtooxt200.command.UnlockSender;
import com.garnevan.simtooxt200.command.VelocitySender;
import com.garnevan.simtooxt200.command.link.UdpLink;
import com.garnevan.simtooxt200.command.mode.MessageSource;
import com.garnevan.simtooxt200.drone.DroneStandIn;
import com.garnevan.simtooxt200.state.AppState;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DroneManagerTest {
    private static final String PREFIX = "com.garnevan.simtoodrone.";

    private final List<String> actions = new ArrayList<>();
    private String failsafeMessage;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction().substring(PREFIX.length()));
            if (intent.hasExtra(PREFIX + "extra.AUTOPILOT_FAILSAFE_MESSAGE"))
                failsafeMessage = intent.getStringExtra(PREFIX + "extra.AUTOPILOT_FAILSAFE_MESSAGE");
        }
    };
    private STDroidPlannerApp app;
    private DroneStandIn drone;
    private DroneManager dm;
    private int localPort;

    @Before
    public void connect() throws Exception {
        System.setProperty("drone.host", "127.0.0.1");
        drone = new DroneStandIn(0);
        drone.start();
        app = STDroidPlannerApp.getInstance();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"STATE_CONNECTED", "STATE_DISCONNECTED", "STATE_ARMING", "GPS_COUNT",
                "SPEED_UPDATED", "BATTERY_UPDATED", "CALIBRATION_IMU", "CALIBRATION_MAG_COMPLETED",
                "HEARTBEAT_TIMEOUT", "HEARTBEAT_RESTORED", "AUTOPILOT_FAILSAFE"})
            filter.addAction(PREFIX + action);
        app.registerDroneReceiver(receiver, filter);
        try (DatagramSocket free = new DatagramSocket(0)) {
            localPort = free.getLocalPort();
        }
        dm = app.getDroneManager();
        dm.setLink(new UdpLink(app, "192.168.1.1", drone.getPort(), localPort));
        dm.getLink().start();
        MavInitializer.initialize(dm);
        await(() -> actions.contains("STATE_CONNECTED"));
    }

    @After
    public void stop() {
        app.unregisterDroneReceiver(receiver);
        dm.getLink().disconnect();
        drone.stop();
        System.clearProperty("drone.host");
    }

    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out; broadcasts: " + actions);
    }

    @Test
    public void telemetryComesFromTheStandInsState() throws Exception {
        assertEquals("STATE_CONNECTED", actions.get(0));
        drone.setGps(9, 1.5);
        drone.setBattery(42);
        await(() -> dm.getBattery().getPercent() == 42 && dm.getGps().getSatelliteCount() == 9
                && dm.getFirmware().getVersion().contains("TS"));
        assertEquals(1.5, dm.getGps().getAccuracy(), 1e-9);
        assertEquals(7.588, dm.getBattery().getVoltage(), 1e-9);
        assertEquals(0.6, dm.getBattery().getCurrent(), 1e-9);
        assertEquals(0.5, dm.getAltitudeData().getAltitude(), 1e-6);
        assertEquals("Stabilize", dm.getVehicle().getMode().getName());
        assertEquals(777, AppState.droneType);
        assertTrue(actions.contains("GPS_COUNT") && actions.contains("SPEED_UPDATED") && actions.contains("BATTERY_UPDATED"));

        drone.setModel(666);
        await(() -> AppState.droneType == 666);
    }

    @Test
    public void unlockArmsItAndAnUpwardVelocityLiftsIt() throws Exception {
        UnlockSender.sendUnlock(dm, true);
        await(() -> dm.getVehicle().isArmed());
        assertTrue(actions.contains("STATE_ARMING"));
        assertTrue(drone.isArmed());

        VelocitySender.send(dm, new VelocityVector(0, 0, 1.5));
        await(() -> dm.getVehicle().isInAir() && dm.getAltitudeData().getAltitude() > 1);
    }

    @Test
    public void commandSenderChangesTheModeName() throws Exception {
        CommandSender.sendCommand(dm, MessageSource.GUANGLIU_LOITER);
        await(() -> dm.getVehicle().getMode().getName().contains("Guang"));
        assertEquals(22, drone.getMode());
    }

    @Test
    public void calibrationCommandsBringStatusTextsAndCalibrationBroadcasts() throws Exception {
        CalibrationCommands.sendFastCalibrationFront(dm);
        await(() -> actions.contains("CALIBRATION_IMU"));
        assertEquals("Calibration successful", dm.getStatus().getMessage());

        CalibrationCommands.sendFastCalibrationSide(dm);
        await(() -> actions.contains("CALIBRATION_MAG_COMPLETED"));
        assertEquals("Compass cal Finish!!", dm.getStatus().getMessage());
    }

    @Test
    public void warningStatusTextIsAFailsafe() throws Exception {
        drone.sendStatusText(2, "Alt disparity");
        await(() -> actions.contains("AUTOPILOT_FAILSAFE"));
        assertEquals("Alt disparity", failsafeMessage);
    }

    @Test
    public void silenceTimesOutAndARebuiltLinkIsRestored() throws Exception {
        drone.setSilent(true);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(actions.contains("HEARTBEAT_TIMEOUT"));

        // as the flight screen answers a timeout: a new link on the same local port
        dm.setLink(new UdpLink(app, "192.168.1.1", drone.getPort(), localPort));
        dm.getLink().restart();
        MavInitializer.initialize(dm);
        drone.setSilent(false);
        await(() -> actions.contains("HEARTBEAT_RESTORED"));
    }

    @Test
    public void watchdogKeepsRunningAfterDisconnect() throws Exception {
        dm.getLink().disconnect();
        ShadowLooper.idleMainLooper();
        assertTrue(actions.contains("STATE_DISCONNECTED"));
        assertFalse(actions.contains("HEARTBEAT_TIMEOUT"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(actions.contains("HEARTBEAT_TIMEOUT"));
    }

    @Test
    public void rcSenderPutsIndexIOnChannelIPlusOne() throws Exception {
        int[] channels = {1101, 1102, 1103, 1104, 1105, 1106, 1107, 1108};
        RcSender.send(dm, channels);
        await(() -> drone.getRcChannels()[7] == 1108);
        assertArrayEquals(channels, drone.getRcChannels());
    }
}
