/*
 * Lets the user pick one of three sensitivity modes and saves the mode number, 1, 2 or 3, under
 * "modes". On open, that number is used only to highlight the matching button. A tap also writes a
 * mapped level into the shared AppState.sensitivityLevel: mode 1 gives 5, mode 2 gives 6 and mode
 * 3 gives 2. Back returns to SettingActivity, which finished itself when it opened this screen.
 */
package com.garnevan.simtooxt200.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.state.AppState;
import com.garnevan.simtooxt200.util.PrefsHelper;

public class SensitivityActivity extends Activity implements View.OnClickListener {

    private Button primaryButton, intermediateButton, seniorButton;
    private ImageButton backButton;
    /**
     * Holds the mode last saved by a tap; it stays 0 until the first tap in this instance.
     */
    private int choice = 0;

    private void initSensitivityViews() {
        primaryButton = (Button) findViewById(R.id.btn_Primary);
        intermediateButton = (Button) findViewById(R.id.btn_Intermediate);
        seniorButton = (Button) findViewById(R.id.btn_Senior);
        backButton = (ImageButton) findViewById(R.id.setting_sensitivity_back);


        // Defaults to 1, so on a first run the primary button is highlighted. A value outside 1 to
        // 3 leaves all three buttons unhighlighted.
        int modes = PrefsHelper.getInt(this, "modes", 1);
        if (modes == 1) {
            primaryButton.setTextColor(getResources().getColor(R.color.textBlue));
            primaryButton.setSelected(true);
        } else if (modes == 2) {
            intermediateButton.setTextColor(getResources().getColor(R.color.textBlue));
            intermediateButton.setSelected(true);
        } else if (modes == 3) {
            seniorButton.setTextColor(getResources().getColor(R.color.textBlue));

            seniorButton.setSelected(true);
        }

    }

    private void bindSensitivityClicks() {
        primaryButton.setOnClickListener(this);
        intermediateButton.setOnClickListener(this);
        seniorButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Each choice sets the other two buttons to gray and unselected so that exactly one stays
     * marked, then saves the mode number. For example, tapping senior sets level 2 and stores 3,
     * so that button is shown blue the next time the screen opens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Primary:
                // The level is assigned only here and not when the screen opens, so it changes
                // only when the user taps.
                AppState.sensitivityLevel = 5;
                primaryButton.setTextColor(getResources().getColor(R.color.textBlue));
                primaryButton.setSelected(true);
                intermediateButton.setTextColor(getResources().getColor(R.color.textGray));
                intermediateButton.setSelected(false);
                seniorButton.setTextColor(getResources().getColor(R.color.textGray));
                seniorButton.setSelected(false);
                choice = 1;
                PrefsHelper.putInt(this, "modes", choice);
                break;
            case R.id.btn_Intermediate:
                AppState.sensitivityLevel = 6;
                intermediateButton.setTextColor(getResources().getColor(R.color.textBlue));
                intermediateButton.setSelected(true);
                primaryButton.setTextColor(getResources().getColor(R.color.textGray));
                primaryButton.setSelected(false);
                seniorButton.setTextColor(getResources().getColor(R.color.textGray));
                seniorButton.setSelected(false);
                choice = 2;
                PrefsHelper.putInt(this, "modes", choice);
                break;
            case R.id.btn_Senior:
                AppState.sensitivityLevel = 2;
                seniorButton.setTextColor(getResources().getColor(R.color.textBlue));
                seniorButton.setSelected(true);
                intermediateButton.setTextColor(getResources().getColor(R.color.textGray));
                intermediateButton.setSelected(false);
                primaryButton.setTextColor(getResources().getColor(R.color.textGray));
                primaryButton.setSelected(false);
                choice = 3;
                PrefsHelper.putInt(this, "modes", choice);
                break;
            case R.id.setting_sensitivity_back:
                startActivity(new Intent(SensitivityActivity.this, SettingActivity.class));
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensitivity);
        initSensitivityViews();
        bindSensitivityClicks();
    }


}
