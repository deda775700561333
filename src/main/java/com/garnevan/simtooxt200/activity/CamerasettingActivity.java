/*
 * Lists the camera's settings with their current values and applies the value chosen in a dialog.
 * Each of the first seven rows gets a SettingPicker for its code, which gives the current label
 * and the choice labels and applies a choice. The eighth row reads and writes the time-lapse
 * interval through CameraController directly. After each choice all rows are rebuilt from the
 * camera, so the list shows the new value.
 */
package com.garnevan.simtooxt200.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.model.SettingPicker;
import com.garnevan.simtooxt200.camera.model.TimelapseIntervals;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera settings: each setting with its current value; a tap offers its choices and the
 * one picked is set on the camera. SettingPicker serves the settings, TimelapseIntervals the
 * time-lapse interval (the last row).
 */
public class CamerasettingActivity extends Activity {
    /**
     * Parallel to NAMES: index k pairs a setting code with its label, so both arrays must keep the
     * same length and order.
     */
    private static final int[] TYPES = {20485, 54790, 20498, 54791, 20504, 54804, 54805};
    private static final int[] NAMES = {R.string.camera_setting_white_balance, R.string.camera_setting_frequency,
            R.string.camera_setting_capture_delay, R.string.camera_setting_date_stamp, R.string.camera_setting_burst,
            R.string.camera_setting_upside_down, R.string.camera_setting_slow_motion};
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);
        list = (ListView) findViewById(R.id.camera_setting_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        showValues();
    }

    private void showValues() {
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < TYPES.length; k++) {
            // A new picker each time, so every rebuild reads the values afresh.
            SettingPicker picker = new SettingPicker(TYPES[k], this);
            rows.add(getString(NAMES[k]) + ": " + picker.getCurrentDisplay());
        }
        // Appended last, at index TYPES.length, which is how choose tells this row apart.
        rows.add(getString(R.string.camera_setting_timelapse) + ": " + TimelapseIntervals.formatMinutes(
                CameraController.getInstance().getCurrentPropertyValue(CameraController.TIMELAPSE_INTERVAL)));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void choose(int position) {
        // Exactly one of picker and intervals is set: rows 0 to 6 use a picker and row 7 uses the
        // intervals.
        final SettingPicker picker = position < TYPES.length ? new SettingPicker(TYPES[position], this) : null;
        final TimelapseIntervals intervals = picker == null ? new TimelapseIntervals() : null;
        new AlertDialog.Builder(this)
                .setItems(picker != null ? picker.getLabels() : intervals.getLabels(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (picker != null) {
                            picker.applyValue(which);
                        } else {
                            // The tapped index picks from getValues(), so its order must match
                            // getLabels().
                            CameraController.getInstance().setPropertyValue(CameraController.TIMELAPSE_INTERVAL,
                                    intervals.getValues()[which]);
                        }
                        // Runs on the UI thread after the list dialog has closed itself on the
                        // tap.
                        showValues();
                    }
                }).show();
    }
}
