/*
 * Copies the chosen camera files one by one through CameraSession into DCIM/Camera on a background
 * thread, then shows a single toast on the UI thread telling whether every file succeeded.
 */
package com.garnevan.simtooxt200.camera.util;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.icatch.wificam.a.b.d;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Downloads camera files into the phone's DCIM/Camera folder, then tells the user how it went. */
public class PhotoDownloader {
    private final Activity activity;
    private final List<d> files;

    public PhotoDownloader(Activity activity, LinkedList<d> files) {
        this.activity = activity;
        // Copies the list, so later changes to the caller's list do not affect a running download.
        this.files = new ArrayList<>(files);
    }

    /** Downloads on a worker thread. */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                // The result is ignored because mkdirs returns false when the folder already
                // exists.
                folder.mkdirs();
                boolean done = true;
                for (d file : files) {
                    // Using &= keeps the loop going after a failure, so every file is still tried,
                    // but one failure is enough to make the toast report failure.
                    done &= CameraSession.getInstance().downloadFile(file, new File(folder, file.getName()));
                }
                final int message = done ? R.string.camera_download_done : R.string.gallery_download_fail;
                // A toast has to be shown on the UI thread, so it is posted there with
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, "download").start();
    }
}
