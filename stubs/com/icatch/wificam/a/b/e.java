package com.icatch.wificam.a.b;

/** Stand-in for the camera SDK's enum "e": the type of a camera file. */
public enum e {
    ICH_TYPE_ALL,
    ICH_TYPE_IMAGE,
    ICH_TYPE_VIDEO
}
