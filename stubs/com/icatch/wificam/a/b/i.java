package com.icatch.wificam.a.b;

/** Stand-in for the camera SDK's enum "i": a capture mode of the camera. */
public enum i {
    ICH_MODE_VIDEO,
    ICH_MODE_TIMELAPSE
}
