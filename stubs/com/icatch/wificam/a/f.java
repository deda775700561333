package com.icatch.wificam.a;

import com.icatch.wificam.a.b.j;

/** Stand-in for the camera SDK's live view "f": the stream of JPEG frames the camera sends. */
public class f {
    /** The stream type, as the SDK reports it: 134 MJPG, 41 RTSP (H.264), 0 none. */
    static volatile int type;
    static volatile j mode;
    private static volatile int width = 640;
    private static volatile int height = 480;

    /** Switches the camera to a live-view mode and starts the stream; this ends any playback. */
    public boolean start(j mode, int type, int width, int height) {
        if (!SimulatedCamera.open) {
            return false;
        }
        l.playback = null;
        f.mode = mode;
        f.width = width;
        f.height = height;
        f.type = type;
        return true;
    }

    public void stop() {
        type = 0;
    }

    public int getType() {
        return type;
    }

    /**
     * Waits one frame period, then gives the frame on show: the playback's while a video plays,
     * else the live view's (as buffered by b_2); null when nothing streams.
     */
    public byte[] nextFrame() throws InterruptedException {
        Thread.sleep(SimulatedCamera.FRAME_MS);
        byte[] played = l.playbackFrame();
        if (played != null || type == 0 || !SimulatedCamera.open) {
            return played;
        }
        return SimulatedCamera.frame(SimulatedCamera.now() - b_2.a().getCacheTime(), width, height);
    }
}
