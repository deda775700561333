package com.garnevan.simtooxt200.camera.task;

import android.app.Activity;
import android.os.Handler;

import com.garnevan.simtooxt200.camera.control.RecordManager;

/**
 * Starts a capture with a countdown: the camera waits its capture delay, takes the photo and
 * then reports it (message 4100 on the live view's handler, through EventDispatcher).
 */
public class StreamStarter implements Runnable {

    public StreamStarter(Activity activity, Handler handler) {
    }

    @Override
    public void run() {
        RecordManager.getInstance().takePicture();
    }
}
