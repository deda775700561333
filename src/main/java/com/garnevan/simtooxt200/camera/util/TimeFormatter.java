/*
 * Formats elapsed seconds as hours, minutes and seconds; 59 gives "00:00:59", and hours past 99
 * take more digits.
 */
package com.garnevan.simtooxt200.camera.util;

import java.util.Locale;

/** Formats the recording time. */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** 3725 seconds give "01:02:05". */
    public static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
