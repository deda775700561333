package com.icatch.wificam.a.a;

/** Stand-in for the camera SDK's exception "s": the camera could not report its record state (declared by the SDK; the simulated camera never raises it). */
public class s extends Exception {
}
