/*
 * Keeps one lazily created holder that hands out a camera id.
 */
package com.garnevan.simtooxt200.camera.global.App;

/**
 *使用这个类，可以同时获取所有activity中的cameraId,而无需在每个activity中传递
 */
public class CameraIdHolder {

     public static CameraIdHolder instance;
     /**
      * Starts at -1, and getCameraId returns it unchanged until the field is assigned.
      */
     private int cameraId=-1;

    public static CameraIdHolder getInstance()
    {
        if (null == instance) {
            instance = new CameraIdHolder();
        }
        return instance;
    }

     public int getCameraId()
     {
         return cameraId;
     }
}
