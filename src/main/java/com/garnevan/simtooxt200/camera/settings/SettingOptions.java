/*
 * Keeps static lookup tables that map integer setting codes to OptionEntry labels for camera
 * settings such as burst, white balance, mains frequency, date stamp and time lapse. The tables
 * are static, so every SettingOptions object shares them, and they stay empty until initAll or the
 * matching init method has run. A caller gets the object from getInstance, runs initAll once, and
 * then reads the maps directly by code. Running an init method again only replaces the entries
 * under the same keys, so repeated calls create no duplicates.
 */
package com.garnevan.simtooxt200.camera.settings;

import android.annotation.SuppressLint;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.model.OptionEntry;
import com.garnevan.simtooxt200.camera.model.ToggleValues;

import java.util.HashMap;

public class SettingOptions {
    public static SettingOptions instance;

    /**
     * Keys are the codes the options stand for, not list positions, so a lookup with an unknown
     * code returns null.
     */
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> burstOptions = new HashMap<>();
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> whiteBalanceOptions = new HashMap<>();
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> frequencyOptions = new HashMap<>();
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> dateStampOptions = new HashMap<>();
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> timeLapseModeOptions = new HashMap<>();
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> timeLapseDurationOptions = new HashMap<>();
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> reservedOptions = new HashMap<>();
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> switchOptions = new HashMap<>();
    @SuppressLint("UseSparseArrays") public static HashMap<Integer, OptionEntry> onOffOptions = new HashMap<>();

    /**
     * The object has no instance fields of its own, so it serves only as a handle for calling the
     * init methods.
     */
    public static SettingOptions getInstance () {
        if (instance == null) {
            instance = new SettingOptions();
        }
        return instance;
    }

    private void initTimeLapseModes () {
        timeLapseModeOptions.put(0, new OptionEntry(R.string.timeLapse_capture_mode, null, 0));
        timeLapseModeOptions.put(1, new OptionEntry(R.string.timeLapse_video_mode, null, 0));
    }

    private void initTimeLapseDurations () {
        // Keys are the duration codes, not indexes; 65535 is the key paired with the unlimit
        // label.
        timeLapseDurationOptions.put(2, new OptionEntry(R.string.setting_time_lapse_duration_2M, null, 0));
        timeLapseDurationOptions.put(5, new OptionEntry(R.string.setting_time_lapse_duration_5M, null, 0));
        timeLapseDurationOptions.put(10, new OptionEntry(R.string.setting_time_lapse_duration_10M, null, 0));
        timeLapseDurationOptions.put(15, new OptionEntry(R.string.setting_time_lapse_duration_15M, null, 0));
        timeLapseDurationOptions.put(20, new OptionEntry(R.string.setting_time_lapse_duration_20M, null, 0));
        timeLapseDurationOptions.put(30, new OptionEntry(R.string.setting_time_lapse_duration_30M, null, 0));
        timeLapseDurationOptions.put(60, new OptionEntry(R.string.setting_time_lapse_duration_60M, null, 0));
        timeLapseDurationOptions.put(65535, new OptionEntry(R.string.setting_time_lapse_duration_unlimit, null, 0));
    }

    private void initSwitches () {
        // Keys come from ToggleValues constants rather than literal 0 and 1 as in onOffOptions, so
        // the two maps share keys only if those constants happen to be 0 and 1.
        switchOptions.put(ToggleValues.off, new OptionEntry(R.string.setting_off, null, 0));
        switchOptions.put(ToggleValues.on, new OptionEntry(R.string.setting_on, null, 0));
    }

    private void initOnOff () {
        onOffOptions.put(0, new OptionEntry(R.string.setting_off, null, 0));
        onOffOptions.put(1, new OptionEntry(R.string.setting_on, null, 0));
    }

    /**
     * Each init method only puts entries into its own map, so the order of these calls does not
     * change the result.
     */
    public void initAll () {
        initWhiteBalance();
        initTimeLapseDurations();
        initSwitches();
        initOnOff();
        initBurst();
        initFrequency();
        initDateStamp();
        initTimeLapseModes();
    }

    /**
     * Initializes the white balance format options map
     */
    public void initWhiteBalance () {
        // Codes do not follow label order (daylight is 2, cloudy is 3), and HashMap iteration
        // order is not insertion order, so a caller that needs a fixed order must sort the keys.
        whiteBalanceOptions.put(1, new OptionEntry(R.string.wb_auto, null, 0));
        whiteBalanceOptions.put(3, new OptionEntry(R.string.wb_cloudy, null, 0));
        whiteBalanceOptions.put(2, new OptionEntry(R.string.wb_daylight, null, 0));
        whiteBalanceOptions.put(4, new OptionEntry(R.string.wb_fluorescent, null, 0));
        whiteBalanceOptions.put(5, new OptionEntry(R.string.wb_incandescent, null, 0));
    }

    /**
     * Initializes the burst format options map
     */
    public void initBurst () {
        // Code 0 is the hs entry and code 1 is off, so off is not the zero value here.
        burstOptions.put(1, new OptionEntry(R.string.burst_off, null, 0));
        burstOptions.put(2, new OptionEntry(R.string.burst_3, null, 0));
        burstOptions.put(3, new OptionEntry(R.string.burst_5, null, 0));
        burstOptions.put(4, new OptionEntry(R.string.burst_10, null, 0));
        burstOptions.put(0, new OptionEntry(R.string.burst_hs, null, 0));
    }

    /**
     * Initializes the frequency format options map
     */
    public void initFrequency () {
        frequencyOptions.put(0, new OptionEntry(R.string.frequency_50HZ, null, 0));
        frequencyOptions.put(1, new OptionEntry(R.string.frequency_60HZ, null, 0));
    }

    /**
     * Initializes the date stamp format options map
     */
    public void initDateStamp () {
        // Off is code 1 here, unlike onOffOptions where off is 0.
        dateStampOptions.put(1, new OptionEntry(R.string.dateStamp_off, null, 0));
        dateStampOptions.put(2, new OptionEntry(R.string.dateStamp_date, null, 0));
        dateStampOptions.put(3, new OptionEntry(R.string.dateStamp_date_and_time, null, 0));
    }
}
