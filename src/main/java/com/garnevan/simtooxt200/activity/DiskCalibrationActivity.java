/*
 * Runs compass and accelerometer calibration for the connected vehicle and shows its progress. A
 * receiver registered in onCreate with ACTION_FILTER enables or disables the calibration button on
 * connect and disconnect and records arming in calibrationState. On each calibration or timeout
 * broadcast it calls handleStatusText, which reads the drone manager's current status message and,
 * by substring, opens or closes the progress dialogs, shows results, and sets calibrationState and
 * AppState.statusCode. Button clicks send commands through CalibrationCommands, gated by
 * AppState.droneType, armedState and firmwareState, or switch panels, saving the choice under
 * "modesss" for the next onCreate.
 */
package com.garnevan.simtooxt200.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.STDroidPlannerApp;
import com.garnevan.simtooxt200.command.CalibrationCommands;
import com.garnevan.simtooxt200.state.AppState;
import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.util.MessageHelper;
import com.garnevan.simtooxt200.util.PrefsHelper;
import com.garnevan.simtooxt200.view.LoadingDialog2;

public class DiskCalibrationActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by every instance; the static block adds the nine actions the receiver handles, and
     * onCreate registers the receiver with this filter.
     */
    private static final IntentFilter ACTION_FILTER = new IntentFilter();
    private RelativeLayout accelerometerLayout;
    private RelativeLayout compassLayout;
    private Button calibrationButton;
    private Button accelerometerButton;
    private Button compassButton;
    private Button accelerometerCalibrationButton;
    private ImageButton backButton;
    private Context context;
    public LoadingDialog2 horizontalDialog;
    public LoadingDialog2 verticalDialog;
    private DroneManager droneManager;
    private int pendingState = 0;
    private int spareCounter = 0;
    /**
     * Progress marker written by the receiver and the clicks. 1 and 3 mean horizontal and vertical
     * compass calibration are in progress, 2 and 4 their errors, 5 and 6 a finished compass run, 7
     * a finished accelerometer run, 8 and 9 the accelerometer and compass commands sent, and 11
     * and 12 armed or not. Only 1 and 3 are checked, to keep the user on this screen.
     */
    private int calibrationState = 0;
    /**
     * Last chosen panel: 1 for accelerometer and 10 for compass, the values onCreate looks for
     * when it reads "modesss" back.
     */
    private int modeIndex = 0;
    /**
     * Counts "compass-doing-xy" messages from 1 to 12. handleStatusText resets it to 0 after step
     * 12 and on the done and fail messages.
     */
    public int compassStep=0;
    /**
     * One-shot flags for the "Compass cal" message family. Each is set to false the first time its
     * dialog or toast is shown, and nothing in this class sets it back, so each appears at most
     * once per activity instance.
     */
    private boolean verticalShown = true;
    private boolean horizontalShown = true;
    private boolean finishShown = true;

    static {
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.STATE_CONNECTED");
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.STATE_DISCONNECTED");
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.CALIBRATION_MAG_STARTED");
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.CALIBRATION_MAG_ESTIMATION");
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.CALIBRATION_MAG_COMPLETED");
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.CALIBRATION_IMU");
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.HEARTBEAT_TIMEOUT");
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.CALIBRATION_IMU_TIMEOUT");
        ACTION_FILTER.addAction("com.garnevan.simtoodrone.STATE_ARMING");
    }

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
			// Every received action is logged before it is dispatched.
			Log.d("jiaozhuns","212121212121212222222222" + action);

            // setEnabled here is separate from the setClickable calls in handleStatusText and
            // onClick; the button responds only when both allow it.
            if ("com.garnevan.simtoodrone.STATE_CONNECTED".equals(action)) {//连接
                calibrationButton.setEnabled(true);
            } else if ("com.garnevan.simtoodrone.STATE_DISCONNECTED".equals(action)) {//断开连接
                calibrationButton.setEnabled(false);
            } else if ("com.garnevan.simtoodrone.CALIBRATION_MAG_STARTED".equals(action) || "com.garnevan.simtoodrone.CALIBRATION_MAG_ESTIMATION".equals(action) || "com.garnevan.simtoodrone.CALIBRATION_MAG_COMPLETED".equals(action) || "com.garnevan.simtoodrone.CALIBRATION_IMU".equals(action) || "com.garnevan.simtoodrone.HEARTBEAT_TIMEOUT".equals(action) || "com.garnevan.simtoodrone.CALIBRATION_IMU_TIMEOUT".equals(action)) {
                // The intent's data is not used. handleStatusText reads the latest status from
                // droneManager, so the action only serves as a trigger.
                handleStatusText();//所有要显示的静态文字消息广播（上面过滤出来的状态消息）
            } else if ("com.garnevan.simtoodrone.CALIBRATION_MAG_ESTIMATION".equals(action) || "com.garnevan.simtoodrone.CALIBRATION_MAG_COMPLETED".equals(action)) {
            } else if ("com.garnevan.simtoodrone.STATE_ARMING".equals(action)) {//解锁
                // The armed flag is read from the vehicle, not from the intent. Neither 11 nor 12
                // blocks the back button.
                if (droneManager.getVehicle().isArmed()) {
                    calibrationState = 11;
                } else {
                    calibrationState = 12;
                }
            }
        }
    };

    /**
     * Must run before setListeners, which attaches this activity to the views found here.
     */
    private void bindViews() {
        setContentView(R.layout.activity_disk_calibration);
        accelerometerLayout = (RelativeLayout) findViewById(R.id.rl_Accelerometer);
        compassLayout = (RelativeLayout) findViewById(R.id.rl_compass);
        calibrationButton = (Button) findViewById(R.id.btn_calibration);
        accelerometerButton = (Button) findViewById(R.id.btn_accelerometer);
        compassButton = (Button) findViewById(R.id.btn_compass);
        accelerometerCalibrationButton = (Button) findViewById(R.id.btn_Accelerometers);
        backButton = (ImageButton) findViewById(R.id.setting_disk_back);
    }

    private void setListeners() {
        calibrationButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        compassButton.setOnClickListener(this);
        accelerometerButton.setOnClickListener(this);
        accelerometerCalibrationButton.setOnClickListener(this);
    }

    /**
     * Does nothing when no horizontal dialog has been shown yet; otherwise dismisses the one most
     * recently stored by showHorizontalDialog.
     */
    private void dismissHorizontalDialog() {
        if (horizontalDialog != null) {
            horizontalDialog.dismiss();
        }
    }

    /**
     * Tests the status text against a fixed chain of substrings and acts on the first match only,
     * so branch order decides the outcome when a message holds more than one key; a message
     * matching none changes nothing. Three groups are handled: the hyphenated "compass-..." keys
     * drive calibrationState and the calibration button, two accelerometer keys report that
     * result, and the "Compass cal ..." keys open or close dialogs and show toasts.
     */
    private void handleStatusText() {
        String status = droneManager.getStatus().getMessage();
        // Every xy message closes the current horizontal dialog, opens a new non-cancelable one,
        // locks the button and sets state 1, the same for steps 1 to 12. For example, the twelfth
        // message sets compassStep back to 0, so the thirteenth counts as step 1 again.
        if (status.contains("compass-doing-xy")) {
                    compassStep++;
                    if (compassStep==1){
                        // After a wrap, step 12's dialog is still showing, so it is dismissed too.
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        // Locking the button stops the command from being sent again while
                        // calibration runs; the error and done branches below make it clickable
                        // again.
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==2){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==3){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==4){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==5){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==6){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==7){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==7){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==8){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==9){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==10){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==11) {
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                    }else if(compassStep==12){
                        dismissHorizontalDialog();
                        showHorizontalDialog(false);
                        calibrationButton.setClickable(false);
                        calibrationState = 1;
                        compassStep=0;
                    }
                    } else if (status.contains("compass-xy-error")) {
                        dismissHorizontalDialog();
            Toast.makeText(this, R.string.calibrating_level_failed, Toast.LENGTH_LONG).show();
            calibrationButton.setTextColor(getResources().getColor(R.color.textGray));
            calibrationButton.setSelected(false);
            calibrationButton.setClickable(true);
            calibrationState = 2;
            AppState.statusCode = 3344;
        } else if (status.contains("compass-doing-z")) {
            calibrationButton.setClickable(false);
            // The horizontal dialog and an earlier vertical one are closed before the vertical one
            // opens, so only one progress dialog is on screen.
            dismissHorizontalDialog();
            dismissVerticalDialog();
            showVerticalDialog(false);
            calibrationState = 3;
        } else if (status.contains("compass-z-error")) {
            dismissHorizontalDialog();
            dismissVerticalDialog();
            Toast.makeText(this, R.string.calibration_vertical_failed, Toast.LENGTH_LONG).show();
            calibrationButton.setClickable(true);
            calibrationButton.setTextColor(getResources().getColor(R.color.textGray));
            calibrationButton.setSelected(false);
            calibrationState = 4;
            AppState.statusCode = 3344;
        } else if (status.contains("compass-done-good")) {
                    compassStep=0;
                      dismissVerticalDialog();
                     dismissHorizontalDialog();
                    Toast.makeText(this, R.string.calibrated_successfully, Toast.LENGTH_LONG).show();
                    calibrationButton.setTextColor(getResources().getColor(R.color.textGray));
                    calibrationButton.setSelected(false);
                    calibrationButton.setClickable(true);
                    calibrationState = 5;
                    AppState.statusCode = 3344;
                } else if (status.contains("compass-done-normal")) {
                    compassStep=0;
                 dismissHorizontalDialog();
                 dismissVerticalDialog();
                    Toast.makeText(this, R.string.good_order, Toast.LENGTH_LONG).show();
                    calibrationButton.setTextColor(getResources().getColor(R.color.textGray));
                    calibrationButton.setSelected(false);
                    calibrationButton.setClickable(true);
                    calibrationState = 5;
                    AppState.statusCode = 3344;
                } else if (status.contains("compass-done-bad")) {
                     compassStep=0;
                 dismissHorizontalDialog();
                 dismissVerticalDialog();
                    Toast.makeText(this, R.string.calibration_failed, Toast.LENGTH_LONG).show();
                    calibrationButton.setTextColor(getResources().getColor(R.color.textGray));
                    calibrationButton.setSelected(false);
                    calibrationButton.setClickable(true);
                    calibrationState = 6;
                    AppState.statusCode = 3344;
        } else if (status.contains("Calibration successful")) {
            Log.d("机翼加速计", "=======" + status);
            MessageHelper.showMessage(getBaseContext(), R.string.accelerometer_successful, 500);
            accelerometerCalibrationButton.setTextColor(getResources().getColor(R.color.textGray));
            accelerometerCalibrationButton.setSelected(false);
            calibrationState = 7;
            AppState.statusCode = 3344;
        } else if (status.contains("finish level calibration")) {
            Log.d("星图加速计", "=======" + status);
            Toast.makeText(this, R.string.accelerometer_successful, Toast.LENGTH_LONG).show();
            accelerometerCalibrationButton.setTextColor(getResources().getColor(R.color.textGray));
            accelerometerCalibrationButton.setSelected(false);
            calibrationState = 7;
            AppState.statusCode = 3344;
        }
        else if (status.contains("Compass cal Level 1.")) {//显示水平扫描，扫描结束后关闭这个提示框
            if (horizontalShown) {
                showHorizontalDialog(false);
                horizontalShown=false;
            }
        }else if (status.contains("Compass cal vertical 2.")) {
            // The horizontal dialog closes on every vertical message, but the vertical dialog
            // opens only the first time.
            dismissHorizontalDialog();
            if (verticalShown) {
                showVerticalDialog(false);
                verticalShown=false;
            }

        }else if (status.contains("Compass cal Finish!!")) {
            // Both dialogs close on every finish message; the success toast is shown only once.
            dismissVerticalDialog();
            dismissHorizontalDialog();
            if (finishShown) {
                Toast.makeText(this, R.string.calibrated_successfully, Toast.LENGTH_LONG).show();
                finishShown=false;
            }

        }else if (status.contains(" Compass cal Fail.")) {
            compassStep=0;
            dismissHorizontalDialog();
            dismissVerticalDialog();
            Toast.makeText(this, R.string.calibration_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Null-safe like dismissHorizontalDialog; acts on the last dialog stored by
     * showVerticalDialog.
     */
    public void dismissVerticalDialog() {
        if (verticalDialog != null) {
            verticalDialog.dismiss();
        }
    }

    /**
     * Passes this.context, which onCreate sets after bindViews. The stored reference is replaced
     * by the new dialog, which the dismiss helper then closes.
     */
    public void showHorizontalDialog(boolean cancelable) {
        horizontalDialog = LoadingDialog2.show(this.context, R.string.calibrating_horizontal_surface, cancelable, null);
    }

    public void showVerticalDialog(boolean cancelable) {
        verticalDialog = LoadingDialog2.show(this.context, R.string.aligning_vertical_surfaces, cancelable, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Accelerometers://启动加速计校准
                AppState.statusCode = 2233;
                // Drone type selects the command: 777 sends the front calibration, 666 the back
                // one, and any other type sends nothing.
                if (AppState.droneType == 777) {
                    // Commands are sent only when armedState is 8. Otherwise the click only sets
                    // statusCode to 2233.
                    if (AppState.armedState != 7 && AppState.armedState == 8) {
                        accelerometerCalibrationButton.setClickable(true);
                        accelerometerCalibrationButton.setTextColor(getResources().getColor(R.color.textBlue));
                        accelerometerCalibrationButton.setSelected(true);
                        // commandCode is set before the command goes out. State 8 marks the
                        // accelerometer command as sent and does not block leaving.
                        AppState.commandCode = 992992;
                        CalibrationCommands.sendFastCalibrationFront(droneManager);
                        Toast.makeText(this, R.string.accelerometers, Toast.LENGTH_SHORT).show();
                        AppState.statusCode = 2233;
                        calibrationState = 8;
                    }
                }else if (AppState.droneType == 666) {
                    if (AppState.armedState != 7 && AppState.armedState == 8) {
                        accelerometerCalibrationButton.setClickable(true);
                        accelerometerCalibrationButton.setTextColor(getResources().getColor(R.color.textBlue));
                        accelerometerCalibrationButton.setSelected(true);
                        AppState.commandCode = 992992;
                        CalibrationCommands.sendFastCalibrationBack(droneManager);
                        Toast.makeText(this, R.string.accelerometers, Toast.LENGTH_SHORT).show();
                        AppState.statusCode = 2233;
                        calibrationState = 8;
                    }
                }

                break;

            case R.id.btn_calibration:
                AppState.statusCode = 2233;
                // Type 777 starts magnetometer calibration with step 1. Type 666 needs
                // firmwareState 6661 and then uses the side calibration command; with other
                // firmware only a fixed toast is shown.
                if (AppState.droneType == 777) {
                    if (AppState.armedState != 7 && AppState.armedState == 8) {
                        // The button stays clickable when the command is sent; the first
                        // "compass-doing-xy" message locks it.
                        calibrationButton.setClickable(true);
                        calibrationButton.setTextColor(getResources().getColor(R.color.textBlue));
                        calibrationButton.setSelected(true);
                            CalibrationCommands.sendMagnetCalibrationStep1(droneManager);
                        calibrationState = 9;
                    }
                } else if (AppState.droneType == 666) {
                    if (AppState.firmwareState == 6661) {
                        if (AppState.armedState != 7 && AppState.armedState == 8) {
                            calibrationButton.setClickable(true);
                            calibrationButton.setTextColor(getResources().getColor(R.color.textBlue));
                            calibrationButton.setSelected(true);
                            CalibrationCommands.sendFastCalibrationSide(droneManager);
                            calibrationState = 9;
                        }
                    } else{
                        Toast.makeText(this,"此版本无需校准罗盘.",Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.btn_accelerometer:
                //位置切换
                if ((calibrationState == 1) || (calibrationState == 3)) {
                } else {
                    // While state is 1 or 3 the panels stay as they are, yet modeIndex 1 is still
                    // saved, so the next onCreate opens the accelerometer panel. In every other
                    // state both branches hide the compass panel and show the accelerometer panel.
                    if ((calibrationState == 4) || (calibrationState == 2) || (calibrationState == 5) || (calibrationState == 6)) {
                        compassButton.setTextColor(getResources().getColor(R.color.textGray));
                        compassButton.setSelected(false);
                        accelerometerButton.setTextColor(getResources().getColor(R.color.textBlue));
                        accelerometerButton.setSelected(true);
                        compassLayout.setVisibility(View.GONE);
                        accelerometerLayout.setVisibility(View.VISIBLE);
                    } else {
                        compassButton.setTextColor(getResources().getColor(R.color.textGray));
                        compassButton.setSelected(false);
                        accelerometerButton.setTextColor(getResources().getColor(R.color.textBlue));
                        accelerometerButton.setSelected(true);
                        compassLayout.setVisibility(View.GONE);
                        accelerometerLayout.setVisibility(View.VISIBLE);
                    }
                }
                modeIndex = 1;
                PrefsHelper.save(this, "modesss", modeIndex);
                break;

            case R.id.btn_compass:
                //位置切换
                compassButton.setTextColor(getResources().getColor(R.color.textBlue));
                compassButton.setSelected(true);
                accelerometerButton.setTextColor(getResources().getColor(R.color.textGray));
                accelerometerButton.setSelected(false);
                compassLayout.setVisibility(View.VISIBLE);
                accelerometerLayout.setVisibility(View.GONE);
                modeIndex = 10;
                PrefsHelper.save(this, "modesss", modeIndex);
                break;
            case R.id.setting_disk_back:
                // During a horizontal or vertical compass run, back only shows a toast. In any
                // other state SettingActivity is started and this activity finishes.
                if ((calibrationState == 1) || (calibrationState == 3)) {
                    Toast.makeText(this, R.string.calibration_progress, Toast.LENGTH_LONG).show();
                } else {
                    if ((calibrationState == 4) || (calibrationState == 2) || (calibrationState == 5) || (calibrationState == 6)) {
                        Intent intent = new Intent(DiskCalibrationActivity.this, SettingActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(DiskCalibrationActivity.this, SettingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered and droneManager fetched before super.onCreate. droneManager
        // must be set before any broadcast reaches the receiver, which reads the vehicle and
        // status from it.
        STDroidPlannerApp.getInstance().registerDroneReceiver(stateReceiver, ACTION_FILTER);
        droneManager = STDroidPlannerApp.getInstance().getDroneManager();
        super.onCreate(savedInstanceState);

        bindViews();

        setListeners();
        // Must be set before either show-dialog method runs, since both pass it to
        // LoadingDialog2.show.
        this.context = this;
        // The saved panel defaults to 10, the compass view. A stored value other than 1 or 10
        // highlights no button and leaves layout visibility as the XML sets it.
        int mLastMode = PrefsHelper.load(this, "modesss", 10);
        if (mLastMode == 1) {
            accelerometerButton.setTextColor(getResources().getColor(R.color.textBlue));
            accelerometerButton.setSelected(true);
            accelerometerLayout.setVisibility(View.VISIBLE);
            compassLayout.setVisibility(View.GONE);
        } else if (mLastMode == 10) {
            compassButton.setTextColor(getResources().getColor(R.color.textBlue));
            compassButton.setSelected(true);
            compassLayout.setVisibility(View.VISIBLE);
            accelerometerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen disconnects the drone link, and unregistering stops broadcasts from
        // reaching this destroyed activity.
        droneManager.getLink().disconnect();
        STDroidPlannerApp.getInstance().unregisterDroneReceiver(stateReceiver);
    }
}
