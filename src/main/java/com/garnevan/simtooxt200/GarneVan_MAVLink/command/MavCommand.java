package com.garnevan.simtooxt200.GarneVan_MAVLink.command;

import com.garnevan.simtooxt200.DroneManager;

/**
 * Base of the commands that act on one drone.
 */
public class MavCommand {
    protected final DroneManager drone;

    public MavCommand(DroneManager drone) {
        this.drone = drone;
    }
}
