package com.icatch.wificam.a.b;

/** Stand-in for the camera SDK's value type "l": the state of the video playback. */
public class l {
    public final boolean playing;
    public final double progress;

    public l(boolean playing, double progress) {
        this.playing = playing;
        this.progress = progress;
    }
}
