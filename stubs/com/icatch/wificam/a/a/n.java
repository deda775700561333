package com.icatch.wificam.a.a;

/** Stand-in for the camera SDK's exception "n": the camera has no such file. */
public class n extends Exception {
}
