package com.garnevan.simtooxt200.util;

/**
 * Distances for display: the drone and Location report meters already.
 */
public class UnitConverter {
    public static float toMeters(double meters) {
        return (float) meters;
    }
}
