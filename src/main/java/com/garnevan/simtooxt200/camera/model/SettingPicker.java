/*
 * Connects one camera setting, chosen by a numeric type code, to the camera controller singleton
 * and to an option map from the catalog. The constructors call loadOptions, which fetches the
 * supported values for that type and builds one display label per value, so values and labels line
 * up by index. A UI can show getLabels and pass the chosen index to applyValue, which writes
 * values.get(index) through the matching controller setter. The live state is read back through
 * getCurrentValue, getCurrentDisplay or getCurrentLabel.
 */
package com.garnevan.simtooxt200.camera.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.settings.OptionCatalog;
import com.garnevan.simtooxt200.camera.global.App.CameraIdHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingPicker
{
    /**
     * Maps each setting value to its option entry. It comes from the constructor, or from the
     * catalog for this setting type when it is still null.
     */
    private HashMap<Integer, OptionEntry> optionMap = null;
    private Context context = null;
    private Resources resources = null;
    private int settingType;
    /**
     * Supported values in display order; index i here matches labels[i].
     */
    private List<Integer> values;
    /**
     * Display strings built by loadOptions. The array is empty when no values are supported.
     */
    private String[] labels;

    /**
     * The option map is still null when loadOptions runs, so the catalog's map for this type is
     * used.
     */
    public SettingPicker(int settingType, Context context)
    {
        this.settingType = settingType;
        this.context = context;
        this.loadOptions();
    }

    /**
     * Caller-supplied options take precedence, because loadOptions consults the catalog only when
     * this map is null.
     */
    public SettingPicker(HashMap<Integer, OptionEntry> settingOptions, int settingType,
                         Context context)
    {
        this.optionMap = settingOptions;
        this.settingType = settingType;
        this.context = context;
        this.loadOptions();
    }

    /**
     * Takes an index into getLabels, not a raw value: picking index 1 writes values.get(1). Types
     * with a dedicated controller setter use it. Any other type, including 60928, goes through
     * setPropertyValue with the type code, and the controller's success flag is returned boxed.
     */
    public Boolean applyValue(int i)
    {
        boolean isSuccess = false;
        switch (this.settingType) {
            case 20485: // white balance
                isSuccess = CameraController.getInstance().setWhiteBalance(values.get(i));
                Log.d("时间","setWhiteBalance======"+isSuccess);
                break;
            case 54790: // light frequency
                isSuccess = CameraController.getInstance().setLightFrequency(values.get(i));
                Log.d("时间","setLightFrequency====="+isSuccess);
                break;
            case 20498: // capture delay
                isSuccess = CameraController.getInstance().setCaptureDelay(values.get(i));
                Log.d("时间","setCaptureDelay========"+isSuccess);
                break;
            case 54791: // date stamp
                isSuccess = CameraController.getInstance().setDateStamp(values.get(i));
                Log.d("时间","setDateStamp======="+isSuccess);
                break;
            case 20504: // burst number
                isSuccess = CameraController.getInstance().setCurrentBurst(values.get(i));
                Log.d("时间","setCurrentBurst======"+isSuccess);
                break;
            case 54804: // upside down
                isSuccess = CameraController.getInstance().setUpsideDown(values.get(i));
                Log.d("时间","setUpsideDown======"+isSuccess);
                break;
            case 54805: // slow motion
                isSuccess = CameraController.getInstance().setSlowMotion(values.get(i));
                Log.d("时间","setSlowMotion===="+isSuccess);
                break;
			default:
                isSuccess = CameraController.getInstance().setPropertyValue(this.settingType, values.get(i));
                Log.d("时间","setPropertyValue====="+isSuccess);
                break;
        }

        return Boolean.valueOf(isSuccess);
    }

    /**
     * Can be called again to refresh values and labels from the controller; an option map that is
     * already set is kept.
     */
    public void loadOptions() {
        if (this.optionMap == null) {
            this.optionMap = OptionCatalog.getInstance().getOptionMap(this.settingType);
        }
        // Resources are kept so that getCurrentDisplay can resolve string ids later.
        this.resources = this.context.getResources();

        switch (this.settingType) {
            case 20485: // white balance
                this.values = CameraController.getInstance().getSupportedWhiteBalances();
                break;
            case 54790: // light frequency
                this.values = CameraController.getInstance().getSupportedLightFrequencies();
                break;
            case 20498: // capture delay
                this.values = CameraController.getInstance().getSupportedCaptureDelays();
                break;
            case 54791: // date stamp
                this.values = CameraController.getInstance().getSupportedDateStamps();
                break;
            case 20504: // burst number
                this.values = CameraController.getInstance().getSupportedBurstNumbers();
                break;
            case 54804: // upside down
                // Upside down, 60928 and slow motion use a fixed two-entry list of 0 and 1 instead
                // of asking the controller.
                this.values = new ArrayList();
                this.values.add(0);
                this.values.add(1);
                break;
            case 60928: // value held by App.CameraIdHolder
                this.values = new ArrayList();
                this.values.add(0);
                this.values.add(1);
                break;
            case 54805: // slow motion
                this.values = new ArrayList();
                this.values.add(ToggleValues.off);
                this.values.add(ToggleValues.on);
                break;
			default:
                this.values = CameraController.getInstance().getSupportedPropertyValues(this.settingType);
                break;
		}
		// A null value list from the controller yields an empty label array rather than null.
		this.labels = new String[this.values == null ? 0 : this.values.size()];
		if (this.values != null) {
			// Every supported value needs an entry in the option map; for example, values [0, 1]
			// need map keys 0 and 1 to produce two labels.
			for (int i = 0; i < this.values.size(); i++)
				// capture delay options carry plain text instead of a string resource
				if (this.settingType == 20498)
					this.labels[i] = this.optionMap
							.get(this.values.get(i)).text;
				else
					this.labels[i] = resources
							.getString(this.optionMap
									.get(this.values.get(i)).stringResId);
		}
        
    }

    /**
     * Reads the live setting on each call instead of caching it. Type 60928 is read from
     * CameraIdHolder rather than the controller.
     */
    public int getCurrentValue()
    {
        int currentValue = 0;
        switch (this.settingType)
        {
            // Putting default first does not change matching, since Java still picks the explicit
            // case labels. Only unlisted types reach getCurrentPropertyValue.
            default:
                currentValue = CameraController.getInstance().getCurrentPropertyValue(this.settingType);
                break;
            case 20485: // white balance
                currentValue = CameraController.getInstance().getCurrentWhiteBalance();
                break;
            case 54790: // light frequency
                currentValue = CameraController.getInstance().getCurrentLightFrequency();
                break;
            case 20498: // capture delay
                currentValue = CameraController.getInstance().getCurrentCaptureDelay();
                break;
            case 54791: // date stamp
                currentValue = CameraController.getInstance().getCurrentDateStamp();
                break;
            case 20504: // burst number
                currentValue = CameraController.getInstance().getCurrentBurstNumber();
                break;
            case 54804: // upside down
                currentValue = CameraController.getInstance().getCurrentUpsideDown();
                break;
            case 60928:
                currentValue = CameraIdHolder.getInstance().getCameraId();
                break;
            case 54805: // slow motion
                currentValue = CameraController.getInstance().getCurrentSlowMotion();
                break;
		}
		return currentValue;
	}

    /**
     * Returns null if the option map is empty, "Unknown" if the current value has no entry, and
     * otherwise that entry's resource string, or its plain text for the capture delay.
     */
    public String getCurrentDisplay()
    {
        // Each lookup calls getCurrentValue anew, so when a matching entry is found the controller
        // is queried twice.
        String display = null;

        if (this.optionMap.size() == 0) {
            display = null;
        } else if (this.optionMap.get(Integer.valueOf(getCurrentValue())) == null) {
            display = "Unknown";
        } else if (this.settingType == 20498) {
            display = this.optionMap.get(Integer.valueOf(getCurrentValue())).text;
        } else {
			display = this.resources.getString(this.optionMap
					.get(Integer.valueOf(getCurrentValue())).stringResId);
		}
		return display;
	}

	/**
	 * An empty map also yields "Unknown" here, because get returns null, whereas getCurrentDisplay
	 * returns null in that case.
	 */
	public String getCurrentLabel() {
		OptionEntry currentOption = this.optionMap
				.get(Integer.valueOf(getCurrentValue()));
		String selectLabel = "Unknown";
		if (currentOption != null)
			selectLabel = currentOption.label;
		return selectLabel;
	}

	/**
	 * Returns the internal array itself, so callers share it with this picker.
	 */
	public String[] getLabels() {
		return this.labels;
	}
}
