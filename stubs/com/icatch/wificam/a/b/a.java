package com.icatch.wificam.a.b;

/** Stand-in for the camera SDK's value type "a": the camera file that the video playback shows. */
public class a {
    public final d file;

    public a(d file) {
        this.file = file;
    }
}
