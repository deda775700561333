package com.garnevan.simtooxt200.drone;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;
import com.garnevan.simtooxt200.command.common.CommandMessage;
import com.garnevan.simtooxt200.command.common.GlobalPositionIntMessage;
import com.garnevan.simtooxt200.command.common.GpsRawIntMessage;
import com.garnevan.simtooxt200.command.common.ParamMessage;
import com.garnevan.simtooxt200.command.common.RcChannelsOverrideMessage;
import com.garnevan.simtooxt200.command.common.SetPositionTargetLocalNedMessage;
import com.garnevan.simtooxt200.command.common.StatusTextMessage;
import com.garnevan.simtooxt200.command.common.SysStatusMessage;
import com.garnevan.simtooxt200.command.common.TemplateMessage;
import com.garnevan.simtooxt200.command.common.VfrHudMessage;
import com.garnevan.simtooxt200.command.link.UdpLink;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the drone (its flight controller behind the Wi-Fi link): a UDP peer on 127.0.0.1
 * that speaks the app's 0xEB MAVLink v1 frames. It sends its telemetry to whoever last sent to it
 * (HEARTBEAT 1 Hz and at once on a change; SYS_STATUS, GPS_RAW_INT, GLOBAL_POSITION_INT and
 * VFR_HUD 5 Hz; a firmware STATUSTEXT to each new peer) and changes its state from what it
 * receives: arm/disarm, flight mode, throttle and velocity setpoints move its altitude, sticks
 * move it, Land brings it down and disarms it, calibration commands answer with status texts.
 * Point the app's link at it with -Ddrone.host=127.0.0.1 and its port as the remote port.
 */
public class DroneStandIn {
    /** Barometric altitude on the ground, m. */
    private static final double GROUND = 0.5;
    private static final double LAT = 22.5431;
    private static final double LON = 113.9365;
    private static final int LAND = 9;

    private final DatagramSocket socket;
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
    private final Queue<StatusTextMessage> texts = new ArrayDeque<>();
    private final int[] rc = {1500, 1500, 1500, 1500, 1500, 1500, 1500, 1000};
    private SocketAddress peer;
    private int model = 777;
    private int battery = 100;
    private int satellites = 12;
    private double accuracy = 0.8;
    private boolean silent;
    private boolean armed;
    private int mode;
    private double altitude = GROUND;
    /** Barometer error, m: added to the altitude reported; the barometer calibration clears it. */
    private double baroError;
    private double north;
    private double east;
    private float[] velocity = new float[3];
    /** Ticks (0.1 s) the velocity setpoint still holds. */
    private int velocityTicks;
    private boolean heartbeatDue;
    private int ticks;

    /** Binds 127.0.0.1:port. */
    public DroneStandIn(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public void start() {
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, "DroneStandIn");
        receiver.setDaemon(true);
        receiver.start();
        ticker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        ticker.shutdownNow();
        socket.close();
    }

    /** 777, or 666: the model with the optical-flow sensor. */
    public synchronized void setModel(int model) {
        this.model = model;
    }

    public synchronized void setBattery(int percent) {
        battery = percent;
    }

    public synchronized void setGps(int satellites, double accuracy) {
        this.satellites = satellites;
        this.accuracy = accuracy;
    }

    public synchronized void setBarometerError(double metres) {
        baroError = metres;
    }

    /** A silent drone sends nothing (the link is lost) until resumed. */
    public synchronized void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Queues a STATUSTEXT (severity 0 emergency .. 6 info), e.g. (2, "Alt disparity"). */
    public synchronized void sendStatusText(int severity, String text) {
        StatusTextMessage msg = new StatusTextMessage();
        msg.severity = severity;
        msg.text = text;
        texts.add(msg);
    }

    /** The last RC channels received, channel 1 first. */
    public synchronized int[] getRcChannels() {
        return rc.clone();
    }

    /** The custom-mode number. */
    public synchronized int getMode() {
        return mode;
    }

    public synchronized boolean isArmed() {
        return armed;
    }

    public synchronized double getAltitude() {
        return altitude;
    }

