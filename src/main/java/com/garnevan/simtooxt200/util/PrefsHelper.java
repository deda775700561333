/*
 * Thin wrappers over the default SharedPreferences file for the app's int and boolean settings.
 * The save and load overloads are aliases for the put and get methods.
 */
package com.garnevan.simtooxt200.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, all in the default preferences file.
 */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        // Looked up on each call, so any Context of the app reaches the same file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background. A get right after it already sees the new
        // value in memory.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Java picks the overload by the value's type: save(ctx, k, true) stores a boolean and
     * save(ctx, k, 1) stores an int. Reading a key with the other type's getter throws
     * ClassCastException.
     */
    public static void save(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void save(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /**
     * There is no boolean load, so boolean settings are read with getBoolean.
     */
    public static int load(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }
}
