package com.icatch.wificam.a;

import com.icatch.wificam.a.b.i;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the camera SDK's property access "c": the simulated camera's settings (each a
 * property code with its supported values and current value), its capabilities and its SD card
 * status.
 */
public class c {
    /** The property code whose values are the SD card's file names (the "file" property). */
    public static final int FILES = 0xD7F2;
    private static final Map<Integer, List<Integer>> supported = new HashMap<>();
    private static final Map<Integer, Integer> values = new HashMap<>();
    /** Codes of the camera's other features: two clock commands, countdown, record timer. */
    private static final List<Integer> features = Arrays.asList(20497, 55280, 55293, 55299);
    /** Ids of the settings the camera offers: 1, the capture delay. */
    private static final List<Integer> settings = Arrays.asList(1);
    private static int selectedFile;

    static {
        reset();
    }

    static synchronized void reset() {
        supported.clear();
        values.clear();
        define(20485, 1, 1, 2, 3, 4, 5);                      // white balance
        define(54790, 0, 0, 1);                               // light frequency
        define(20498, 0, 0, 1000, 2000, 3000, 5000, 10000);   // capture delay (ms)
        define(54791, 1, 1, 2, 3);                            // date stamp
        define(20504, 1, 1, 2, 3, 4, 0);                      // burst: off, 3, 5, 10, high speed
        define(54804, 0, 0, 1);                               // upside down
        define(54805, 0, 0, 1);                               // slow motion
        define(0xD7F1, 5, 1, 5, 10, 30, 60, 90);              // time-lapse interval (min)
    }

    private static void define(int code, int current, int... choices) {
        List<Integer> list = new ArrayList<>();
        for (int choice : choices) {
            list.add(choice);
        }
        supported.put(code, list);
        values.put(code, current);
    }

    public synchronized List<Integer> getSupportedValues(int code) {
        List<Integer> list = supported.get(code);
        return list == null ? new ArrayList<Integer>() : new ArrayList<>(list);
    }

    public synchronized int getValue(int code) {
        Integer value = values.get(code);
        return value == null ? 0 : value;
    }

    /** Sets a property to one of its supported values; false for any other value. */
    public synchronized boolean setValue(int code, int value) {
        if (!SimulatedCamera.open || !getSupportedValues(code).contains(value)) {
            return false;
        }
        values.put(code, value);
        return true;
    }

    /**
     * The values of a property as text (for {@link #FILES}: the file names, oldest first); null
     * when the camera lacks the property.
     */
    public synchronized String[] getValueStrings(int code) {
        if (code == FILES) {
            File[] files = SimulatedCamera.sdFolder().listFiles();
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File one, File two) {
                    return Long.compare(one.lastModified(), two.lastModified());
                }
            });
            String[] names = new String[files.length];
            for (int k = 0; k < names.length; k++) {
                names[k] = files[k].getName();
            }
            return names;
        }
        List<Integer> list = supported.get(code);
        if (list == null) {
            return null;
        }
        String[] texts = new String[list.size()];
        for (int k = 0; k < texts.length; k++) {
            texts[k] = String.valueOf(list.get(k));
        }
        return texts;
    }

    public synchronized String getValueString(int code) {
        if (code == FILES) {
            String[] names = getValueStrings(FILES);
            return selectedFile < names.length ? names[selectedFile] : null;
        }
        return supported.containsKey(code) ? String.valueOf(getValue(code)) : null;
    }

    /** Sets a property to its {@code index}-th value (for {@link #FILES}: selects that file). */
    public synchronized boolean setValueIndex(int code, int index) {
        if (code == FILES) {
            selectedFile = index;
            return index >= 0 && index < getValueStrings(FILES).length;
        }
        List<Integer> list = getSupportedValues(code);
        return index >= 0 && index < list.size() && setValue(code, list.get(index));
    }

    public boolean supports(int code) {
        return supported.containsKey(code) || features.contains(code);
    }

    public boolean supportsSetting(int id) {
        return settings.contains(id);
    }

    /** The simulated camera has every capture mode. */
    public boolean supportsMode(i mode) {
        return mode != null;
    }

    /** The live view that the camera serves. */
    public String getPreviewUrl() {
        return "MJPG?W=640&H=480&BR=4000000&Q=50";
    }

    public boolean isSdCardInserted() {
        return SimulatedCamera.sdInserted;
    }

    public long getFreeSpace() {
        return SimulatedCamera.freeSpace();
    }

    public int getRemainingShots() {
        return (int) (SimulatedCamera.freeSpace() / SimulatedCamera.SHOT_BYTES);
    }

    public boolean isVideoPlaybackSupported() {
        return true;
    }
}
