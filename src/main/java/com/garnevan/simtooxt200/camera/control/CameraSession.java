package com.garnevan.simtooxt200.camera.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.icatch.wificam.a.b.d;
import com.icatch.wificam.a.b.e;
import com.icatch.wificam.a.l;

import java.io.File;
import java.util.List;

/** The files on the current camera's SD card. */
public class CameraSession {
    private static CameraSession instance;

    public static synchronized CameraSession getInstance() {
        if (instance == null) {
            instance = new CameraSession();
        }
        return instance;
    }

    private l files() {
        return GlobalInfo.getInstance().getCurrentCamera().getCameraControl();
    }

    /** A new list of the files of a type, newest first; callers may change it. */
    public List<d> getFileList(e type) {
        return files().listFiles(type);
    }

    public boolean deleteFile(d file) {
        return files().deleteFile(file);
    }

    public boolean downloadFile(d file, File target) {
        return files().downloadFile(file, target);
    }

    /** The photo, or a video's first frame, small; null when it can't be read. */
    public Bitmap getThumbnail(d file) {
        return decode(files().getThumbnail(file));
    }

    /** The whole photo; null when it can't be read. */
    public Bitmap getImage(d file) {
        return decode(files().readFile(file));
    }

    private static Bitmap decode(byte[] jpeg) {
        return jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public void close() {
        GlobalInfo.getInstance().getCurrentCamera().getCameraHandle().close();
    }
}
