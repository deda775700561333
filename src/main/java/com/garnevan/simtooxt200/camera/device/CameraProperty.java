package com.garnevan.simtooxt200.camera.device;

import com.icatch.wificam.a.c;

/** One property of the camera, read and set through the SDK as it is now. */
public class CameraProperty {
    private final c properties;
    private final int code;

    CameraProperty(c properties, int code) {
        this.properties = properties;
        this.code = code;
    }

    /** The values the camera offers, as text; null when the camera lacks the property. */
    public String[] getValueList() {
        return properties.getValueStrings(code);
    }

    public String getCurrentValue() {
        return properties.getValueString(code);
    }

    /** Sets the property to its {@code index}-th value. */
    public boolean setValue(int index) {
        return properties.setValueIndex(code, index);
    }
}
