package com.icatch.wificam.a.a;

/** Stand-in for the camera SDK's exception "y": the session with the camera is not open. */
public class y extends Exception {
}
