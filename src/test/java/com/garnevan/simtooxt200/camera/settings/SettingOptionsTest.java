package com.garnevan.simtooxt200.camera.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingOptionsTest {

    @Test
    public void tablesGiveTheLabelsOfTheAppStrings() {
        SettingOptions.getInstance().initAll();
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("Auto", context.getString(SettingOptions.whiteBalanceOptions.get(1).stringResId));
        assertEquals("Daylight", context.getString(SettingOptions.whiteBalanceOptions.get(2).stringResId));
        assertEquals("High speed", context.getString(SettingOptions.burstOptions.get(0).stringResId));
        assertEquals("Off", context.getString(SettingOptions.burstOptions.get(1).stringResId));
        assertEquals("Unlimited", context.getString(SettingOptions.timeLapseDurationOptions.get(65535).stringResId));
        assertEquals("Date and time", context.getString(SettingOptions.dateStampOptions.get(3).stringResId));
        assertEquals("On", context.getString(SettingOptions.switchOptions.get(1).stringResId));
        assertEquals(5, SettingOptions.whiteBalanceOptions.size());
    }
}
