package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.DroneManager;

/**
 * Greets the drone with a ground-station heartbeat and keeps one heartbeat going every second
 * (the PeriodicSender keep-alive) for the DroneManager it was last called with.
 */
public class MavInitializer {
    private static PeriodicSender keepAlive;
    private static DroneManager keepAliveDrone;

    public static synchronized void initialize(DroneManager dm) {
        MagneticSender.sendHeartbeat(dm);
        if (keepAliveDrone != dm) {
            if (keepAlive != null)
                keepAlive.setRunning(false);
            keepAlive = new PeriodicSender(dm, 1);
            keepAlive.setRunning(true);
            keepAliveDrone = dm;
        }
    }
}
