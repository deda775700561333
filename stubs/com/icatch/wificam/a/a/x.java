package com.icatch.wificam.a.a;

/** Stand-in for the camera SDK's exception "x": a playback position outside the video. */
public class x extends Exception {
}
