package com.garnevan.simtooxt200.camera.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.util.List;

/** The phone's storage and the app's place on screen. */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** Free bytes on the phone's storage, where downloads go. */
    public static long getAvailableSpace() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /** True when none of the app's screens is in front. */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
