/*
 * Keeps the drone's latest telemetry and reports each change through local broadcasts. The link's
 * receive thread passes each decoded message to onMessage, which posts it to the handler. handle
 * then picks the branch for the message type, writes the matching holder object and broadcasts, so
 * all state is written on the handler's thread. Heartbeats drive the ids and the connected, armed,
 * mode and in-air flags, while onLinkStarted and onLinkClosed start the timeout clock and report a
 * dropped link. Screens read the state through the getters and the nested holder classes.
 */
package com.garnevan.simtooxt200;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.garnevan.simtooxt200.GarneVan_MAVLink.GeoPoint;
import com.garnevan.simtooxt200.command.base.MavMessageType;
import com.garnevan.simtooxt200.command.common.GlobalPositionIntMessage;
import com.garnevan.simtooxt200.command.common.GpsRawIntMessage;
import com.garnevan.simtooxt200.command.common.StatusTextMessage;
import com.garnevan.simtooxt200.command.common.SysStatusMessage;
import com.garnevan.simtooxt200.command.common.TemplateMessage;
import com.garnevan.simtooxt200.command.common.VfrHudMessage;
import com.garnevan.simtooxt200.command.link.UdpLink;
import com.garnevan.simtooxt200.command.mode.MessageSource;
import com.garnevan.simtooxt200.state.AppState;

import java.util.Locale;

/**
 * The drone as the app sees it: the current link, the state decoded from the drone's messages, and
 * the "com.garnevan.simtoodrone." broadcasts that tell the screens of it, all on the handler's
 * (main) thread. A watchdog broadcasts HEARTBEAT_TIMEOUT after 3 s without a heartbeat and
 * HEARTBEAT_RESTORED on the next one; it keeps running once the first link has started.
 */
public class DroneManager {
    /**
     * Prefix of every action and extra name sent; send(String) appends the event name to it.
     */
    private static final String ACTION = "com.garnevan.simtoodrone.";
    /**
     * The watchdog compares this with the time since the last heartbeat once a second, so silence
     * is reported 3 to 4 s after the last heartbeat. With the last heartbeat at 10,000 ms uptime,
     * the tick at 12,500 sees 2,500 ms and waits; the tick at 13,500 sees 3,500 ms, which is at
     * least 3,000, and fires.
     */
    private static final long HEARTBEAT_TIMEOUT_MS = 3000;

    private final Context context;
    private final Handler handler;
    private UdpLink link;
    private int sysId = 1;
    private int compId = 1;
    private final Gps gps = new Gps();
    private final Vehicle vehicle = new Vehicle();
    private final AltitudeData altitudeData = new AltitudeData();
    private final Battery battery = new Battery();
    private final Status status = new Status();
    private final Firmware firmware = new Firmware();
    /**
     * Set by the first heartbeat and cleared only by onLinkClosed; a heartbeat timeout alone
     * leaves it true.
     */
    private boolean connected;
    private boolean timedOut;
    /**
     * Set by the first onLinkStarted so that later starts, such as after setLink, do not post a
     * second watchdog chain.
     */
    private boolean watchdogRunning;
    /**
     * Uptime in ms rather than wall-clock time, so changing the phone's clock does not shift it;
     * set on link start and on every heartbeat.
     */
    private long lastHeartbeat;

    public DroneManager(Context context, Handler handler, UdpLink link) {
        this.context = context;
        this.handler = handler;
        setLink(link);
    }

    public UdpLink getLink() {
        return link;
    }

    /** Closes the previous link and takes this one; its start is the caller's. */
    public void setLink(UdpLink link) {
        // The constructor comes here with no previous link, and passing the current link again
        // keeps it open. The new link must not be null, because it is told of this manager next.
        if (this.link != null && this.link != link)
            this.link.disconnect();
        this.link = link;
        link.setDroneManager(this);
    }

    public int getSysId() {
        return sysId;
    }

    public int getCompId() {
        return compId;
    }

