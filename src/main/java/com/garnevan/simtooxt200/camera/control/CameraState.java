/*
 * Answers whether the current camera is recording by asking its SDK function handle on every call,
 * so it needs a current, initialized camera.
 */
package com.garnevan.simtooxt200.camera.control;

import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;

/** Whether the current camera records. */
public class CameraState {
    private static CameraState instance;

    public static synchronized CameraState getInstance() {
        if (instance == null) {
            instance = new CameraState();
        }
        return instance;
    }

    public boolean isRecording() {
        return GlobalInfo.getInstance().getCurrentCamera().getCameraFunctions().isRecording();
    }
}