    private void receive() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagram);
            } catch (IOException e) {
                return;
            }
            synchronized (this) {
                if (!datagram.getSocketAddress().equals(peer)) {
                    peer = datagram.getSocketAddress();
                    sendStatusText(6, "XT200 TS Jul 15 2019");
                }
                for (MavPacket packet : UdpLink.parse(buffer, datagram.getLength()))
                    handle(packet.createMessage());
            }
        }
    }

    private void handle(MavMessageType msg) {
        if (msg instanceof RcChannelsOverrideMessage) {
            System.arraycopy(((RcChannelsOverrideMessage) msg).channels, 0, rc, 0, 8);
        } else if (msg instanceof ParamMessage) {
            mode = ((ParamMessage) msg).customMode;
            heartbeatDue = true;
        } else if (msg instanceof SetPositionTargetLocalNedMessage) {
            SetPositionTargetLocalNedMessage m = (SetPositionTargetLocalNedMessage) msg;
            velocity = new float[]{m.vx, m.vy, m.vz};
            velocityTicks = 10;
        } else if (msg instanceof CommandMessage) {
            CommandMessage m = (CommandMessage) msg;
            if (m.command == 400) {
                armed = m.param1 == 1;
                heartbeatDue = true;
            } else if (m.command == 241) {
                calibrate(m);
            }
        }
    }

    /** Answers MAV_CMD_PREFLIGHT_CALIBRATION with the status texts of its progress. */
    private void calibrate(CommandMessage m) {
        if (m.param2 == 1) {
            for (int i = 0; i < 12; i++)
                sendStatusText(6, "compass-doing-xy");
            sendStatusText(6, "compass-doing-z");
            sendStatusText(6, "compass-done-good");
        } else if (m.param6 == 2) {
            sendStatusText(6, "Compass cal Level 1.");
            sendStatusText(6, "Compass cal vertical 2.");
            sendStatusText(6, "Compass cal Finish!!");
        } else if (m.param5 == 2) {
            sendStatusText(6, "finish level calibration");
        } else {
            // accelerometer (param5 1) and barometer (param3 1)
            if (m.param3 == 1)
                baroError = 0;
            sendStatusText(6, "Calibration successful");
        }
    }

    private synchronized void tick() {
        fly(0.1);
        if (peer == null || silent)
            return;
        int tick = ticks++;
        try {
            if (heartbeatDue || tick % 10 == 0) {
                TemplateMessage heartbeat = new TemplateMessage();
                heartbeat.type = 2;
                heartbeat.autopilot = 3;
                heartbeat.customMode = mode;
                heartbeat.baseMode = armed ? 0x81 : 0x01;
                heartbeat.systemStatus = isInAir() ? 4 : 3;
                send(heartbeat.pack());
                heartbeatDue = false;
            }
            if (tick % 2 == 0)
                sendTelemetry();
            if (!texts.isEmpty())
                send(texts.poll().pack());
        } catch (IOException e) {
            // the peer is gone; it may come back
        }
    }

    private void sendTelemetry() throws IOException {
        SysStatusMessage sys = new SysStatusMessage();
        sys.sensorsPresent = 0x2F | (model == 666 ? 0x40 : 0);
        sys.voltageBattery = 7000 + 14 * battery;
        sys.currentBattery = armed ? 600 : 60;
        sys.batteryRemaining = battery;
        send(sys.pack());
        GpsRawIntMessage gps = new GpsRawIntMessage();
        gps.eph = (int) Math.round(accuracy * 100);
        gps.fixType = satellites >= 4 ? 3 : 1;
        gps.satellitesVisible = satellites;
        send(gps.pack());
        GlobalPositionIntMessage position = new GlobalPositionIntMessage();
        position.lat = (int) Math.round((LAT + north / 111320) * 1e7);
        position.lon = (int) Math.round((LON + east / (111320 * Math.cos(Math.toRadians(LAT)))) * 1e7);
        position.vx = (int) (northSpeed() * 100);
        position.vy = (int) (eastSpeed() * 100);
        send(position.pack());
        VfrHudMessage hud = new VfrHudMessage();
        hud.alt = (float) (altitude + baroError);
        send(hud.pack());
    }

    private void send(MavPacket packet) throws IOException {
        packet.sysId = 1;
        packet.compId = 1;
        byte[] data = packet.toBytes();
        socket.send(new DatagramPacket(data, data.length, peer));
    }

    private boolean isInAir() {
        return armed && altitude > GROUND + 0.1;
    }

    /** m/s north: pitch stick (channel 2 below 1500 is forward) or the velocity setpoint. */
    private double northSpeed() {
        return !isInAir() ? 0 : velocityTicks > 0 ? velocity[0] : (1500 - rc[1]) / 100.0;
    }

    /** m/s east: roll stick (channel 1) or the velocity setpoint. */
    private double eastSpeed() {
        return !isInAir() ? 0 : velocityTicks > 0 ? velocity[1] : (rc[0] - 1500) / 100.0;
    }

    private void fly(double seconds) {
        if (velocityTicks > 0)
            velocityTicks--;
        if (!armed) {
            altitude = GROUND;
            return;
        }
        double climb;
        if (mode == LAND) {
            climb = -0.5;
        } else {
            int throttle = rc[2] - 1500;
            climb = Math.abs(throttle) > 50 ? throttle / 250.0 : 0;
            if (velocityTicks > 0)
                climb -= velocity[2];
        }
        north += northSpeed() * seconds;
        east += eastSpeed() * seconds;
        altitude = Math.max(GROUND, altitude + climb * seconds);
        if (mode == LAND && altitude <= GROUND) {
            armed = false;
            heartbeatDue = true;
        }
    }
}