    public Gps getGps() {
        return gps;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public AltitudeData getAltitudeData() {
        return altitudeData;
    }

    public Battery getBattery() {
        return battery;
    }

    public Status getStatus() {
        return status;
    }

    public Firmware getFirmware() {
        return firmware;
    }

    /** From the link's receive thread. */
    public void onMessage(final MavMessageType msg) {
        // Posting moves each message onto the handler's thread in arrival order, so handle and the
        // watchdog never run at the same time and share the fields without locks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handle(msg);
            }
        });
    }

    public void onLinkStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Restarting the clock gives a fresh link the full timeout before its first
                // heartbeat, instead of timing out at once on a stale value.
                lastHeartbeat = SystemClock.uptimeMillis();
                if (!watchdogRunning) {
                    watchdogRunning = true;
                    handler.postDelayed(watchdog, 1000);
                }
            }
        });
    }

    public void onLinkClosed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a link that has seen a heartbeat broadcasts the drop. timedOut is left
                // unchanged, and the next heartbeat sends STATE_CONNECTED again.
                if (connected) {
                    connected = false;
                    send("STATE_DISCONNECTED");
                }
            }
        });
    }

    private final Runnable watchdog = new Runnable() {
        @Override
        public void run() {
            if (!timedOut && SystemClock.uptimeMillis() - lastHeartbeat >= HEARTBEAT_TIMEOUT_MS) {
                timedOut = true;
                send("HEARTBEAT_TIMEOUT");
            }
            // Reposts every second from then on; nothing removes it.
            handler.postDelayed(this, 1000);
        }
    };

    private void handle(MavMessageType msg) {
        // Any other message type is ignored. Each branch writes its fields before broadcasting,
        // because receivers run inside send and read the getters straight away.
        if (msg instanceof TemplateMessage) {
            onHeartbeat((TemplateMessage) msg);
        } else if (msg instanceof SysStatusMessage) {
            SysStatusMessage m = (SysStatusMessage) msg;
            battery.percent = m.batteryRemaining;
            // Divided by 1000 into volts and by 100 into amps: 11100 gives 11.1 V and 1550 gives
            // 15.5 A. The eph value below is divided by 100 the same way, so 150 gives 1.5.
            battery.voltage = m.voltageBattery / 1000.0;
            battery.current = m.currentBattery / 100.0;
            // the model with the optical-flow sensor
            AppState.droneType = (m.sensorsPresent & 0x40) != 0 ? 666 : 777;
            send("BATTERY_UPDATED");
        } else if (msg instanceof GpsRawIntMessage) {
            GpsRawIntMessage m = (GpsRawIntMessage) msg;
            gps.satellites = m.satellitesVisible;
            gps.accuracy = m.eph / 100.0;
            // GPS_FIX is sent only when the fix type changes, so a first report with fix type 0,
            // the starting value, sends none. GPS_COUNT goes out on every report.
            if (gps.fixType != m.fixType) {
                gps.fixType = m.fixType;
                send("GPS_FIX");
            }
            send("GPS_COUNT");
        } else if (msg instanceof GlobalPositionIntMessage) {
            GlobalPositionIntMessage m = (GlobalPositionIntMessage) msg;
            // Dividing by 10^7 gives degrees, so 473977420 becomes 47.397742. Velocities are
            // divided by 100, so 250 becomes 2.5.
            gps.position = new GeoPoint(m.lat / 1e7, m.lon / 1e7);
            altitudeData.velocityX = m.vx / 100.0;
            altitudeData.velocityY = m.vy / 100.0;
            send("GPS_POSITION");
        } else if (msg instanceof VfrHudMessage) {
            altitudeData.altitude = ((VfrHudMessage) msg).alt;
            send("SPEED_UPDATED");
        } else if (msg instanceof StatusTextMessage) {
            onStatusText((StatusTextMessage) msg);
        }
    }

    private void onHeartbeat(TemplateMessage m) {
        // Every heartbeat overwrites the ids, so they follow whichever system sent the latest one;
        // until then both stay 1.
        sysId = m.sysId;
        compId = m.compId;
        lastHeartbeat = SystemClock.uptimeMillis();
        if (timedOut) {
            timedOut = false;
            send("HEARTBEAT_RESTORED");
        }
        if (!connected) {
            connected = true;
            send("STATE_CONNECTED");
        }
        // Base mode 0x81 gives armed and 0x01 gives disarmed. STATE_ARMING is sent only when this
        // value changes.
        boolean armed = (m.baseMode & 0x80) != 0;
        if (armed != vehicle.armed) {
            vehicle.armed = armed;
            send("STATE_ARMING");
        }
        // An unknown custom mode gives null and keeps the previous mode with no broadcast. The
        // starting mode is ROTOR_STABILIZE, so a drone that reports it first sends no
        // STATE_VEHICLE_MODE.
        MessageSource mode = MessageSource.fromValue(m.customMode);
        if (mode != null && mode != vehicle.mode) {
            vehicle.mode = mode;
            send("STATE_VEHICLE_MODE");
        }
        // MAV_STATE_ACTIVE
        boolean inAir = m.systemStatus == 4;
        if (inAir != vehicle.inAir) {
            vehicle.inAir = inAir;
            send("STATE_UPDATED");
        }
    }

    private void onStatusText(StatusTextMessage m) {
        status.message = m.text;
        // The match runs on the original case and can succeed anywhere in the text. It needs TS,
        // then later a capital and two lower-case letters, one or more spaces, a one- or two-digit
        // number, a space and four digits.
        if (m.text.matches(".*TS.*[A-Z][a-z]{2} +\\d{1,2} \\d{4}.*"))
            firmware.version = m.text;
        // Lower-cased with Locale.ROOT so the keyword tests ignore case the same way whatever the
        // device language.
        String text = m.text.toLowerCase(Locale.ROOT);
        // A compass text takes priority over a general calibration text. It counts as completed
        // when it also mentions done, finish, fail or error, so a failed compass calibration ends
        // the estimation too.
        if (text.contains("compass"))
            send(text.matches(".*(done|finish|fail|error).*") ? "CALIBRATION_MAG_COMPLETED" : "CALIBRATION_MAG_ESTIMATION");
        else if (text.contains("calibration"))
            send("CALIBRATION_IMU");
        // MAV_SEVERITY_WARNING or worse
        if (m.severity <= 4)
            send(new Intent(ACTION + "AUTOPILOT_FAILSAFE").putExtra(ACTION + "extra.AUTOPILOT_FAILSAFE_MESSAGE", m.text));
    }

    private void send(String action) {
        send(new Intent(ACTION + action));
    }

    /**
     * Synchronous: every matching receiver runs on this thread before send returns, so a slow
     * receiver delays the next queued message.
     */
    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    /**
     * Written only by DroneManager on the handler thread. fixType has no getter and serves only to
     * decide the GPS_FIX broadcast.
     */
    public static class Gps {
        int satellites;
        double accuracy;
        int fixType;
        GeoPoint position;

        public int getSatelliteCount() {
            return satellites;
        }

        /** HDOP; 0 before the first GPS report. */
        public double getAccuracy() {
            return accuracy;
        }

        /** null before the first position report. */
        public GeoPoint getPosition() {
            return position;
        }
    }

    public static class Vehicle {
        boolean armed;
        boolean inAir;
        MessageSource mode = MessageSource.ROTOR_STABILIZE;

        public boolean isArmed() {
            return armed;
        }

        public boolean isInAir() {
            return inAir;
        }

        public MessageSource getMode() {
            return mode;
        }
    }

    /** Meters and m/s (x north, y east). */
    public static class AltitudeData {
        double altitude;
        double velocityX;
        double velocityY;

        public double getAltitude() {
            return altitude;
        }

        public double getVelocityX() {
            return velocityX;
        }

        public double getVelocityY() {
            return velocityY;
        }
    }

    public static class Battery {
        int percent;
        double voltage;
        double current;

        public int getPercent() {
            return percent;
        }

        /** Volts. */
        public double getVoltage() {
            return voltage;
        }

        /** Amperes. */
        public double getCurrent() {
            return current;
        }
    }

    public static class Status {
        String message = "";

        /** The drone's latest status text. */
        public String getMessage() {
            return message;
        }
    }

    public static class Firmware {
        String version = "";

        /** The status text that named the firmware build, e.g. "XT200 TS Jul 15 2019". */
        public String getVersion() {
            return version;
        }
    }
}
