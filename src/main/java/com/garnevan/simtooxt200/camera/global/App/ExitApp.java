/*
 * Keeps a single lazily created registry of activities and shuts the app down through it. On exit
 * it tears down each ready camera connection from GlobalInfo's camera list, then finishes every
 * registered activity, then ends the process. Activities must be registered through addActivity
 * beforehand for exitApp to finish them.
 */
package com.garnevan.simtooxt200.camera.global.App;

import android.app.Activity;
import android.app.Application;

import com.garnevan.simtooxt200.camera.device.CameraConnection;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.garnevan.simtooxt200.camera.control.CameraSwitcher;
import com.garnevan.simtooxt200.camera.control.CameraManager;

import java.util.LinkedList;
import java.util.List;

public class ExitApp extends Application {
    private static ExitApp instance;
    /**
     * Kept in registration order, and nothing here removes entries.
     */
    private List<Activity> activities = new LinkedList<Activity>();

    // 单例模式中获取唯一的ExitApp实例
    public static ExitApp getInstance() {
        if (null == instance) {
            instance = new ExitApp();
        }
        return instance;

    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    // 释放在线相机后遍历所有Activity并finish
    public void exitApp() {
        CameraSwitcher mySwitcher = CameraSwitcher.getInstance();
        CameraSession mySession = CameraSession.getInstance();
        CameraManager myManager = CameraManager.getInstance();
        List<CameraConnection> cameraList = GlobalInfo.getInstance()
                .getCameraList();

        for (CameraConnection myCam : cameraList) {
            // Only connections whose handle reports ready are torn down; for each, the shared
            // session is closed first, then the stream stopped, then the connection released.
            if (myCam.getCameraHandle().isReady()) {
                mySession.close();
                mySwitcher.stopStream(myCam.getCameraControl());
                myManager.isBusy();
                myCam.release();
            }
        }

        for (Activity activity : activities) {
            activity.finish();
        }
        // Ends the process after the activities are finished, so no code after an exitApp call
        // runs.
        System.exit(0);
    }
}
