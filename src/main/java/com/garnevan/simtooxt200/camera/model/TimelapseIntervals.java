/*
 * Builds the list of timelapse intervals the camera supports, as raw minute values and matching
 * display labels at the same indices. The constructor loads them once from the controller
 * singleton. If the timelapse mode is not supported, both arrays stay null.
 */
package com.garnevan.simtooxt200.camera.model;

import com.icatch.wificam.a.b.i;
import com.garnevan.simtooxt200.camera.control.CameraController;

import java.util.ArrayList;
import java.util.List;

public class TimelapseIntervals {
    private String[] labels;
    private int[] values;
    private CameraController camera = CameraController.getInstance();

    public TimelapseIntervals() {
        loadIntervals();
    }

    public static String formatMinutes(int minutes) {
        String result = "";

        // deal with MAX value
        if (minutes == 65535) {
            result = "无限制";
        } else {
            // For example, 90 gives 1 hour and 30 minutes, so the label is "1HR30Min"; 60 gives
            // "1HR", and 0 gives an empty string.
            int hours = minutes / 60;
            int min = minutes % 60;

            if (hours > 0) {
                result = hours + "HR";
            }

            if (min > 0) {
                result = result + min + "Min";
            }
        }

        return result;
    }

    public void loadIntervals()
    {
        if (this.camera.supportsMode(i.ICH_MODE_TIMELAPSE)) {
            List<Integer> list = this.camera.getSupportedTimelapseIntervals();
            int intervalCount = list.size();
            ArrayList<String> tmpLabels = new ArrayList();
            this.values = new int[intervalCount];
            for (int i = 0; i < intervalCount; i++) {
                tmpLabels.add(formatMinutes(list.get(i).intValue()));
                this.values[i] = list.get(i).intValue();
            }

            // Copied into a plain array so that labels and values share indices.
            this.labels = new String[tmpLabels.size()];
            for (int i = 0; i < tmpLabels.size(); i++)
                this.labels[i] = tmpLabels.get(i);
        }
    }

    public String[] getLabels() {
        return labels;
    }

    public int[] getValues() {
        return values;
    }
}
