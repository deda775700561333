/*
 * Shows a string resource as a toast, then cancels it after the given milliseconds.
 */
package com.garnevan.simtooxt200.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that stays for a given time.
 */
public class MessageHelper {
    public static void showMessage(Context context, int resId, int durationMs) {
        final Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.show();
        // Posted to the main looper, so it works from any calling thread. Because the toast is
        // shown with the long length, only durations shorter than that length change how long it
        // stays.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, durationMs);
    }
}
