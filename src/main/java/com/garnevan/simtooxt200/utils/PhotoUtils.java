/*
 * Builds the album's photo list from two fixed folders under external storage. Each folder's files
 * are sorted newest first by modification time and filtered by extension, and the results are
 * appended in folder order.
 */
package com.garnevan.simtooxt200.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The album's photo list, as the photo tab loads it: the app's two photo folders, each newest first.
 */
public class PhotoUtils {

    public static ArrayList<String> getPhotoPaths() {
        String root = Environment.getExternalStorageDirectory().toString();
        ArrayList<String> paths = new ArrayList<String>();
        // All photos of this folder come before any from the next folder, whatever their dates.
        addPhotos(new File(root + "/Pictures/时光空中相机/"), paths);
        addPhotos(new File(root + "/时光空中相机/时光空中相机/"), paths);
        return paths;
    }

    private static void addPhotos(File dir, ArrayList<String> paths) {
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable. That folder is then
        // skipped, and a list with no folders at all is empty.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments reversed (b before a) for descending order. Long.compare avoids the
                // overflow of subtracting timestamps.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File f : files) {
            String path = f.getPath();
            // Case-sensitive: only all-lower or all-upper .jpg and .png match, so names such as
            // .Jpg or .jpeg are left out.
            if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".JPG") || path.endsWith(".PNG")) {
                paths.add(path);
            }
        }
    }
}
