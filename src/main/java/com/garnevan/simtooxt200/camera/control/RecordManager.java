package com.garnevan.simtooxt200.camera.control;

import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.icatch.wificam.a.h;

/**
 * Photo capture and video recording on the current camera. The camera reports the results as
 * events (see EventDispatcher): capture done, recording started and stopped.
 */
public class RecordManager {
    private static RecordManager instance;

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    private h functions() {
        return GlobalInfo.getInstance().getCurrentCamera().getCameraFunctions();
    }

    /** Starts a capture, after the camera's capture delay. */
    public boolean takePicture() {
        return functions().capture();
    }

    public boolean startRecording() {
        return functions().startVideo();
    }

    public boolean stopRecording() {
        return functions().stopVideo();
    }
}
