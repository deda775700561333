/*
 * Lets the user choose between two rocker modes, stored as 1 or 2 under the "rocker" preference
 * key, with 1 as the default. On create the screen looks up its views and restores the saved
 * choice into button selection, text colour and which switch image is visible. It then sets the
 * images and wires up clicks. Tapping either mode button applies the same view state, saves the
 * value and posts the same number to MainActivity.uiHandler so the main screen can react.
 */
package com.garnevan.simtooxt200.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.STDroidPlannerApp;

public class RockerActivity extends Activity implements View.OnClickListener {

    private SharedPreferences prefs;
    private ImageButton mBack;
    private Button aButton, jButton;
    private ImageView aSwitchImage;
    private ImageView jSwitchImage;

    /**
     * Sets the artwork on both switch previews, with a branch for the app's language check.
     */
    private void updateSwitchImages() {
        if (STDroidPlannerApp.getInstance().isChinese(this)) {
            jSwitchImage.setImageResource(R.mipmap.japan_zh);
            aSwitchImage.setImageResource(R.mipmap.usa_zh);
        } else {
            jSwitchImage.setImageResource(R.mipmap.japan_zh);
            aSwitchImage.setImageResource(R.mipmap.usa_zh);
        }
    }

    /**
     * Every findViewById for this screen happens here, so this must run before updateSwitchImages
     * and bindClickListeners, which use these fields. A stored value other than 1 or 2 matches
     * neither branch and leaves the views as the layout defines them.
     */
    private void restoreRockerState() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mBack = (ImageButton) findViewById(R.id.setting_back);
        aButton = (Button) findViewById(R.id.btnSocker_a);
        jButton = (Button) findViewById(R.id.btnSocker_j);
        jSwitchImage = (ImageView) findViewById(R.id.rl_rocker_switch_j);
        aSwitchImage = (ImageView) findViewById(R.id.rl_rocker_switch_a);
        if (prefs.getInt("rocker", 1) == 1) {
            jSwitchImage.setVisibility(View.GONE);
            aButton.setSelected(true);
            aButton.setTextColor(getResources().getColor(R.color.textBlue));
            aSwitchImage.setVisibility(View.VISIBLE);
        } else if (prefs.getInt("rocker", 1) == 2) {
            aSwitchImage.setVisibility(View.GONE);
            jButton.setSelected(true);
            jButton.setTextColor(getResources().getColor(R.color.textBlue));
            jSwitchImage.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        mBack.setOnClickListener(this);
        aButton.setOnClickListener(this);
        jButton.setOnClickListener(this);
        aSwitchImage.setOnClickListener(this);
        jSwitchImage.setOnClickListener(this);
    }

    /**
     * Each mode case resets the other button too, because that button may be the selected one. The
     * back case starts SettingActivity anew because that screen finishes itself when it opens this
     * one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
                startActivity(new Intent(RockerActivity.this, SettingActivity.class));
                finish();
                break;
            case R.id.btnSocker_a:
                jSwitchImage.setVisibility(View.GONE);
                aButton.setSelected(true);
                aButton.setTextColor(getResources().getColor(R.color.textBlue));
                jButton.setSelected(false);
                jButton.setTextColor(getResources().getColor(R.color.textGray));
                aSwitchImage.setVisibility(View.VISIBLE);
                // apply writes to disk asynchronously, but other readers of the default
                // preferences see the new value at once.
                prefs.edit().putInt("rocker", 1).apply();
                MainActivity.uiHandler.sendEmptyMessage(1);
                break;
            case R.id.btnSocker_j:
                aSwitchImage.setVisibility(View.GONE);
                jButton.setSelected(true);
                jButton.setTextColor(getResources().getColor(R.color.textBlue));
                aButton.setSelected(false);
                aButton.setTextColor(getResources().getColor(R.color.textGray));
                jSwitchImage.setVisibility(View.VISIBLE);
                prefs.edit().putInt("rocker", 2).apply();
                MainActivity.uiHandler.sendEmptyMessage(2);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocker);
        restoreRockerState();
        updateSwitchImages();
        bindClickListeners();
    }
}
