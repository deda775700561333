package com.garnevan.simtooxt200.camera.settings;

import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.model.OptionEntry;

import java.util.HashMap;

/** The option table (value to label) of each camera setting, by its property code. */
public class OptionCatalog {
    private static OptionCatalog instance;

    public static synchronized OptionCatalog getInstance() {
        if (instance == null) {
            SettingOptions.getInstance().initAll();
            instance = new OptionCatalog();
        }
        return instance;
    }

    /** The table of a setting; empty for a setting without one. */
    public HashMap<Integer, OptionEntry> getOptionMap(int settingType) {
        switch (settingType) {
            case 20485:
                return SettingOptions.whiteBalanceOptions;
            case 54790:
                return SettingOptions.frequencyOptions;
            case 54791:
                return SettingOptions.dateStampOptions;
            case 20504:
                return SettingOptions.burstOptions;
            case 54804:
                return SettingOptions.onOffOptions;
            case 54805:
                return SettingOptions.switchOptions;
            case 20498:
                return captureDelayOptions();
            default:
                return new HashMap<>();
        }
    }

    /** Capture delays (ms) carry plain text: "Off", "2 s", ... for each delay the camera offers. */
    private HashMap<Integer, OptionEntry> captureDelayOptions() {
        HashMap<Integer, OptionEntry> options = new HashMap<>();
        for (int delay : CameraController.getInstance().getSupportedCaptureDelays()) {
            String text = delay == 0 ? "Off" : delay / 1000 + " s";
            options.put(delay, new OptionEntry(text, text, delay));
        }
        return options;
    }
}
