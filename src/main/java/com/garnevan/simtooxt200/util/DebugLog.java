package com.garnevan.simtooxt200.util;

import android.util.Log;

/**
 * The app's debug log: one line per call, under the caller's tag.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
