/*
 * Holds shared application state: the list of camera connections, the current camera and its name,
 * the SSID, the file and photo lists, and many static flags and values. The current camera feeds
 * the static camera fields. After setCurrentCamera, initCameraFunctions or refresh copies that
 * camera's function, property, setting, control, preview and event objects into statics that any
 * code can read without the instance. refresh also stores the camera's handle as currentSession.
 */
package com.garnevan.simtooxt200.camera.global.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.icatch.wificam.a.c;
import com.icatch.wificam.a.d;
import com.icatch.wificam.a.f;
import com.icatch.wificam.a.g;
import com.icatch.wificam.a.h;
import com.icatch.wificam.a.j;
import com.garnevan.simtooxt200.camera.device.CameraConnection;

import java.util.LinkedList;
import java.util.List;

public class GlobalInfo extends Application {

    private boolean mFlag = false;
    /**
     * Returned directly by getCameraList, so callers add to and read this same list, and ExitApp
     * walks it at shutdown.
     */
    private List<CameraConnection> mCameraList = new LinkedList<CameraConnection>();
    private Activity mActivity;
    /**
     * Created eagerly when the class loads, so getInstance normally returns this object rather
     * than building a new one.
     */
    private static GlobalInfo instance = new GlobalInfo();
    public static int mCameraCount = 0;
    public static boolean mIsConnected = false;
    public static float mScale = 1.0f;
    public static boolean mIsRecording = false;

    public static double mLastValue = -1;

    public static boolean mIsEnabled = true;

    public static String mText = "";

    public static boolean mFirstFlag = false;
    public static boolean mSecondFlag = true;
    public static boolean mThirdFlag = true;
    public static boolean mFourthFlag = false;
    public static boolean mFifthFlag = false;
    public static boolean mSixthFlag = false;
    public static boolean mSeventhFlag = false;
    public static boolean mEighthFlag = false;

    private CameraConnection mCurrentCamera;

    private List<com.icatch.wificam.a.b.d> mFileList;

    private List<com.icatch.wificam.a.b.d> mPhotoList;

    private String mCameraName;

    public static f mPreviewFunctions;
    public static h mCameraFunctions;
    public static c mCameraProperties;
    public static j mCameraSetting;
    public static g mCameraControl;
    public static d mCameraEvents;
    public static boolean mFlagV;
    public static g currentSession;
    private String mSsid;


    public GlobalInfo() {

    }

    public static GlobalInfo getInstance() {
        if (null == instance) {
            instance = new GlobalInfo();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setCurrentCamera(CameraConnection camera) {

        Log.d("1111", "currentCamera ====" + camera);
        this.mCurrentCamera = camera;
    }

    public void setCameraName(String cameraName) {
        this.mCameraName = cameraName;
    }

    public void setFlag(boolean flag) {
        mFlag = flag;
    }

    /**
     * Stores the caller's list by reference and always returns true; setPhotoList below works the
     * same way.
     */
    public boolean setFileList(List<com.icatch.wificam.a.b.d> fileList) {
        mFileList = fileList;
        return true;
    }

    public boolean setPhotoList(List<com.icatch.wificam.a.b.d> fileList) {
        mPhotoList = fileList;
        return true;
    }

    /**
     * Hands back the stored Activity typed as a Context, or null before setActivity is called.
     */
    public Context getActivity() {
        return mActivity;
    }


    public List<CameraConnection> getCameraList() {
        return mCameraList;
    }

    public CameraConnection getCurrentCamera() {
        return this.mCurrentCamera;
    }

    /**
     * Yields the stored list, or null when none has been set.
     */
    public List<com.icatch.wificam.a.b.d> getFileList() {
        if (this.mFileList != null) {
            return mFileList;
        } else {
            return null;
        }
    }

    public List<com.icatch.wificam.a.b.d> getPhotoList() {
        if (this.mPhotoList != null) {
            return mPhotoList;
        } else {
            return null;
        }
    }

    public String getCameraName() {
        return this.mCameraName;
    }


    public void initCameraFunctions() {

        // With no current camera, every static field keeps whatever value it already had.
        if (mCurrentCamera != null) {
            mCameraFunctions = mCurrentCamera.getCameraFunctions();
            mCameraProperties = mCurrentCamera.getCameraProperties();
            mCameraSetting = mCurrentCamera.getCameraSetting();
            mCameraControl = mCurrentCamera.getCameraControl();
            mPreviewFunctions = mCurrentCamera.getPreviewFunctions();
            mCameraEvents = mCurrentCamera.getCameraEvents();
            mCameraEvents = mCurrentCamera.getCameraEvents();
        }

    }

    /** Copies the current camera's handles and its session into the static fields. */
    public void refresh() {
        initCameraFunctions();
        // Unlike initCameraFunctions, this reads mCurrentCamera without a null check, so it needs
        // setCurrentCamera to have been called with a non-null camera first.
        currentSession = mCurrentCamera.getCameraHandle();
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }
}
