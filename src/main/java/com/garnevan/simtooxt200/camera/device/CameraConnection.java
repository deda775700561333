package com.garnevan.simtooxt200.camera.device;

import com.garnevan.simtooxt200.camera.control.CameraController;
import com.icatch.wificam.a.c;
import com.icatch.wificam.a.d;
import com.icatch.wificam.a.f;
import com.icatch.wificam.a.g;
import com.icatch.wificam.a.h;
import com.icatch.wificam.a.j;
import com.icatch.wificam.a.l;

/**
 * The connection to the Wi-Fi camera: its SDK session and, once initialized, the SDK's handles
 * and the camera properties that the flight screen reads and sets.
 */
public class CameraConnection {
    private final g session = new g();
    private h cameraFunctions;
    private c cameraProperties;
    private j cameraSetting;
    private l cameraControl;
    private f previewFunctions;
    private d cameraEvents;

    /** The SDK session: isOpen() opens it, isReady() tells whether the camera answers. */
    public g getCameraHandle() {
        return session;
    }

    /** Fetches the SDK's handles of the open session. */
    public void initialize() {
        cameraFunctions = new h();
        cameraProperties = new c();
        cameraSetting = new j();
        cameraControl = new l();
        previewFunctions = new f();
        cameraEvents = new d();
    }

    /** After a mode switch the camera's handles are fetched anew. */
    public void updateProperties() {
        initialize();
    }

    public void release() {
        session.close();
    }

    public h getCameraFunctions() {
        return cameraFunctions;
    }

    public c getCameraProperties() {
        return cameraProperties;
    }

    public j getCameraSetting() {
        return cameraSetting;
    }

    public l getCameraControl() {
        return cameraControl;
    }

    public f getPreviewFunctions() {
        return previewFunctions;
    }

    public d getCameraEvents() {
        return cameraEvents;
    }

    public CameraProperty getWhiteBalance() {
        return new CameraProperty(cameraProperties, 20485);
    }

    public CameraProperty getImageSize() {
        return new CameraProperty(cameraProperties, 20483);
    }

    public CameraProperty getVideoSize() {
        return new CameraProperty(cameraProperties, 54789);
    }

    public CameraProperty getTimeLapseInterval() {
        return new CameraProperty(cameraProperties, CameraController.TIMELAPSE_INTERVAL);
    }

    /** Burst: setValue(0) is off, setValue(1) its first burst size. */
    public CameraProperty getBurstFunction() {
        return new CameraProperty(cameraProperties, 20504);
    }

    /** Capture delay (self-timer): setValue(0) is none, setValue(4) five seconds. */
    public CameraProperty getTimerFunction() {
        return new CameraProperty(cameraProperties, 20498);
    }

    /** The SD card's files; setValue(i) selects the i-th. */
    public CameraProperty getFileFunction() {
        return new CameraProperty(cameraProperties, c.FILES);
    }
}
