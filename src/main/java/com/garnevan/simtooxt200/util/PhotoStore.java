package com.garnevan.simtooxt200.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names new photo files in the album's first folder, so the album lists them.
 */
public class PhotoStore {

    public static File createImageFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/时光空中相机");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "IMG_" + stamp + ".jpg");
    }
}
