/*
 * Reads and sets the current camera's properties through its SDK property handle: each named
 * method passes a fixed property code to setPropertyValue, getSupportedPropertyValues or
 * getCurrentPropertyValue. Status queries go to the SDK handles of the CameraConnection that
 * GlobalInfo holds. Nothing is cached, because every call looks up the camera and its handles
 * again, so a camera switch or a refresh after a mode switch shows at once. Calls through camera()
 * need a current camera whose initialize() has run, since its handles are null before that; only
 * getCameraCount copes with a missing camera.
 */
package com.garnevan.simtooxt200.camera.control;

import com.garnevan.simtooxt200.camera.device.CameraConnection;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.icatch.wificam.a.b.i;
import com.icatch.wificam.a.b_2;
import com.icatch.wificam.a.c;

import java.util.List;

/**
 * The current camera's settings (by property code), capabilities and status.
 */
public class CameraController {
    /** The property code of the time-lapse interval (minutes). */
    public static final int TIMELAPSE_INTERVAL = 0xD7F1;
    /**
     * Created lazily by getInstance; it holds no camera state of its own, so one instance serves
     * whichever camera is current.
     */
    private static CameraController instance;

    /**
     * Synchronized so that threads calling at the same moment still share one instance.
     */
    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than stored, so the controller follows whichever camera
     * GlobalInfo holds now.
     */
    private CameraConnection camera() {
        return GlobalInfo.getInstance().getCurrentCamera();
    }

    /**
     * Fetched anew each time because CameraConnection.updateProperties replaces this handle after
     * a mode switch, and a stored handle would go stale.
     */
    private c properties() {
        return camera().getCameraProperties();
    }

    /**
     * Takes the raw value, such as a delay in milliseconds, unlike CameraProperty.setValue, which
     * takes an index into the value list; returns the SDK's success flag.
     */
    public boolean setPropertyValue(int code, int value) {
        return properties().setValue(code, value);
    }

    /**
     * OptionCatalog builds its capture-delay table from this list for code 20498.
     */
    public List<Integer> getSupportedPropertyValues(int code) {
        return properties().getSupportedValues(code);
    }

    public int getCurrentPropertyValue(int code) {
        return properties().getValue(code);
    }

    /**
     * These codes match the keys of OptionCatalog.getOptionMap and the codes that CameraConnection
     * passes to CameraProperty, so changing one here means changing it there too.
     */
    public boolean setWhiteBalance(int value) {
        return setPropertyValue(20485, value);
    }

    public boolean setLightFrequency(int value) {
        return setPropertyValue(54790, value);
    }

    /**
     * Values are milliseconds: 2000 sets a two-second countdown, which OptionCatalog labels "2 s",
     * and 0 turns it off.
     */
    public boolean setCaptureDelay(int value) {
        return setPropertyValue(20498, value);
    }

    public boolean setDateStamp(int value) {
        return setPropertyValue(54791, value);
    }

    public boolean setCurrentBurst(int value) {
        return setPropertyValue(20504, value);
    }

    public boolean setUpsideDown(int value) {
        return setPropertyValue(54804, value);
    }

    public boolean setSlowMotion(int value) {
        return setPropertyValue(54805, value);
    }

    public List<Integer> getSupportedWhiteBalances() {
        return getSupportedPropertyValues(20485);
    }

    public List<Integer> getSupportedLightFrequencies() {
        return getSupportedPropertyValues(54790);
    }

    public List<Integer> getSupportedCaptureDelays() {
        return getSupportedPropertyValues(20498);
    }

    public List<Integer> getSupportedDateStamps() {
        return getSupportedPropertyValues(54791);
    }

    public List<Integer> getSupportedBurstNumbers() {
        return getSupportedPropertyValues(20504);
    }

    /**
     * Uses the same constant as CameraConnection.getTimeLapseInterval.
     */
    public List<Integer> getSupportedTimelapseIntervals() {
        return getSupportedPropertyValues(TIMELAPSE_INTERVAL);
    }

    public int getCurrentWhiteBalance() {
        return getCurrentPropertyValue(20485);
    }

    public int getCurrentLightFrequency() {
        return getCurrentPropertyValue(54790);
    }

    /** The capture delay in milliseconds: the countdown before a photo. */
    public int getCurrentCaptureDelay() {
        return getCurrentPropertyValue(20498);
    }

    public int getCurrentDateStamp() {
        return getCurrentPropertyValue(54791);
    }

    public int getCurrentBurstNumber() {
        return getCurrentPropertyValue(20504);
    }

    public int getCurrentUpsideDown() {
        return getCurrentPropertyValue(54804);
    }

    public int getCurrentSlowMotion() {
        return getCurrentPropertyValue(54805);
    }

    public boolean supportsMode(i mode) {
        return properties().supportsMode(mode);
    }

    public boolean isFeatureSupported(int code) {
        return properties().supports(code);
    }

    public boolean isSettingSupported(int id) {
        return properties().supportsSetting(id);
    }

    /** Sets the camera's clock ("yyyyMMddTHHmmss.0") with the standard date-time command. */
    public boolean syncDateTime(String dateTime) {
        return camera().getCameraSetting().setClock(20497, dateTime);
    }

    /** Sets the camera's clock with the camera's own extended command. */
    public boolean syncTime(String dateTime) {
        return camera().getCameraSetting().setClock(55299, dateTime);
    }

    /** Milliseconds of live view that the SDK buffers. */
    public int getCacheTime() {
        // Does not read the current camera; it asks the SDK object that b_2.a() returns.
        return b_2.a().getCacheTime();
    }

    public String getPreviewUrl() {
        return properties().getPreviewUrl();
    }

    public int getRemainingShots() {
        return properties().getRemainingShots();
    }

    public boolean isSdCardInserted() {
        return properties().isSdCardInserted();
    }

    /** Free bytes on the camera's SD card. */
    public long getFreeSpace() {
        return properties().getFreeSpace();
    }

    /** Seconds the current recording has run. */
    public int getElapsedSeconds() {
        return camera().getCameraFunctions().getRecordSeconds();
    }

    public boolean isVideoPlaybackSupported() {
        return properties().isVideoPlaybackSupported();
    }

    /** 1 while a camera is connected, else 0. */
    public int getCameraCount() {
        CameraConnection camera = camera();
        // The connection is read once, so a null current camera gives 0 instead of an exception,
        // and a camera whose session is not ready also counts as none.
        return camera != null && camera.getCameraHandle().isReady() ? 1 : 0;
    }
}
