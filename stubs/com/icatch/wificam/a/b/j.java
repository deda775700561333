package com.icatch.wificam.a.b;

/** Stand-in for the camera SDK's enum "j": a live-view (preview) mode of the camera. */
public enum j {
    ICH_STILL_PREVIEW_MODE,
    ICH_VIDEO_PREVIEW_MODE,
    ICH_TIMELAPSE_STILL_PREVIEW_MODE
}
