package com.icatch.wificam.a.a;

/** Stand-in for the camera SDK's exception "aa": no video playback is running. */
public class aa extends Exception {
}
