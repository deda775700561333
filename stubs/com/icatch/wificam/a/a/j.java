package com.icatch.wificam.a.a;

/** Stand-in for the camera SDK's exception "j": the camera is in the wrong mode (declared by the SDK; the simulated camera never raises it). */
public class j extends Exception {
}
