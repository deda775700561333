package com.icatch.wificam.a.a;

/** Stand-in for the camera SDK's exception "c": the camera refused the call (declared by the SDK; the simulated camera never raises it). */
public class c extends Exception {
}
