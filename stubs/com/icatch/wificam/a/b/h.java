package com.icatch.wificam.a.b;

/** Stand-in for the camera SDK's value type "h": parameters of an MJPG live stream. */
public class h {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int quality;

    public h() {
        this(640, 480, 4000000, 50);
    }

    public h(int width, int height, int bitrate, int quality) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.quality = quality;
    }
}
