package com.icatch.wificam.a.a;

/** Stand-in for the camera SDK's exception "w": the video stream failed (declared by the SDK; the simulated camera never raises it). */
public class w extends Exception {
}
