/*
 * Hub screen with four image buttons, each of which opens a settings sub-screen: rocker mode,
 * sensitivity, camera settings or disk calibration. It finishes itself after launching any of
 * them. The rocker and sensitivity screens start a new SettingActivity when their back button is
 * pressed.
 */
package com.garnevan.simtooxt200.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.garnevan.simtooxt200.R;

public class SettingActivity extends Activity implements View.OnClickListener {

    private ImageButton rockerSwitch, setting_photo, sensitivity, disk_calibration;
    private int choice = 0;

    private void initSettingViews() {
        // The field rockerSwitch holds the rocker_switch button, which opens RockerActivity.
        rockerSwitch = (ImageButton) findViewById(R.id.rocker_switch);
        setting_photo = (ImageButton) findViewById(R.id.setting_photo);
        sensitivity = (ImageButton) findViewById(R.id.sensitivity);
        disk_calibration = (ImageButton) findViewById(R.id.disk_calibration);
    }

    private void bindSettingClicks() {
        rockerSwitch.setOnClickListener(this);
        setting_photo.setOnClickListener(this);
        sensitivity.setOnClickListener(this);
        disk_calibration.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Every case finishes this activity, so backing out of a sub-screen cannot return to this
        // instance.
        switch (view.getId()) {
            case R.id.rocker_switch:
                startActivity(new Intent(SettingActivity.this, RockerActivity.class));
                finish();
                break;
            case R.id.sensitivity:
                startActivity(new Intent(SettingActivity.this, SensitivityActivity.class));
                finish();
                break;
            case R.id.setting_photo:
                startActivity(new Intent(SettingActivity.this, CamerasettingActivity.class));
                // Broadcasts the "stop_preview" action to any receivers registered for it, after
                // the camera settings screen has been started and before this screen finishes.
                sendBroadcast(new Intent("stop_preview"));
                finish();
                break;
            case R.id.disk_calibration:
                startActivity(new Intent(SettingActivity.this, DiskCalibrationActivity.class));
                finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initSettingViews();
        bindSettingClicks();

    }
}
