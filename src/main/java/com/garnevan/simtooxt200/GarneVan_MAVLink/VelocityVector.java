package com.garnevan.simtooxt200.GarneVan_MAVLink;

/**
 * A velocity in m/s: x north, y east, z up.
 */
public class VelocityVector {
    public final double x;
    public final double y;
    public final double z;

    public VelocityVector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
