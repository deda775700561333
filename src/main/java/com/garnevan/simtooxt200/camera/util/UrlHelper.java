package com.garnevan.simtooxt200.camera.util;

/** Turns the camera's RTSP address into the stream path that the SDK's stream parameters take. */
public final class UrlHelper {

    private UrlHelper() {
    }

    /** "rtsp://192.168.1.1:554/H264?W=1280" gives "H264?W=1280"; other text stays as it is. */
    public static String convert(String url) {
        return url.replaceFirst("^rtsp://[^/]*/", "");
    }
}
