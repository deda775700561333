/*
 * Holds a MavCommand bound to a DroneManager and a private state that starts as invalid. Nothing
 * shown here reads or changes that state after construction.
 */
package com.garnevan.simtooxt200.GarneVan_MAVLink.pointcircle;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.GarneVan_MAVLink.command.MavCommand;

public class PointCircleCommand extends MavCommand {

    public enum PointCircleState{
        POINT_CIRCLE_INVALID_STATE,
        POINT_CIRCLE_OPENED,
        POINT_CIRCLE_CLOSED
    }

    private PointCircleState state;

    public PointCircleCommand(DroneManager dm) {
        super(dm);

        state = PointCircleState.POINT_CIRCLE_INVALID_STATE;
    }
}
