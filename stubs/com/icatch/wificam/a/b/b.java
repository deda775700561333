package com.icatch.wificam.a.b;

/** Stand-in for the camera SDK's value type "b": parameters of an RTSP (H.264) live stream. */
public class b {
    public final int port;
    public final String url;

    public b(int port, String url) {
        this.port = port;
        this.url = url;
    }
}
