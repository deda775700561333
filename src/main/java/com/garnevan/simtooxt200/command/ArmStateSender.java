package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.DroneManager;

/**
 * Confirms the disarmed state to the drone: the disarm command again.
 */
public class ArmStateSender {
    public static void send(DroneManager dm) {
        UnlockSender.sendUnlock(dm, false);
    }
}
