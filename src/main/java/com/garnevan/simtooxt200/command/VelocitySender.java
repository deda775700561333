package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.GarneVan_MAVLink.VelocityVector;
import com.garnevan.simtooxt200.command.common.SetPositionTargetLocalNedMessage;

/**
 * Sends a velocity setpoint (SET_POSITION_TARGET_LOCAL_NED, velocity only). NED points z down,
 * so the vector's upward z is sent negated.
 */
public class VelocitySender {
    public static void send(DroneManager dm, VelocityVector velocity) {
        SetPositionTargetLocalNedMessage msg = new SetPositionTargetLocalNedMessage();
        msg.vx = (float) velocity.x;
        msg.vy = (float) velocity.y;
        msg.vz = (float) -velocity.z;
        // ignore position, acceleration, yaw and yaw rate
        msg.typeMask = 0x0DC7;
        msg.coordinateFrame = 1;
        msg.targetSystem = dm.getSysId();
        msg.targetComponent = dm.getCompId();
        dm.getLink().sendMavPacket(msg.pack());
    }
}
