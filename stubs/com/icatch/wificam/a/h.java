package com.icatch.wificam.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for the camera SDK's camera control "h": photo capture and video recording. */
public class h {
    private static volatile Thread recorder;
    private static volatile long recordStart;

    /**
     * Takes a photo, or a burst of them, after the capture delay, stores it on the SD card and
     * then reports CAPTURE_DONE; false when the camera can't take it.
     */
    public boolean capture() {
        c properties = new c();
        if (!SimulatedCamera.open || recorder != null || properties.getRemainingShots() < 1) {
            return false;
        }
        final int delay = properties.getValue(20498);
        int burst = properties.getValue(20504);
        final int shots = burst == 2 ? 3 : burst == 3 ? 5 : burst == 4 || burst == 0 ? 10 : 1;
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(delay);
                    for (int k = 0; k < shots; k++) {
                        long time = SimulatedCamera.now();
                        SimulatedCamera.write(SimulatedCamera.newFile("IMG", time, ".JPG"), time, 1);
                        Thread.sleep(SimulatedCamera.FRAME_MS);
                    }
                } catch (InterruptedException | IOException e) {
                    e.printStackTrace();
                }
                d.fire(d.CAPTURE_DONE, false);
            }
        }).start();
        return true;
    }

    /** Starts recording the live view into a new video file; reports RECORD_STARTED and RECORD_TIMER. */
    public boolean startVideo() {
        if (!SimulatedCamera.open || recorder != null || SimulatedCamera.freeSpace() <= 0) {
            return false;
        }
        recordStart = SimulatedCamera.now();
        final File file = SimulatedCamera.newFile("MOV", recordStart, ".MJPG");
        recorder = new Thread(new Runnable() {
            public void run() {
                try (OutputStream out = new FileOutputStream(file)) {
                    while (recorder == Thread.currentThread()) {
                        out.write(SimulatedCamera.frame(SimulatedCamera.now(), 320, 240));
                        Thread.sleep(SimulatedCamera.FRAME_MS);
                    }
                } catch (InterruptedException | IOException e) {
                    // stopped
                }
                file.setLastModified(recordStart);
            }
        });
        recorder.start();
        d.fire(d.RECORD_STARTED, false);
        d.fire(d.RECORD_TIMER, true);
        return true;
    }

    /** Ends the recording, once the video file is complete; reports RECORD_STOPPED. */
    public boolean stopVideo() {
        Thread thread = recorder;
        if (thread == null) {
            return false;
        }
        recorder = null;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        d.fire(d.RECORD_STOPPED, false);
        return true;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public int getRecordSeconds() {
        return recorder == null ? 0 : (int) ((SimulatedCamera.now() - recordStart) / 1000);
    }
}
