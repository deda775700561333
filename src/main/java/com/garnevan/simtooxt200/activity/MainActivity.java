/*
 * Runs the main flight screen: on-screen pads, follow-me tracking and the takeoff, land and return
 * buttons all write into the shared eight-entry rcChannels array, and rcSendRunnable sends that
 * array through RcSender every 20 ms while rockersEnabled is true. Telemetry arrives as broadcasts
 * matched by broadcastFilter, and droneReceiver uses it to update the mode, altitude, distance,
 * GPS and battery displays. The altitude it stores also feeds the takeoff routines startTakeoff,
 * altitudeHoldRunnable and startClimbMonitor. The two drone types 777 and 666 in
 * AppState.droneType take different takeoff, battery and mode-switching paths. A timer polls Wi-Fi
 * signal strength every 100 ms and hands the level to WifiSignalHandler, and camera burst, timer
 * and file values are set through GlobalInfo.
 */
package com.garnevan.simtooxt200.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.STDroidPlannerApp;
import com.garnevan.simtooxt200.GarneVan_MAVLink.GeoPoint;
import com.garnevan.simtooxt200.GarneVan_MAVLink.VelocityVector;
import com.garnevan.simtooxt200.camera.device.CameraConnection;
import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.garnevan.simtooxt200.camera.preview.RtPreview;
import com.garnevan.simtooxt200.command.ArmStateSender;
import com.garnevan.simtooxt200.command.CalibrationCommands;
import com.garnevan.simtooxt200.command.CommandSender;
import com.garnevan.simtooxt200.command.CommandSender2;
import com.garnevan.simtooxt200.command.MavInitializer;
import com.garnevan.simtooxt200.command.RcSender;
import com.garnevan.simtooxt200.command.UnlockSender;
import com.garnevan.simtooxt200.command.VelocitySender;
import com.garnevan.simtooxt200.command.link.UdpLink;
import com.garnevan.simtooxt200.command.mode.MessageSource;
import com.garnevan.simtooxt200.flycontrol.FollowController;
import com.garnevan.simtooxt200.flycontrol.FollowRectView;
import com.garnevan.simtooxt200.flycontrol.TrackingMode;
import com.garnevan.simtooxt200.state.AppState;
import com.garnevan.simtooxt200.util.BackgroundExecutor;
import com.garnevan.simtooxt200.util.PrefsHelper;
import com.garnevan.simtooxt200.util.UnitConverter;
import com.garnevan.simtooxt200.view.ConfirmDialog;
import com.garnevan.simtooxt200.view.FollowDialog;
import com.garnevan.simtooxt200.view.TakeoffDialog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for every view: clicks go to onClick, pad touches to onTouch, rectangle
 * and point picks from FollowRectView to onRectSelected and onPointSelected, and tracker output to
 * the FollowController callbacks. Many fields are static so that the static helpers
 * centerRollFromX and adjustAuxFromY and the static handlers can reach rcChannels, mainHandler,
 * the screen size and a few views without an instance. Those static views hold whatever the most
 * recent call to findViews assigned.
 */
public class MainActivity extends SuperUI implements View.OnClickListener, View.OnTouchListener, FollowRectView.OnFollowRectListener, FollowController.FollowListener {

    private static boolean startupFlag = true;
    private TextView batteryText, modeText, lowBatteryText;
    private static TextView wifiWarningText;
    private static RelativeLayout rockerLayoutJ;
    private static RelativeLayout rockerLayoutA;
    private RelativeLayout gimbalControlLayout;
    private static ImageButton arrowButton;
    private ImageButton videoStartButton, landButton;
    private ImageButton adjustButton, mediaButton, logoButton;
    private ImageButton videoButton;
    private static ImageButton timedShotButton, burstButton;
    /**
     * Created on BackgroundExecutor in onCreate, played when burst or timed shot starts, and
     * released in onDestroy.
     */
    private MediaPlayer beepPlayer;
    private boolean videoMode;
    /**
     * Static because the static uiHandler clears them in messages 3 and 4. onClick reads them to
     * decide whether a tap on the burst or timed-shot button stops that mode or starts it.
     */
    static boolean burstRunning, timedShotRunning;
    private Vibrator vibrator;
    private ImageView upArrowView, downArrowView, leftArrowView, rightArrowView, upsView, downsView;
    private ImageView leftsView, rightsView, ibUpView, ibDownView, ibLeftView, ibRightView;
    private ImageView ibUpsView, ibDownsView, ibLeftsView, ibRightsView, batteryView;

    /**
     * Built once when the class loads and shared by every instance. onCreate registers
     * droneReceiver with it through the application object, and onDestroy unregisters it. An
     * action missing from this list never reaches the receiver, even if onReceive has a branch for
     * it.
     */
    private static final IntentFilter broadcastFilter;
    static {
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.garnevan.simtoodrone.CALIBRATION_MAG_STARTED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.CALIBRATION_MAG_ESTIMATION");
        broadcastFilter.addAction("com.garnevan.simtoodrone.CALIBRATION_MAG_COMPLETED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.CALIBRATION_IMU");
        broadcastFilter.addAction("com.garnevan.simtoodrone.HEARTBEAT_TIMEOUT");
        broadcastFilter.addAction("com.garnevan.simtoodrone.CALIBRATION_IMU_TIMEOUT");
        broadcastFilter.addAction("com.garnevan.simtoodrone.GPS_COUNT");
        broadcastFilter.addAction("com.garnevan.simtoodrone.GPS_POSITION");
        broadcastFilter.addAction("com.garnevan.simtoodrone.GPS_FIX");
        broadcastFilter.addAction("com.garnevan.simtoodrone.STATE_CONNECTED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.STATE_DISCONNECTED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.HOME_UPDATED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.BATTERY_UPDATED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.SIGNAL_UPDATED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.STATE_UPDATED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.STATE_VEHICLE_MODE");
        broadcastFilter.addAction("com.garnevan.simtoodrone.SPEED_UPDATED");
        broadcastFilter.addAction("com.garnevan.simtoodrone.STATE_ARMING");
        broadcastFilter.addAction("com.garnevan.simtoodrone.HEARTBEAT_TIMEOUT");
        broadcastFilter.addAction("com.garnevan.simtoodrone.HEARTBEAT_RESTORED");
    }

    /**
     * Routes each drone broadcast by its action, and the order of the tests matters. GPS_COUNT,
     * SPEED_UPDATED and GPS_POSITION are matched first. BATTERY_UPDATED and SIGNAL_UPDATED fall to
     * the last else. Every other action goes through the inner chain, where arming and heartbeat
     * actions are picked out before the calibration group. Every branch writes to views that
     * findViews fills.
     */
    private final BroadcastReceiver droneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("小明广播", "=====action=====" + action);
            if ("com.garnevan.simtoodrone.GPS_COUNT".equals(action)) {
                updateGpsText();
            } else if ("com.garnevan.simtoodrone.SPEED_UPDATED".equals(action)) {
                // The firmware date check runs at most once per instance. It waits for the first
                // speed broadcast that carries a non-empty version while timeChecked is still
                // true. timeChecked is cleared before parsing, so a failed parse or a version
                // without "TS" is never tried again.
                String version = drone.getFirmware().getVersion();
                if (version != null && version.length() > 0 && timeChecked) {
                    timeChecked = false;
                    // This return ends the whole broadcast. On the one speed broadcast whose
                    // version lacks "TS", the mode, altitude and flight-state updates below are
                    // skipped. Later speed broadcasts pass over this block because timeChecked is
                    // already false.
                    if (!version.contains("TS")) {
                        return;
                    }
                    // The text after "TS" is the firmware build date
                    String dateText = version.substring(version.substring(0, version.indexOf("TS")).length() + 3, version.length());
                    try {
                        // parseDate returns null when the text does not match. getTime on that
                        // null then throws, and the catch below only prints it, so
                        // AppState.firmwareState keeps its earlier value.
                        Date buildDate = parseDate(dateText);
                        Date cutoffDate = parseDateSecond("Jun 01 2019");
                        // A build date strictly later than the cutoff stores 6661. The cutoff day
                        // itself and any earlier date store 9991.
                        if (buildDate.getTime() > cutoffDate.getTime()) {
                            AppState.firmwareState = 6661;
                            Log.d("", "");
                        } else {
                            AppState.firmwareState = 9991;
                            Log.d("", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // updateModeText also refreshes flightMode, which the 666 branch below and
                // startClimbMonitor read. flightMode stays null until the first speed broadcast
                // gets here.
                updateModeText();
                // altitude is written only on this path, for types 777 and 666. startTakeoff,
                // startClimbMonitor, altitudeHoldRunnable and the 10 m cap in rcSendRunnable all
                // read the value left by the last speed broadcast.
                if (AppState.droneType == 777) {
                    refreshAltitudeDisplay();
                } else if (AppState.droneType == 666) {
                    refreshAltitudeDisplayAlt();
                    // For type 666, outside Stabilize, RTL, Land and Guided, the mode follows GPS
                    // accuracy on every speed broadcast. Accuracy in (0, 2) sends ROTOR_LOITER
                    // unless the mode already contains "Loiter". Otherwise GUANGLIU_LOITER is
                    // sent. Because && binds tighter than ||, the Guang test applies only to
                    // accuracy of 2 or more, so an accuracy of 0 or below resends GUANGLIU_LOITER
                    // each time. Example: accuracy 1.5 in a Guang mode sends ROTOR_LOITER, and
                    // accuracy 3.0 in Loiter sends GUANGLIU_LOITER.
                    if (!flightMode.contains("Stabilize") && !flightMode.contains("RTL")
                            && !flightMode.contains("Land") && !flightMode.contains("Guided")) {
                        if (drone.getGps().getAccuracy() > 0.0 && drone.getGps().getAccuracy() < 2.0
                                && !flightMode.contains("Loiter")) {
                            CommandSender.sendCommand(drone, MessageSource.ROTOR_LOITER);
                        } else if (drone.getGps().getAccuracy() <= 0.0
                                || drone.getGps().getAccuracy() >= 2.0 && !flightMode.contains("Guang")) {
                            CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                        }
                    }
                }
                updateFlightState();
            } else if ("com.garnevan.simtoodrone.GPS_POSITION".equals(action)) {
                // currentLocation is stored on every position broadcast, but the distance label
                // moves only when accuracy is above 0 and at most 1.2 for type 777, or at most 1.9
                // for type 666. Any other accuracy leaves the last distance on screen.
                currentLocation = drone.getGps().getPosition();
                if (AppState.droneType == 777) {
                    if (drone.getGps().getAccuracy() > 0.0 && drone.getGps().getAccuracy() <= 1.2) {
                        updateDistanceFromHome();
                    }
                } else if (AppState.droneType == 666 && drone.getGps().getAccuracy() > 0.0
                        && drone.getGps().getAccuracy() <= 1.9) {
                    updateDistanceFromHomeAlt();
                }
            } else if (!"com.garnevan.simtoodrone.BATTERY_UPDATED".equals(action)
                    && !"com.garnevan.simtoodrone.SIGNAL_UPDATED".equals(action)) {
                if ("com.garnevan.simtoodrone.STATE_ARMING".equals(action)) {
                    // On arming, the current position becomes homeLocation for the distance label,
                    // and the takeoff button is swapped for land. On disarming, homeLocation is
                    // cleared, which makes the distance label read 0 M. The RTL, land and follow
                    // buttons also return to their first-tap state, so the next tap on each opens
                    // its confirmation dialog again.
                    if (drone.getVehicle().isArmed()) {
                        homeLocation = drone.getGps().getPosition();
                        takeoffButton.setVisibility(View.GONE);
                        landButton.setVisibility(View.VISIBLE);
                        CommandSender2.send(drone, (byte) 1, (byte) 1, 0, 3);
                    } else {
                        takeoffButton.setVisibility(View.VISIBLE);
                        landButton.setVisibility(View.GONE);
                        if (AppState.droneType == 777) {
                            // For type 777, the arm state is resent and the heartbeat warning
                            // hidden only when more than one satellite is seen.
                            if (drone.getGps().getSatelliteCount() > 1) {
                                ArmStateSender.send(drone);
                                hideHeartbeatWarning();
                            }
                        } else if (AppState.droneType == 666) {
                        }
                        homeLocation = null;
                        rtlDialogEnabled = true;
                        landDialogEnabled = true;
                        followDialogEnabled = true;
                        landButton.setBackgroundResource(R.mipmap.moment_lands);
                        circleButton.setBackgroundResource(R.mipmap.moment_land_w);
                        followButton.setBackgroundResource(R.mipmap.moment_follow_w);
                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff_w);
                    }
                } else if ("com.garnevan.simtoodrone.HEARTBEAT_TIMEOUT".equals(action)) {
                    // On heartbeat loss the link is replaced by a new UdpLink and restarted, and
                    // the MavInitializer and CommandSender2 steps from onCreate run again. The
                    // warning text stays visible until HEARTBEAT_RESTORED or a calibration
                    // broadcast hides it.
                    UdpLink link = new UdpLink(getApplicationContext(), "192.168.1.1", 8888, 8080);
                    drone.setLink(link);
                    drone.getLink().restart();
                    MavInitializer.initialize(drone);
                    CommandSender2.send(drone, (byte) 1, (byte) 1, 0, 10);
                    heartbeatTimeoutText.setVisibility(View.VISIBLE);
                    Log.e("心跳包跳动小明",
                            "HEARTBEAT_TIMEOUT***************************xiaoming****************==");
                } else if ("com.garnevan.simtoodrone.HEARTBEAT_RESTORED".equals(action)) {
                    heartbeatTimeoutText.setVisibility(View.GONE);
                    Log.d("心跳包跳动小明",
                            "HEARTBEAT_RESTORED***************************xiaoming****************==");
                } else if (!"com.garnevan.simtoodrone.CALIBRATION_MAG_STARTED".equals(action)
                        && !"com.garnevan.simtoodrone.CALIBRATION_MAG_ESTIMATION".equals(action)
                        && !"com.garnevan.simtoodrone.CALIBRATION_MAG_COMPLETED".equals(action)
                        && !"com.garnevan.simtoodrone.CALIBRATION_IMU".equals(action)
                        && !"com.garnevan.simtoodrone.HEARTBEAT_TIMEOUT".equals(action)
                        && !"com.garnevan.simtoodrone.CALIBRATION_IMU_TIMEOUT".equals(action)) {
                    if ("com.garnevan.simtoodrone.STATE_DISCONNECTED".equals(action)) {
                    }
                } else {
                    // The CALIBRATION_MAG, CALIBRATION_IMU and CALIBRATION_IMU_TIMEOUT actions
                    // land here. For type 777 they may continue a confirmed takeoff through
                    // checkCalibration. For every type they hide the heartbeat warning.
                    if (AppState.droneType == 777) {
                        checkCalibration();
                    }
                    heartbeatTimeoutText.setVisibility(View.GONE);
                }
            } else {
                // Battery and signal broadcasts both refresh the battery display. Type 777 uses
                // the filtered updateBatteryLevel and type 666 the unfiltered
                // updateBatteryLevelLite. With zero satellites the GPS text is refreshed here as
                // well.
                if (AppState.droneType == 777) {
                    updateBatteryLevel();
                } else if (AppState.droneType == 666) {
                    updateBatteryLevelLite();
                }
                if (drone.getGps().getSatelliteCount() == 0) {
                    updateGpsText();
                }
                // Both values are set on every battery or signal broadcast, whether or not the
                // reading was accepted.
                AppState.batteryState = 3910;
                batteryReceived = true;
            }
        }
    };

    /**
     * The RTL button. Its icon and rtlDialogEnabled together decide whether the next tap opens the
     * RTL dialog or cancels a return.
     */
    private ImageButton circleButton;

    /**
     * Holds the first five valid readings while batteryScanning is true. The array is static and
     * shared by every instance, while batterySampleCount belongs to each instance and starts again
     * at index 0.
     */
    private static int[] batteryHistory = new int[5];
    /**
     * Stays true until the sixth valid reading. That reading ends the start-up scan and picks
     * batteryLevel from batteryHistory, but its own value is not used.
     */
    private boolean batteryScanning = true;
    /**
     * Last accepted battery percent, or 0 before the scan ends. While it is 0, each call shows
     * "--%" and the full icon.
     */
    int batteryLevel = 0;
    int batterySampleCount = 0;
    private int warningCount = 0;
    /**
     * Arms the 20% vibration. Every band from 22% up sets it to true, and the 20% vibration clears
     * it.
     */
    private boolean batteryOk = true;
    private static TextView heartbeatTimeoutText;
    private CameraController cameraController;
    private RelativeLayout sdCardLayout;
    private ImageView settingView;
    private RelativeLayout lowBatteryLayout;
    private ImageButton followButton;
    private SharedPreferences prefs;
    private GeoPoint currentLocation;
    private STDroidPlannerApp app;
    private TextView distanceText;
    private static RelativeLayout wifiWarningLayout;
    private int launchMode;
    /**
     * Mode name from the last speed broadcast, null until then. The receiver tests it with
     * contains(), and startClimbMonitor tests it with equals("Land").
     */
    private String flightMode;
    private ImageView adjustUpView;
    private ImageView adjustDownView;
    private ImageButton takeoffButton;

    private boolean dialogReady = true;
    /**
     * Two-tap toggles for the land, RTL and follow buttons. True means the next tap shows the
     * dialog. False means a dialog was already shown, or follow is on, and the next tap undoes the
     * action instead. A disarm broadcast sets all three back to true.
     */
    private boolean landDialogEnabled = true;
    private boolean rtlDialogEnabled = true;
    private boolean followDialogEnabled = true;
    private TimedShotThread timedShotThread;
    /**
     * Records whether the pad layout was showing when the gimbal panel opened, so that closing the
     * panel can restore it.
     */
    private boolean rockerWasVisible;
    private RelativeLayout followMeLayout;
    private boolean batteryReceived = false;
    private boolean scanReady = true;

    /**
     * Shared toggle. video_starts flips it together with the camera icon. The arrow button's
     * settings 1 and 2 read it to decide whether the next tap hides or shows the pad layout, and
     * the follow dialog flips it as well. A tap on one of these therefore changes what the next
     * tap on another does.
     */
    boolean photoModeFlag;
    private TextView gpsCountText, altitudeText;
    public CameraConnection cameraConnection;
    private LastIndexThread lastIndexThread;
    private TextView followValueText;
    private TextView upperBodyText;
    private TextView customText;
    /**
     * A new thread is created for each takeoff that starts the altitude hold, and the reference to
     * the previous one is overwritten.
     */
    private Thread altitudeThread;
    private TextView sdCardText;
    private int launchModeB;
    private float distanceMeters;
    private boolean followActive;
    private FollowRectView followRectView;
    private FollowController followController;
    private int launchModeC;
    /**
     * Set on arming and cleared on disarming. While it is null, the distance label shows 0 M.
     */
    private GeoPoint homeLocation;
    private boolean vibrateAtCritical = true;
    /**
     * The application's shared handler, assigned in onCreate. rcSendRunnable, the takeoff chains,
     * startClimbMonitor and centerRollFromX all post to it, so none of them can run before
     * onCreate sets it.
     */
    private static Handler mainHandler;
    private SharedPreferences defaultPrefs;


    /**
     * Reassigns drone from getApplication(). onCreate has already set it through
     * STDroidPlannerApp.getInstance() before super.onCreate, so the receiver and the link setup
     * have a manager before the views exist.
     */
    private void initDrone() {
        app = (STDroidPlannerApp) getApplication();
        drone = app.getDroneManager();
    }

    /**
     * Static so that the static helpers and handlers can reach it. Every command in this class is
     * sent through it.
     */
    private static DroneManager drone;
    public static float lastAltitude = 0;
    /**
     * The eight RC values that RcSender sends on each pass of the RC loop. Neutral is 1500 for
     * channels 0 to 6 and 1000 for channel 7, which mirrors gimbalValue. Pads, the tracker, the
     * takeoff routines, the gimbal threads and handler callbacks all write here. The value last
     * written before a send is the one that goes out.
     */
    public static int[] rcChannels = new int[8];
    private int[] initialRc = new int[2];
    /**
     * Altitude in meters from the last speed broadcast. It stays 0 until the first one arrives, so
     * startTakeoff refuses to start before then.
     */
    private float altitude;
    int counter = 0;

    /**
     * Shows the altitude converted by UnitConverter.toMeters and swaps the takeoff and land
     * buttons by arm state. This keeps the buttons matched to the drone on every speed broadcast,
     * even without an arming broadcast.
     */
    private void refreshAltitudeDisplay() {
        altitude = UnitConverter.toMeters(drone.getAltitudeData().getAltitude());
        Log.d("alt", "updateSpeedMsg===" + altitude);
        altitudeText.setText(altitude + " M");
        if (drone.getVehicle().isArmed()) {
            Log.d("解锁", "解锁====");
            takeoffButton.setVisibility(View.GONE);
            landButton.setVisibility(View.VISIBLE);
            UnitConverter.toMeters(drone.getAltitudeData().getVelocityY());
            UnitConverter.toMeters(drone.getAltitudeData().getVelocityX());
        } else {
            takeoffButton.setVisibility(View.VISIBLE);
            landButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same steps as refreshAltitudeDisplay. The receiver calls this one for type 666.
     */
    private void refreshAltitudeDisplayAlt() {
        altitude = UnitConverter.toMeters(drone.getAltitudeData().getAltitude());
        Log.d("alt", "updateSpeedMsg===" + altitude);
        altitudeText.setText(altitude + " M");
        if (drone.getVehicle().isArmed()) {
            Log.d("解锁", "解锁====");
            takeoffButton.setVisibility(View.GONE);
            landButton.setVisibility(View.VISIBLE);
            UnitConverter.toMeters(drone.getAltitudeData().getVelocityY());
            UnitConverter.toMeters(drone.getAltitudeData().getVelocityX());
        } else {
            takeoffButton.setVisibility(View.VISIBLE);
            landButton.setVisibility(View.GONE);
        }
    }


    /**
     * AppState.armedState gets 7 while isInAir is true and 8 otherwise, on every speed broadcast
     * that reaches this call.
     */
    private void updateFlightState() {
        if (drone.getVehicle().isInAir()) {
            AppState.armedState = 7;
        } else {
            AppState.armedState = 8;
        }
    }

    /**
     * Straight-line distance from homeLocation to currentLocation. Location.distanceBetween writes
     * meters into distance[0], and the result passes through UnitConverter.toMeters before
     * display. It is only called while currentLocation is set, because the position broadcast
     * stores it first.
     */
    private void updateDistanceFromHome() {
        if (homeLocation != null) {
            float[] distance = new float[1];
            Location.distanceBetween(homeLocation.getLatitude(), homeLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLongitude(), distance);
            distanceMeters = UnitConverter.toMeters(distance[0]);
            distanceText.setText(distanceMeters + " M");
        } else {
            distanceText.setText("0 M");
        }
    }

    /**
     * Same distance computation as updateDistanceFromHome. The receiver calls this one for type
     * 666, with its looser accuracy limit.
     */
    private void updateDistanceFromHomeAlt() {
        if (homeLocation != null) {
            float[] distance = new float[1];
            Location.distanceBetween(homeLocation.getLatitude(), homeLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLongitude(), distance);
            distanceMeters = UnitConverter.toMeters(distance[0]);
            distanceText.setText(distanceMeters + " M");
        } else {
            distanceText.setText("0 M");
        }
    }

    /**
     * Maps the mode name to a label by substring, and the first match wins. Loiter and PosHold
     * share one label. A name that matches none leaves the previous label in place.
     */
    private void updateModeText() {
        flightMode = drone.getVehicle().getMode().getName();
        if (flightMode.contains("Stabilize")) {
            modeText.setText("Stabilize模式");
        } else if (flightMode.contains("Alt Hold")) {
            modeText.setText("Alt Hold");
        } else if (flightMode.contains("Loiter")) {
            modeText.setText("GPS模式");
        } else if (flightMode.contains("RTL")) {
            modeText.setText("返航模式");
        } else if (flightMode.contains("Land")) {
            modeText.setText("降落模式");
        } else if (flightMode.contains("PosHold")) {
            modeText.setText("GPS模式");
        } else if (flightMode.contains("Guang")) {
            modeText.setText("光流模式");
        } else if (flightMode.contains("Guided")) {
            modeText.setText("Guided");
        }
    }

    /**
     * Filtered battery display for type 777. A reading counts only when voltage is 6.0 to 13.5,
     * current is 0.5 to 25.0 and percent is 0 to 100; anything else returns without change. The
     * first five valid readings seed batteryLevel by majority. After that, each reading must be
     * within 2 of batteryLevel to replace it. Accepted levels drive the icon band, the red text at
     * 20% and below, the warnings at 20% and 15%, and the label.
     */
    private void updateBatteryLevel() {

        // This runs before validation, so the placeholder stays until the scan has picked a level.
        if (batteryLevel == 0) {
            batteryView.setBackgroundResource(R.mipmap.battery_full);
            batteryText.setText("--%");
        }
        int level = drone.getBattery().getPercent();
        double voltage = drone.getBattery().getVoltage();
        double current = drone.getBattery().getCurrent();
        // Example: 12.0 V, 3.0 A and 55% passes. 12.0 V at 0.2 A is dropped even though its
        // percent is valid.
        if (!(voltage <= 13.5 && voltage >= 6.0 && current >= 0.5 && current <= 25.0
                && level >= 0 && level <= 100)) {
            return;
        }
        if (batteryScanning) {
            if (batterySampleCount < 5) {
                batteryHistory[batterySampleCount] = level;
                batterySampleCount++;
            } else {
                // Start from the most frequent of the first five readings
                batteryScanning = false;
                // For each entry, this counts how many later entries equal it, and with >= a tie
                // goes to the later entry. Example: {50, 51, 50, 51, 52} scores 1, 1, 0, 0, 0, so
                // 51 wins. Five different values all score 0, so the last one, at index 4, wins.
                int mostCount = 0;
                for (int i = 0; i < batteryHistory.length; i++) {
                    int matchCount = 0;
                    for (int j = i + 1; j < batteryHistory.length; j++) {
                        if (batteryHistory[i] == batteryHistory[j]) {
                            matchCount++;
                        }
                    }
                    if (matchCount >= mostCount) {
                        batteryLevel = batteryHistory[i];
                        mostCount = matchCount;
                    }
                }
            }
        } else {
            // Ignore readings that jump more than 2% from the last accepted level
            if (batteryLevel + 2 >= level && batteryLevel - 2 <= level) {
                // Example: with batteryLevel 50, readings 48 to 52 are taken and 53 is dropped. A
                // reading 3 or more away is dropped every time, and batteryLevel stays put until a
                // reading falls back inside the window.
                batteryLevel = level;
            } else {
                return;
            }

            // At exactly 15% on an accepted reading, this makes the same state changes as the land
            // dialog: modeState 2, cleared preview touch point, gimbal back to 1000 and
            // ROTOR_LAND. The landing command is sent again on every accepted reading that stays
            // at 15.
            if (batteryLevel == 15) {
                AppState.modeState = 2;
                RtPreview.setTouchX(0);
                RtPreview.setTouchY(0);
                // vibrateAtCritical starts as true and is set again at level 20, so this vibration
                // runs once for each pass through 20, or once at all if 20 was never seen.
                if (vibrateAtCritical) {
                    // The pattern starts with a 1000 ms pause, then vibrates 1000 ms, pauses 1000
                    // ms and vibrates 1000 ms. The -1 plays it once with no repeat.
                    vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, -1);
                    vibrateAtCritical = false;
                }
                if (gimbalValue > 1000) {
                    gimbalValue = 1000;
                    rcChannels[7] = gimbalValue;
                }
                CommandSender.sendCommand(drone, MessageSource.ROTOR_LAND);
            }
            // Icon bands: 80 and up is full, 40 to 79 high, 22 to 39 medium, and 20 and below low
            // with the blinking warning. 21 matches no band, so the icon and warning from the
            // previous level stay.
            if (batteryLevel >= 80) {
                batteryOk = true;
                lowBatteryLayout.setVisibility(View.GONE);
                batteryView.setBackgroundResource(R.mipmap.battery_full);
            } else if (batteryLevel < 80 && batteryLevel >= 40) {
                batteryOk = true;
                lowBatteryLayout.setVisibility(View.GONE);
                batteryView.setBackgroundResource(R.mipmap.battery_high);
            } else if (batteryLevel < 40 && batteryLevel > 21) {
                batteryOk = true;
                lowBatteryLayout.setVisibility(View.GONE);
                batteryView.setBackgroundResource(R.mipmap.battery_medium);
            } else if (batteryLevel <= 20) {
                Log.d("电池", "111" + batteryLevel);
                batteryText.setTextColor(Color.rgb(0xff, 0x00, 0x00));
                lowBatteryLayout.setVisibility(View.VISIBLE);
                startBlink(lowBatteryText);
                batteryView.setBackgroundResource(R.mipmap.battery_low);
            }
            if (batteryLevel == 20) {
                Log.d("电池", "222");
                // batteryOk goes back to true in any band of 22 and up, so the vibration at 20
                // repeats only after the level has risen above 21 and dropped to 20 again. It also
                // sets vibrateAtCritical, which allows the vibration at 15.
                if (batteryOk) {
                    vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, -1);
                    batteryOk = false;
                    vibrateAtCritical = true;
                }
                batteryText.setTextColor(Color.rgb(0xff, 0x00, 0x00));
            } else if (batteryLevel <= 20) {
                batteryText.setTextColor(Color.rgb(0xff, 0x00, 0x00));
            } else {
                batteryText.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            }
            String percent = String.valueOf(batteryLevel) + "%";
            batteryText.setText(percent);
        }
    }

    /**
     * Unfiltered battery display for type 666. Each broadcast's percent is shown as is, with no
     * validity range, start-up scan or 2% window. Voltage and current are read but not checked.
     * The bands and the 20% and 15% warnings work as in updateBatteryLevel, but here the 20% check
     * runs before the 15% one.
     */
    private void updateBatteryLevelLite() {

        int level = drone.getBattery().getPercent();
        drone.getBattery().getVoltage();
        drone.getBattery().getCurrent();

        if (level >= 80) {
            batteryOk = true;
            lowBatteryLayout.setVisibility(View.GONE);
            batteryView.setBackgroundResource(R.mipmap.battery_full);
        } else if (level < 80 && level >= 40) {
            batteryOk = true;
            lowBatteryLayout.setVisibility(View.GONE);
            batteryView.setBackgroundResource(R.mipmap.battery_high);
        } else if (level < 40 && level > 21) {
            batteryOk = true;
            lowBatteryLayout.setVisibility(View.GONE);
            batteryView.setBackgroundResource(R.mipmap.battery_medium);
        } else if (level <= 20) {
            Log.d("电池", "111" + level);
            batteryText.setTextColor(Color.rgb(0xff, 0x00, 0x00));
            lowBatteryLayout.setVisibility(View.VISIBLE);
            startBlink(lowBatteryText);
            batteryView.setBackgroundResource(R.mipmap.battery_low);
        }
        if (level == 20) {
            if (batteryOk) {
                vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, -1);
                batteryOk = false;
                vibrateAtCritical = true;
            }
            batteryText.setTextColor(Color.rgb(0xff, 0x00, 0x00));
        } else if (level <= 20) {
            batteryText.setTextColor(Color.rgb(0xff, 0x00, 0x00));
        } else {
            batteryText.setTextColor(Color.rgb(0xff, 0xff, 0xff));
        }
        // 15% triggers the same landing steps as the filtered version. ROTOR_LAND goes out on
        // every broadcast that still reports 15.
        if (level == 15) {
            AppState.modeState = 2;
            RtPreview.setTouchX(0);
            RtPreview.setTouchY(0);
            if (vibrateAtCritical) {
                vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, -1);
                vibrateAtCritical = false;
            }
            if (gimbalValue > 1000) {
                gimbalValue = 1000;
                rcChannels[7] = gimbalValue;
            }
            CommandSender.sendCommand(drone, MessageSource.ROTOR_LAND);
        }
        String percent = String.valueOf(level) + "%";
        batteryText.setText(percent);
    }


    private int wifiRssi;
    private List<ScanResult> scanResults;
    private static ImageView wifiImage;
    /**
     * Polls the connected network's RSSI every 100 ms, from onCreate until onDestroy cancels it.
     */
    private Timer wifiTimer;
    private WifiInfo connectionInfo = null;
    private WifiManager wifiManager = null;

    /**
     * Routes click handling for buttons and layouts, and touch handling for the pads, to this
     * activity. It dereferences fields that findViews fills, so it must run after findViews.
     * followRectView is looked up here, so stopFollowing and the follow callbacks depend on this
     * method having run.
     */
    private void bindClickListeners() {
        videoButton.setOnClickListener(this);
        arrowButton.setOnClickListener(this);
        rockerLayoutJ.setOnClickListener(this);
        rockerLayoutA.setOnClickListener(this);
        gimbalControlLayout.setOnClickListener(this);
        adjustButton.setOnClickListener(this);
        mediaButton.setOnClickListener(this);
        logoButton.setOnClickListener(this);
        burstButton.setOnClickListener(this);
        timedShotButton.setOnClickListener(this);
        settingView.setOnClickListener(this);
        videoStartButton.setOnClickListener(this);
        landButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        // All sixteen pad arrows and the two gimbal buttons use touch rather than click, because
        // they act separately on press and on release.
        upArrowView.setOnTouchListener(this);
        downArrowView.setOnTouchListener(this);
        leftArrowView.setOnTouchListener(this);
        rightArrowView.setOnTouchListener(this);
        upsView.setOnTouchListener(this);
        downsView.setOnTouchListener(this);
        leftsView.setOnTouchListener(this);
        rightsView.setOnTouchListener(this);
        ibUpView.setOnTouchListener(this);
        ibDownView.setOnTouchListener(this);
        ibLeftView.setOnTouchListener(this);
        ibRightView.setOnTouchListener(this);
        ibUpsView.setOnTouchListener(this);
        ibDownsView.setOnTouchListener(this);
        ibLeftsView.setOnTouchListener(this);
        ibRightsView.setOnTouchListener(this);
        adjustUpView.setOnTouchListener(this);
        adjustDownView.setOnTouchListener(this);
        takeoffButton.setOnClickListener(this);
        followButton.setOnClickListener(this);

        followRectView = (FollowRectView) findViewById(R.id.follow_rect_view);
        followRectView.setOnFollowRectListener(this);

        upperBodyText.setOnClickListener(this);
        customText.setOnClickListener(this);
    }

    /**
     * Reads the rocker preference, looks up every view from activity_main, and builds the
     * FollowController, which is handed to the RtPreview fragment through setFlyTracker. It must
     * run after setContentView so that the views and the fragment exist.
     */
    private void findViews() {

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // A "rockers" value of 1 turns RC sending on and 2 turns it off. Any other value keeps the
        // field's default of true.
        if (defaultPrefs.getInt("rockers", 1) == 1) {
            rockersEnabled = true;
        } else if (defaultPrefs.getInt("rockers", 1) == 2) {
            rockersEnabled = false;
        }
        lowBatteryText = (TextView) findViewById(R.id.tv_low_batt);
        modeText = (TextView) findViewById(R.id.tv_mode);
        sdCardText = (TextView) findViewById(R.id.tvsdcar);
        wifiWarningText = (TextView) findViewById(R.id.tvwifi);
        sdCardLayout = (RelativeLayout) findViewById(R.id.tvSD);
        followMeLayout = (RelativeLayout) findViewById(R.id.rl_follow_me);
        lowBatteryLayout = (RelativeLayout) findViewById(R.id.low_batt);
        wifiWarningLayout = (RelativeLayout) findViewById(R.id.tvWifi);
        // The SD card notice is shown when CameraController reports no camera. With one or more
        // cameras the notice keeps the visibility the layout gives it.
        cameraController = CameraController.getInstance();
        if (isCameraUnavailable()) {
            sdCardLayout.setVisibility(View.VISIBLE);
        }
        upArrowView = (ImageView) findViewById(R.id.Up);
        downArrowView = (ImageView) findViewById(R.id.down);
        leftArrowView = (ImageView) findViewById(R.id.left);
        rightArrowView = (ImageView) findViewById(R.id.right);
        upsView = (ImageView) findViewById(R.id.ups);
        downsView = (ImageView) findViewById(R.id.downs);
        leftsView = (ImageView) findViewById(R.id.lefts);
        rightsView = (ImageView) findViewById(R.id.rights);
        ibUpView = (ImageView) findViewById(R.id.ibUp);
        ibDownView = (ImageView) findViewById(R.id.ibDown);
        ibLeftView = (ImageView) findViewById(R.id.ibleft);
        ibRightView = (ImageView) findViewById(R.id.ibright);
        ibUpsView = (ImageView) findViewById(R.id.ibUps);
        ibDownsView = (ImageView) findViewById(R.id.ibDowns);
        ibLeftsView = (ImageView) findViewById(R.id.ibLefts);
        ibRightsView = (ImageView) findViewById(R.id.ibRights);
        batteryText = (TextView) findViewById(R.id.tv_battery);
        batteryView = (ImageView) findViewById(R.id.battery);
        heartbeatTimeoutText = (TextView) findViewById(R.id.tv_shilian);
        adjustUpView = (ImageView) findViewById(R.id.ib_adjust_up);
        adjustDownView = (ImageView) findViewById(R.id.ib_adjust_down);
        circleButton = (ImageButton) findViewById(R.id.circle);
        arrowButton = (ImageButton) findViewById(R.id.arrow);
        videoStartButton = (ImageButton) findViewById(R.id.video_starts);
        adjustButton = (ImageButton) findViewById(R.id.adjust);
        mediaButton = (ImageButton) findViewById(R.id.media);
        videoButton = (ImageButton) findViewById(R.id.ibVideo);
        settingView = (ImageView) findViewById(R.id.setting);
        logoButton = (ImageButton) findViewById(R.id.logos);
        timedShotButton = (ImageButton) findViewById(R.id.dingshi);
        burstButton = (ImageButton) findViewById(R.id.lianpai);
        rockerLayoutJ = (RelativeLayout) findViewById(R.id.rlRocker_j);
        rockerLayoutA = (RelativeLayout) findViewById(R.id.rlRocker_a);
        gimbalControlLayout = (RelativeLayout) findViewById(R.id.yunControl);
        landButton = (ImageButton) findViewById(R.id.land);
        gpsCountText = (TextView) findViewById(R.id.tv_gpsNumber);
        altitudeText = (TextView) findViewById(R.id.tv_altitude);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        takeoffButton = (ImageButton) findViewById(R.id.takeoff);
        followButton = (ImageButton) findViewById(R.id.surrounds);
        followValueText = (TextView) findViewById(R.id.tv_follow_value);
        upperBodyText = (TextView) findViewById(R.id.tv_upper_body);
        customText = (TextView) findViewById(R.id.tv_custon);

        // The controller reports tracking results through the FollowListener callbacks on this
        // activity.
        followController = new FollowController(this);
        followController.setListener(this);
        RtPreview preview = (RtPreview) getFragmentManager()
                .findFragmentById(R.id.preview);
        preview.setFlyTracker(followController);
    }

    Timer animTimer;

    /**
     * Paired crosswise: adjustDownThread holds a ThrottleUpThread started by ib_adjust_down, and
     * adjustUpThread holds a ThrottleDownThread started by ib_adjust_up.
     */
    ThrottleUpThread adjustDownThread;
    ThrottleDownThread adjustUpThread;

    /**
     * Raises gimbalValue by 5 every 20 ms while adjustActive stays true, caps it at 1800, and
     * copies it into channel 7. Example: starting from 1000 it reaches 1800 after 160 steps, about
     * 3.2 s, and holding longer leaves it there. The sleep comes first, so a touch shorter than 20
     * ms changes nothing.
     */
    class ThrottleUpThread extends Thread {
        @Override
        public void run() {
            try {
                while (adjustActive) {
                    Thread.sleep(20);
                    if (gimbalValue < 1800) {
                        gimbalValue += 5;
                    }
                    Log.d("舵机", "8" + gimbalValue);
                    rcChannels[7] = gimbalValue;
                    Log.d("舵机", "9" + gimbalValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

    /**
     * Lowers gimbalValue by 5 every 20 ms while adjustActive is true, stopping at 1000, and copies
     * it into channel 7. From 1800 it reaches the bottom in about 3.2 s.
     */
    class ThrottleDownThread extends Thread {
        @Override
        public void run() {
            try {
                while (adjustActive) {
                    Thread.sleep(20);
                    if (gimbalValue > 1000) {
                        gimbalValue -= 5;
                    }
                    rcChannels[7] = gimbalValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

    /**
     * Climb supervisor for the 666 takeoff. It runs on its own thread and checks every 500 ms
     * until climbMonitorRunning is false. It is started 2.8 s after the takeoff confirmation, when
     * channel 2 is already 1650.
     */
    private void startClimbMonitor() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (climbMonitorRunning) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Outside the 0.2 to 2.0 m band the climb is abandoned: channel 2 is centered,
                    // GUANGLIU_LOITER is sent and the loop ends. This includes the case where no
                    // speed broadcast has moved altitude off 0.
                    if (altitude < 0.2 || altitude > 2.0f) {
                        rcChannels[2] = 1500;
                        CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                        climbMonitorRunning = false;
                        break;
                    }
                    // This applies only while channel 2 still holds the 1650 set before the
                    // monitor started. The float comparison needs altitude to equal 0.3f exactly.
                    if (rcChannels[2] == 1650) {
                        if (altitude == 0.3f) {
                            rcChannels[2] = 1500;
                            CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                            climbMonitorRunning = false;
                            break;
                        }
                    }
                    // Climb phase: channel 2 is held at 1600 until altitude reaches 1.2 m.
                    // Example: readings of 0.5, 0.9 and 1.3 give 1600, then 1600, then center,
                    // loiter and stop.
                    if (!flightMode.equals("Land") && rcChannels[2] >= 1500) {
                        if (altitude >= 1.2) {
                            rcChannels[2] = 1500;
                            climbMonitorRunning = false;
                            CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                            // These posts run on mainHandler after this thread has exited. One
                            // second later channel 2 gets 1630 for 200 ms and then returns to
                            // 1500.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rcChannels[2] = 1630;
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rcChannels[2] = 1500;
                                        }
                                    }, 200);
                                }
                            }, 1000);
                        } else {
                            rcChannels[2] = 1600;
                        }
                    } else {
                        if (rcChannels[2] > 1500) {
                            rcChannels[2] = 1500;
                            CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                        }
                        climbMonitorRunning = false;
                        break;
                    }
                }

            }
        }).start();
    }


    /**
     * Holds channel 2 at 1700 while altitude is 1.2 m or less, then centers it and ends once
     * altitude reaches 1.3 m. Between 1.2 and 1.3 it writes nothing, so the 1700 set earlier
     * continues until 1.3 is seen. The loop re-checks continuously. The land confirmation also
     * ends it by clearing altitudeHoldRunning.
     */
    public Runnable altitudeHoldRunnable = new Runnable() {
        @Override
        public void run() {
            while (altitudeHoldRunning) {
                if (altitude <= 1.2) {
                    rcChannels[2] = 1700;
                } else if (altitude >= 1.3) {
                    rcChannels[2] = 1500;
                    altitudeHoldRunning = false;
                }
            }
        }
    };
    /**
     * Starts true. The takeoff chains set it true again right after starting the thread. The land
     * dialog and the 1.3 m check clear it.
     */
    private boolean altitudeHoldRunning = true;

    /**
     * Type 777 takeoff. It sends the fast calibration, neutralizes every channel, and refuses with
     * a toast when altitude is below 0.3 m, which includes the state before any speed broadcast.
     * Otherwise it unlocks when GPS accuracy is in (0, 1]. After 100 ms it starts RC sending, and
     * after another 100 ms it sends a velocity whose third constructor value is 1.5, then resets
     * the channels. With good accuracy it starts the altitude hold 5 s after that.
     */
    private void startTakeoff() {
        CalibrationCommands.sendFastCalibrationTop(drone);
        initRcOutputs();
        if (altitude < 0.3) {
            Toast.makeText(this, "飞机数据异常。请重新启动飞机.", Toast.LENGTH_LONG).show();
        } else if (altitude >= 0.3) {
            // With accuracy outside (0, 1] no unlock is sent, but the timed steps below still run.
            if ((drone.getGps().getAccuracy() <= 1) && drone.getGps().getAccuracy() > 0) {
                UnlockSender.sendUnlock(drone, true);
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        startRcSending();
                        // A Handler built with no arguments binds to the looper of the thread
                        // running this callback, which is the thread that mainHandler delivers on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VelocitySender.send(drone, new VelocityVector(0, 0, 1.5));
                                if ((drone.getGps().getAccuracy() <= 1) && drone.getGps().getAccuracy() > 0) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            altitudeThread = new Thread(altitudeHoldRunnable, "alt");
                                            altitudeThread.start();
                                            altitudeHoldRunning = true;
                                        }
                                    }, 5000);
                                }
                                // This reset runs about 200 ms after the call, not after the 5 s
                                // wait, so channel 2 sits at neutral until the altitude hold
                                // thread starts writing it.
                                resetRcOutputs();
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }


    /**
     * Same timed chain as startTakeoff, but without the fast calibration and the 0.3 m altitude
     * check. checkCalibration calls it once a calibration succeeds for a confirmed takeoff.
     */
    private void startTakeoffSimple() {
        initRcOutputs();
        if ((drone.getGps().getAccuracy() <= 1) && drone.getGps().getAccuracy() > 0) {
            UnlockSender.sendUnlock(drone, true);
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startRcSending();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VelocitySender.send(drone, new VelocityVector(0, 0, 1.5));
                            Log.d("qiyaji", "Bad Velocity11");
                            if ((drone.getGps().getAccuracy() <= 1) && drone.getGps().getAccuracy() > 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        altitudeThread = new Thread(altitudeHoldRunnable, "alt");
                                        altitudeThread.start();
                                        altitudeHoldRunning = true;
                                    }
                                }, 5000);
                            }
                            resetRcOutputs();
                        }
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * Puts channels 0 to 6 at 1500 and channel 7 at 1000, the bottom of the gimbal range.
     * gimbalValue itself is not reset, so the next gimbal button press continues from its old
     * value and rewrites channel 7.
     */
    public void initRcOutputs() {
        Log.d("initRcOutputs", "initRcOutputs===");
        for (int c = 0; c < rcChannels.length; c++) {
            if (c == 7) {
                rcChannels[c] = 1000;
            } else {
                rcChannels[c] = 1500;
            }
        }
    }

    /**
     * Same as initRcOutputs, but channel 2 goes to 1100. The 666 takeoff applies this before its
     * confirmation dialog, and the confirm chain later raises channel 2 to 1500 and then 1650.
     */
    public void resetRcOutputsLow() {
        Log.d("initRcOutputs", "initRcOutputs===");
        for (int c = 0; c < rcChannels.length; c++) {
            if (c == 7) {
                rcChannels[c] = 1000;
            } else if (c == 2) {
                rcChannels[c] = 1100;
            } else {
                rcChannels[c] = 1500;
            }
        }
    }

    /**
     * Same values as initRcOutputs, without the log line. Each takeoff chain calls it at its end.
     */
    public void resetRcOutputs() {
        for (int c = 0; c < rcChannels.length; c++) {
            if (c == 7) {
                rcChannels[c] = 1000;
            } else {
                rcChannels[c] = 1500;
            }
        }
    }


    /**
     * Display size in pixels, read in onCreate. centerRollFromX and adjustAuxFromY measure touch
     * points against its center.
     */
    private static int screenWidth, screenHeight;
    /**
     * One pass of the RC loop. While rockersEnabled is true, it queues itself for 20 ms later and
     * sends all eight channels. Once rockersEnabled is false, the next queued pass runs without
     * sending or requeueing, which ends the loop. stopRcSending ends it at once.
     */
    private Runnable rcSendRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d("摇杆", "rockers==runnable" + rockersEnabled);
                if (rockersEnabled) {
                    // Requeueing happens before the send, so the 20 ms rhythm continues even if
                    // RcSender throws. The catch below only prints the exception.
                    mainHandler.postDelayed(this, 20);
                    // At 10 m or more, any channel 2 value above 1500 is cut to 1500 before each
                    // send. Values below 1500 pass unchanged.
                    if (altitude >= 10.0f) {
                        if (rcChannels[2] > 1500) {
                            rcChannels[2] = 1500;
                        }
                    }
                    Log.d("MavLinkRC", "MavLinkRC==");
                    RcSender.send(drone, rcChannels);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The first pass runs 20 ms later. Each call queues one more pass of the same runnable, and
     * each pass requeues itself, so calls without stopRcSending between them add passes.
     * removeCallbacks in stopRcSending drops every queued one.
     */
    public void startRcSending() {
        mainHandler.postDelayed(rcSendRunnable, 20);
        rockersEnabled = true;
    }

    /**
     * Removes the queued passes but leaves rockersEnabled as it is, so a later startRcSending
     * resumes sending at once.
     */
    public void stopRcSending() {
        mainHandler.removeCallbacks(rcSendRunnable);
    }

    private boolean upReleased = true;
    public boolean adjustDownRunning = false;
    /**
     * Loop condition shared by both gimbal threads. Either adjust button sets it on press and
     * clears it on release, which ends whichever thread is running.
     */
    public boolean adjustActive = false;
    public boolean adjustUpRunning = false;
    boolean pendingFlag = false;
    /**
     * Channel 7 value that the gimbal threads step by 5 between 1000 and 1800. RTL, land and the
     * 15% battery steps pull it back to 1000.
     */
    int gimbalValue = 1000;


    /**
     * Number of further setFollowControlValue calls that keep channels 1 and 3 centered. It is set
     * to 5 when the tracker switches axis and to 15 on an area jump.
     */
    private int rockerLockCount = 0;

    /**
     * Loop flag for startClimbMonitor. The 666 confirm chain sets it true just before starting the
     * monitor, and every exit path inside the loop clears it.
     */
    private boolean climbMonitorRunning = true;
    /**
     * Press flags per pad group, so only one direction in each group can be held at a time. The ib
     * pads share these flags with the plain pads, so a held plain arrow also blocks the matching
     * ib group.
     */
    private boolean upPressed = false, downPressed = false, leftPressed = false, rightPressed = false;
    private boolean upsPressed = false, downsPressed = false, leftsPressed = false, rightsPressed = false;
    private boolean adjustUpPressed = false, adjustDownPressed = false;

    /**
     * Static handler for messages sent to it. What 1 shows pad layout A and what 2 shows layout J,
     * both with the operate icon. What 3 ends burst mode and what 4 ends timed shot, each setting
     * its camera value back to 0. It writes to static views, so messages must arrive after
     * findViews has run.
     */
    public static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    rockerLayoutA.setVisibility(View.VISIBLE);
                    rockerLayoutJ.setVisibility(View.GONE);
                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                    break;
                }
                case 2: {
                    rockerLayoutJ.setVisibility(View.VISIBLE);
                    rockerLayoutA.setVisibility(View.GONE);
                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                    break;
                }
                case 3: {
                    burstRunning = false;
                    burstButton.setBackgroundResource(R.mipmap.moment_lianpai_w);
                    GlobalInfo.getInstance().getCurrentCamera().getBurstFunction().setValue(0);
                    break;
                }
                case 4: {
                    timedShotRunning = false;
                    GlobalInfo.getInstance().getCurrentCamera().getTimerFunction().setValue(0);
                    timedShotButton.setBackgroundResource(R.mipmap.moment_yanshi_w);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Nudges channel 3 toward a touched x. More than 20 px right of center gives 1650, more than
     * 20 px left gives 1350, and channel 3 returns to 1500 after a delay. The delay is the offset
     * in whole 250 px steps times 1000 ms, in integer math. Example with width 1920: x 1300 is 340
     * px right, 340 / 250 = 1, so 1650 holds for 1000 ms. x 1100 gives a 0 ms hold. x 970 is
     * inside the dead zone, so only a 0 ms reset is posted.
     */
    public static void centerRollFromX(int x) {
        Log.d("坐标", "坐标====3");
        int time = 0;
        Log.d("坐标", "坐标====4");
        if (x > screenWidth / 2 + 20) {
            Log.d("坐标", "坐标====5");
            rcChannels[3] = 1650;
            time = (x - screenWidth / 2) / 250 * 1000;
            Log.d("坐标", "坐标====6");
        } else if (x < screenWidth / 2 - 20) {
            rcChannels[3] = 1350;
            time = (screenWidth / 2 - x) / 250 * 1000;
            Log.d("坐标", "坐标====7");
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rcChannels[3] = 1500;
                Log.d("坐标", "坐标====3");
            }
        }, time);
    }


    /**
     * Moves channel 7 from a touched y. More than 150 px above center lowers it by y / height ×
     * 900 × 0.9; more than 150 px below raises it by y / height × 900 × 0.2. The result is clamped
     * to 1000 through 1800. Example with height 1080: y 300 lowers by 225, so 1500 becomes 1275,
     * and y 900 raises by 150. The step scales with y itself, not with its distance from center.
     * gimbalValue is not updated, so the next gimbal button press overwrites this value.
     */
    public static void adjustAuxFromY(int y) {
        if (y < screenHeight / 2 - 150) {
            if (rcChannels[7] - (double) y / screenHeight * 900 * 0.9 < 1000) {
                rcChannels[7] = 1000;
            } else {
                rcChannels[7] -= ((double) y / screenHeight) * 900 * 0.9;
            }
        } else if (y > screenHeight / 2 + 150) {
            if (rcChannels[7] + (double) y / screenHeight * 900 * 0.2 > 1800) {
                rcChannels[7] = 1800;
            } else {
                rcChannels[7] += ((double) y / screenHeight) * 900 * 0.2;
            }
        }
    }

    /**
     * Turns tracker output into channels 1 and 3 so that at most one of them is off 1500 at a
     * time, and roll wins when both are off center. Switching axis, or a pitch move while the
     * target's area jumps, first centers both and sets rockerLockCount. Example: pitch 1600 is
     * active when roll 1400 arrives. Channel 1 is not neutral, so both go to 1500 with a lock of
     * 5. The next five calls stay centered whatever they carry, and the sixth applies the roll.
     */
    public void setFollowControlValue(int pitch, int roll, float areaAvr, float areaRatio) {
        Log.d("MainActivity", "setFollowControlValue: P:" + pitch + " R:" + roll);
        if (rockerLockCount > 0) {
            Log.d("MainActivity", "setFollowControlValue: locked " + rockerLockCount);
            rcChannels[1] = 1500;
            rcChannels[3] = 1500;
            rockerLockCount--;
        } else if (pitch == 1500 && roll == 1500) {
            rcChannels[1] = pitch;
            rcChannels[3] = roll;
        } else if (roll != 1500) {
            if (rcChannels[1] != 1500) {
                rockerLockCount = 5;
                rcChannels[1] = 1500;
                rcChannels[3] = 1500;
            } else {
                rcChannels[1] = 1500;
                rcChannels[3] = roll;
            }
        } else if (pitch != 1500) {
            if (rcChannels[3] != 1500) {
                rockerLockCount = 5;
                rcChannels[1] = 1500;
                rcChannels[3] = 1500;
            } else {
                rcChannels[1] = pitch;
                rcChannels[3] = 1500;
                // Hold still for a while when the target area jumps against the pitch direction
                if (areaAvr < 1 && areaRatio > 0.05f) {
                    // Example: areaAvr 0.8 with areaRatio 0.1, or areaAvr 1.5 with areaRatio -0.1,
                    // cancels the pitch just set and holds center for 15 calls. An areaAvr of
                    // exactly 1 never triggers the lock.
                    rockerLockCount = 15;
                    rcChannels[1] = 1500;
                    rcChannels[3] = 1500;
                } else if (areaAvr > 1 && areaRatio < -0.05f) {
                    rockerLockCount = 15;
                    rcChannels[1] = 1500;
                    rcChannels[3] = 1500;
                }
            }
        }
    }

    /**
     * Two lines: the satellite count, then the raw accuracy value.
     */
    private void updateGpsText() {
        gpsCountText.setText(drone.getGps().getSatelliteCount() + "\n" + drone.getGps().getAccuracy());
    }

    /**
     * A 1 s alpha fade that reverses and repeats forever. A view that already has one keeps it, so
     * repeated calls do not restart the fade.
     */
    private static void startBlink(TextView text) {
        if (text.getAnimation() != null)
            return;
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        text.setAnimation(alphaAnimation);
    }

    /**
     * Gate for the RC loop: while true, rcSendRunnable keeps requeueing. The exit dialogs and
     * onDestroy clear it, and startRcSending, onDroneConnected and onCreate set it.
     */
    private boolean rockersEnabled = true;
    /**
     * Allows the firmware date check in droneReceiver to run once per instance.
     */
    private boolean timeChecked = true;

    /**
     * Only reached on calibration broadcasts for drone type 777. The status text must contain
     * "Calibration successful" and a takeoff must already be confirmed; that confirmation is used
     * up here, so a later calibration needs a new one.
     */
    private void checkCalibration() {
        if (drone.getStatus().getMessage().contains("Calibration successful") && AppState.takeoffState == 999999) {
            AppState.takeoffState = 0;
            startTakeoffSimple();
        }
    }

    private static void hideHeartbeatWarning() {
        heartbeatTimeoutText.setVisibility(View.GONE);
    }

    /**
     * Stops RC sending but leaves rockersEnabled set, so onDroneConnected can restart the loop.
     */
    @Override
    protected void onDroneDisconnected() {
        stopRcSending();
    }

    /**
     * Parses "MMM dd yyyy" with English month names, such as "Jun 01 2019", and returns null when
     * the text does not match. Each call builds its own SimpleDateFormat, so no formatter is
     * shared between calls.
     */
    public static Date parseDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
        Date myDate = null;
        try {
            myDate = f.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return myDate;
    }

    /**
     * Same parse as parseDate. droneReceiver uses it for the fixed cutoff date.
     */
    public static Date parseDateSecond(String s) {
        SimpleDateFormat f = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
        Date dateOutExpired = null;
        try {
            dateOutExpired = f.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateOutExpired;
    }

    /**
     * Reads the scan results the system already holds; no new scan is started here. It keeps
     * results at -50 dBm or stronger and sets AppState.wifiState to 4 when at least two remain.
     * With Wi-Fi off nothing changes. Example: -40, -45 and -70 get 28 from the filter and then 4.
     * -40 and -70 leave 28. A single -40 sets neither, so the earlier value stays. The takeoff
     * handler reads the result to pick its dialog.
     */
    private void scanWifi() {
        if (wifiManager.isWifiEnabled()) {
            scanResults = wifiManager.getScanResults();
            scanResults = filterScanResults(scanResults);
            for (ScanResult result : scanResults) {
                if (result.level >= -50 && scanResults.size() >= 2) {
                    AppState.wifiState = 4;
                }
            }
        }
    }

    /**
     * Drops results weaker than -50 dBm and sets AppState.wifiState to 28 for each one dropped. It
     * returns a new list and leaves the list passed in as it was.
     */
    private List<ScanResult> filterScanResults(List<ScanResult> scanResults) {
        Log.d("扫描结果", "==XT200===" + scanResults.size());
        List<ScanResult> outlist = new ArrayList<>();
        for (ScanResult result : scanResults) {
            if (result.level >= -50) {
                outlist.add(result);
            } else {
                AppState.wifiState = 28;
            }
        }
        return outlist;
    }

    /**
     * Off the UI thread, points the camera's file selection at the last entry of its value list.
     * With an empty list the index set is -1.
     */
    class LastIndexThread extends Thread {
        @Override
        public void run() {
            String[] fileNames = GlobalInfo.getInstance().getCurrentCamera().getFileFunction().getValueList();
            GlobalInfo.getInstance().getCurrentCamera().getFileFunction().setValue(fileNames.length - 1);
            super.run();
        }
    }

    /**
     * Off the UI thread, sets the camera timer value to 4. A second tap on the timed-shot button
     * sets it back to 0.
     */
    class TimedShotThread extends Thread {
        @Override
        public void run() {
            GlobalInfo.getInstance().getCurrentCamera().getTimerFunction().setValue(4);
            super.run();
        }
    }

    /**
     * Handles press, release and drag for every pad. A press sets the pad's channel from the
     * stored "modes" setting, 1 to 3, and marks the pad pressed, but only when no pad of the same
     * group is held. A release, or a drag that leaves the view's measured bounds, returns the
     * channel to 1500. Returning true consumes every event. A "modes" value outside 1 to 3 still
     * marks the pad pressed but leaves the channel unchanged.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // Up sets channel 2 to 1750 in all three modes (1300 + 450, 1350 + 400 and 1400 +
            // 350), and only below 10 m. At 10 m or more the press is marked but the channel is
            // left alone, in line with the cap in rcSendRunnable.
            case R.id.Up: {
                float width = upArrowView.getMeasuredWidth();
                float height = upArrowView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upPressed && !downPressed && !leftPressed && !rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                if (altitude < 10.0f) {
                                    rcChannels[2] = 1300 + 450;
                                }

                            }
                            if (modes == 2) {
                                if (altitude < 10.0f) {
                                    rcChannels[2] = 1350 + 400;
                                }

                            }
                            if (modes == 3) {
                                if (altitude < 10.0f) {
                                    rcChannels[2] = 1400 + 350;
                                }

                            }
                            upArrowView.setImageResource(R.mipmap.moment_up);
                            upPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (upPressed) {

                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[2] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[2] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[2] = 1500;
                            }
                            upArrowView.setImageResource(R.mipmap.up_b);
                            upPressed = false;
                            upReleased = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        // Dragging out of the view while held counts as a release. Moving back in
                        // does not press again, because only ACTION_DOWN presses.
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (upPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[2] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[2] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[2] = 1500;
                                }
                                upArrowView.setImageResource(R.mipmap.up_b);
                                upPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Down sets channel 2 to 1250 in every mode (1300 - 50, 1350 - 100 and 1400 - 150),
            // with no height check.
            case R.id.down: {
                float width = downArrowView.getMeasuredWidth();
                float height = downArrowView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upPressed && !downPressed && !leftPressed && !rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[2] = 1300 - 50;
                            }
                            if (modes == 2) {
                                rcChannels[2] = 1350 - 100;
                            }
                            if (modes == 3) {
                                rcChannels[2] = 1400 - 150;
                            }
                            downArrowView.setImageResource(R.mipmap.moment_down);
                            downPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (downPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[2] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[2] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[2] = 1500;
                            }
                            downArrowView.setImageResource(R.mipmap.down_b);
                            downPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (downPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[2] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[2] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[2] = 1500;
                                }
                                downArrowView.setImageResource(R.mipmap.down_b);
                                downPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 1 gets 1400, 1350 or 1300 for modes 1, 2 and 3, so a higher mode moves
            // further from 1500.
            case R.id.ups: {
                float width = upsView.getMeasuredWidth();
                float height = upsView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upsPressed && !downsPressed && !leftsPressed && !rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[1] = 1400;
                            }
                            if (modes == 2) {
                                rcChannels[1] = 1350;
                            }
                            if (modes == 3) {
                                rcChannels[1] = 1300;
                            }
                            upsView.setImageResource(R.mipmap.moment_ups);
                            upsPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (upsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[1] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[1] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[1] = 1500;
                            }
                            upsView.setImageResource(R.mipmap.ups_b);
                            upsPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (upsPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[1] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[1] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[1] = 1500;
                                }
                                upsView.setImageResource(R.mipmap.ups_b);
                                upsPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 1 in the other direction: 1600, 1650 or 1700.
            case R.id.downs: {
                float width = downsView.getMeasuredWidth();
                float height = downsView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upsPressed && !downsPressed && !leftsPressed && !rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[1] = 1600;
                            }
                            if (modes == 2) {
                                rcChannels[1] = 1650;
                            }
                            if (modes == 3) {
                                rcChannels[1] = 1700;
                            }
                            downsView.setImageResource(R.mipmap.moment_downs);
                            downsPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (downsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[1] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[1] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[1] = 1500;
                            }
                            downsView.setImageResource(R.mipmap.downs_b);
                            downsPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (downsPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[1] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[1] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[1] = 1500;
                                }
                                downsView.setImageResource(R.mipmap.downs_b);
                                downsPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 3 is set to 1350 in every mode, and the right arrow mirrors it at 1650.
            case R.id.left: {
                float width = leftArrowView.getMeasuredWidth();
                float height = leftArrowView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upPressed && !downPressed && !leftPressed && !rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[3] = 1350;
                            }
                            if (modes == 2) {
                                rcChannels[3] = 1350;
                            }
                            if (modes == 3) {
                                rcChannels[3] = 1350;
                            }
                            leftArrowView.setImageResource(R.mipmap.moment_left);
                            leftPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (leftPressed) {

                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[3] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[3] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[3] = 1500;
                            }
                            leftArrowView.setImageResource(R.mipmap.left_b);
                            leftPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (leftPressed) {

                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[3] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[3] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[3] = 1500;
                                }
                                leftArrowView.setImageResource(R.mipmap.left_b);
                                leftPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 0: 1300 + 100, 1350 + 0 and 1400 - 100 give 1400, 1350 and 1300.
            case R.id.lefts: {
                float width = leftsView.getMeasuredWidth();
                float height = leftsView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upsPressed && !downsPressed && !leftsPressed && !rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[0] = 1300 + 100;
                            }
                            if (modes == 2) {
                                rcChannels[0] = 1350 + 0;
                            }
                            if (modes == 3) {
                                rcChannels[0] = 1400 - 100;
                            }
                            leftsView.setImageResource(R.mipmap.moment_lefts);
                            leftsPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (leftsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[0] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[0] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[0] = 1500;
                            }
                            leftsView.setImageResource(R.mipmap.lefts_b);
                            leftsPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (leftsPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[0] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[0] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[0] = 1500;
                                }
                                leftsView.setImageResource(R.mipmap.lefts_b);
                                leftsPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 3 goes to 1650 in every mode, the same value centerRollFromX uses for a
            // nudge to the right.
            case R.id.right: {
                float width = rightArrowView.getMeasuredWidth();
                float height = rightArrowView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upPressed && !downPressed && !leftPressed && !rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[3] = 1650;
                            }
                            if (modes == 2) {
                                rcChannels[3] = 1650;
                            }
                            if (modes == 3) {
                                rcChannels[3] = 1650;
                            }
                            rightArrowView.setImageResource(R.mipmap.moment_right);
                            rightPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[3] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[3] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[3] = 1500;
                            }
                            rightArrowView.setImageResource(R.mipmap.right_b);
                            rightPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (rightPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[3] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[3] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[3] = 1500;
                                }
                                rightArrowView.setImageResource(R.mipmap.right_b);
                                rightPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 0 gets 1600, 1650 or 1700.
            case R.id.rights: {
                float width = rightsView.getMeasuredWidth();
                float height = rightsView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upsPressed && !downsPressed && !leftsPressed && !rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[0] = 1600;
                            }
                            if (modes == 2) {
                                rcChannels[0] = 1650;
                            }
                            if (modes == 3) {
                                rcChannels[0] = 1700;
                            }
                            rightsView.setImageResource(R.mipmap.moment_rights);
                            rightsPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[0] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[0] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[0] = 1500;
                            }
                            rightsView.setImageResource(R.mipmap.rights_b);
                            rightsPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (rightsPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[0] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[0] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[0] = 1500;
                                }
                                rightsView.setImageResource(R.mipmap.rights_b);
                                rightsPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // The ib pads are guarded by the upPressed group flags but drive channel 1 here, like
            // ups in the plain set, while ibUps below drives channel 2. A held Up arrow therefore
            // blocks ibUp, ibDown, ibleft and ibright.
            case R.id.ibUp: {
                float width = ibUpView.getMeasuredWidth();
                float height = ibUpView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upPressed && !downPressed && !leftPressed && !rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[1] = 1400;
                            }
                            if (modes == 2) {
                                rcChannels[1] = 1350;
                            }
                            if (modes == 3) {
                                rcChannels[1] = 1300;
                            }
                            ibUpView.setImageResource(R.mipmap.moment_ups);
                            upPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (upPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[1] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[1] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[1] = 1500;
                            }
                            ibUpView.setImageResource(R.mipmap.ups_b);
                            upPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (upPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[1] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[1] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[1] = 1500;
                                }
                                ibUpView.setImageResource(R.mipmap.ups_b);
                                upPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 1 gets 1600, 1650 or 1700, the same as downs.
            case R.id.ibDown: {
                float width = ibDownView.getMeasuredWidth();
                float height = ibDownView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upPressed && !downPressed && !leftPressed && !rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[1] = 1600;
                            }
                            if (modes == 2) {
                                rcChannels[1] = 1650;
                            }
                            if (modes == 3) {
                                rcChannels[1] = 1700;
                            }
                            ibDownView.setImageResource(R.mipmap.moment_downs);
                            downPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (downPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[1] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[1] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[1] = 1500;
                            }
                            ibDownView.setImageResource(R.mipmap.downs_b);
                            downPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (downPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[1] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[1] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[1] = 1500;
                                }
                                ibDownView.setImageResource(R.mipmap.downs_b);
                                downPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 3 gets 1350, 1350 or 1300, so only mode 3 differs from the plain left arrow.
            case R.id.ibleft: {
                float width = ibLeftView.getMeasuredWidth();
                float height = ibLeftView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upPressed && !downPressed && !leftPressed && !rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[3] = 1350;
                            }
                            if (modes == 2) {
                                rcChannels[3] = 1350;
                            }
                            if (modes == 3) {
                                rcChannels[3] = 1300;
                            }
                            ibLeftView.setImageResource(R.mipmap.moment_left);
                            leftPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (leftPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[3] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[3] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[3] = 1500;
                            }
                            ibLeftView.setImageResource(R.mipmap.left_b);
                            leftPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (leftPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[3] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[3] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[3] = 1500;
                                }
                                ibLeftView.setImageResource(R.mipmap.left_b);
                                leftPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 3 gets 1650, 1650 or 1700.
            case R.id.ibright: {
                float width = ibRightView.getMeasuredWidth();
                float height = ibRightView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upPressed && !downPressed && !leftPressed && !rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[3] = 1650;
                            }
                            if (modes == 2) {
                                rcChannels[3] = 1650;
                            }
                            if (modes == 3) {
                                rcChannels[3] = 1700;
                            }
                            ibRightView.setImageResource(R.mipmap.moment_right);
                            rightPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (rightPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[3] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[3] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[3] = 1500;
                            }
                            ibRightView.setImageResource(R.mipmap.right_b);
                            rightPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (rightPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[3] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[3] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[3] = 1500;
                                }
                                ibRightView.setImageResource(R.mipmap.right_b);
                                rightPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 2 goes to 1750 in every mode, like Up but without the 10 m check.
            // rcSendRunnable still cuts it to 1500 at 10 m or more.
            case R.id.ibUps: {
                float width = ibUpsView.getMeasuredWidth();
                float height = ibUpsView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upsPressed && !downsPressed && !leftsPressed && !rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[2] = 1750;
                            }
                            if (modes == 2) {
                                rcChannels[2] = 1750;
                            }
                            if (modes == 3) {
                                rcChannels[2] = 1750;
                            }
                            ibUpsView.setImageResource(R.mipmap.moment_up);
                            upsPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (upsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[2] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[2] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[2] = 1500;
                            }
                            ibUpsView.setImageResource(R.mipmap.up_b);
                            upsPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (upsPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[2] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[2] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[2] = 1500;
                                }
                                ibUpsView.setImageResource(R.mipmap.up_b);
                                upsPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 2 goes to 1250 in every mode, matching the plain down arrow.
            case R.id.ibDowns: {
                float width = ibDownsView.getMeasuredWidth();
                float height = ibDownsView.getMeasuredHeight();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upsPressed && !downsPressed && !leftsPressed && !rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[2] = 1250;
                            }
                            if (modes == 2) {
                                rcChannels[2] = 1250;
                            }
                            if (modes == 3) {
                                rcChannels[2] = 1250;
                            }
                            ibDownsView.setImageResource(R.mipmap.moment_down);
                            downsPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (downsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[2] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[2] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[2] = 1500;
                            }
                            ibDownsView.setImageResource(R.mipmap.down_b);
                            downsPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (downsPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[2] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[2] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[2] = 1500;
                                }
                                ibDownsView.setImageResource(R.mipmap.down_b);
                                downsPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 0 gets 1400, 1350 or 1300.
            case R.id.ibLefts: {
                float width = ibLeftsView.getMeasuredWidth();
                float height = ibLeftsView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upsPressed && !downsPressed && !leftsPressed && !rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[0] = 1400;
                            }
                            if (modes == 2) {
                                rcChannels[0] = 1350;
                            }
                            if (modes == 3) {
                                rcChannels[0] = 1300;
                            }
                            ibLeftsView.setImageResource(R.mipmap.moment_lefts);
                            leftsPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (leftsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[0] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[0] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[0] = 1500;
                            }
                            ibLeftsView.setImageResource(R.mipmap.lefts_b);
                            leftsPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (leftsPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[0] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[0] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[0] = 1500;
                                }
                                ibLeftsView.setImageResource(R.mipmap.lefts_b);
                                leftsPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Channel 0 gets 1600, 1650 or 1700.
            case R.id.ibRights: {
                float width = ibRightsView.getMeasuredWidth();
                float height = ibRightsView.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!upsPressed && !downsPressed && !leftsPressed && !rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[0] = 1600;
                            }
                            if (modes == 2) {
                                rcChannels[0] = 1650;
                            }
                            if (modes == 3) {
                                rcChannels[0] = 1700;
                            }
                            ibRightsView.setImageResource(R.mipmap.moment_rights);
                            rightsPressed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (rightsPressed) {
                            int modes = PrefsHelper.getInt(this, "modes", 1);
                            if (modes == 1) {
                                rcChannels[0] = 1500;
                            }
                            if (modes == 2) {
                                rcChannels[0] = 1500;
                            }
                            if (modes == 3) {
                                rcChannels[0] = 1500;
                            }
                            ibRightsView.setImageResource(R.mipmap.rights_b);
                            rightsPressed = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                            if (rightsPressed) {
                                int modes = PrefsHelper.getInt(this, "modes", 1);
                                if (modes == 1) {
                                    rcChannels[0] = 1500;
                                }
                                if (modes == 2) {
                                    rcChannels[0] = 1500;
                                }
                                if (modes == 3) {
                                    rcChannels[0] = 1500;
                                }
                                ibRightsView.setImageResource(R.mipmap.rights_b);
                                rightsPressed = false;
                            }
                        }
                        break;
                    }
                }
                break;
            }

            // Starts a ThrottleUpThread, which raises gimbalValue and channel 7, and releasing
            // clears adjustActive to end it. ACTION_MOVE is not handled here, so dragging off the
            // button keeps the thread running until the finger lifts.
            case R.id.ib_adjust_down: {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        adjustActive = true;
                        adjustDownView.setImageResource(R.mipmap.moment_duoji_down);
                        adjustDownThread = new ThrottleUpThread();
                        adjustDownThread.start();
                        adjustDownPressed = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (adjustDownPressed) {
                            if (adjustDownThread != null) {
                                adjustActive = false;
                            }
                            adjustDownView.setImageResource(R.mipmap.moment_duoji_down_w);
                            adjustActive = false;
                            adjustDownPressed = false;
                        }
                        break;
                    }
                }
                break;
            }
            // Starts a ThrottleDownThread, which lowers gimbalValue. Clearing adjustActive on
            // release is what ends the thread.
            case R.id.ib_adjust_up: {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        adjustActive = true;
                        adjustUpThread = new ThrottleDownThread();
                        adjustUpThread.start();
                        adjustUpView.setImageResource(R.mipmap.moment_duoji_up);
                        adjustUpPressed = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (adjustUpPressed) {
                            if (adjustUpThread != null) {
                                adjustUpRunning = false;
                            }
                            adjustUpView.setImageResource(R.mipmap.moment_duoji_up_w);
                            adjustActive = false;
                            adjustUpPressed = false;
                        }
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * For drone type 777, an "Alt disparity" status disarms the drone. If a confirmed takeoff is
     * still waiting for its calibration, the whole startTakeoff sequence then runs again.
     */
    @Override
    protected void onAutopilotFailsafe(String status) {
        Log.d("测试时间", "warning" + status);
        if (AppState.droneType == 777 && status.contains("Alt disparity")) {
            UnlockSender.sendUnlock(drone, false);
            if (AppState.takeoffState == 999999) {
                startTakeoff();
            }
        }
    }

    /**
     * One switch for every click: navigation, confirmation dialogs, pad layout toggles, camera
     * modes, takeoff and follow. Most actions run only in a dialog's positive button. The land,
     * RTL and follow buttons also check a flag that records whether their dialog was already
     * shown.
     */
    @Override
    public void onClick(View v) {
        Log.d("lianpai", "lianpai333333333333" + burstRunning);
        switch (v.getId()) {
            case R.id.media: {
                startActivity(new Intent(this, MediaActivity.class));
                break;
            }
            case R.id.setting: {
                startActivity(new Intent(this, SettingActivity.class));
                break;
            }
            // A confirmed exit finishes the activity and clears rockersEnabled, so the RC loop
            // stops after its next pass. onDestroy stops it again.
            case R.id.logos: {
                new ConfirmDialog(this)
                        .init()
                        .setTitle("提示")
                        .setIcon(R.mipmap.moment_backs)
                        .setMessage(R.string.logos)
                        .setPositiveButton(R.string.confirm_exit, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                rockersEnabled = false;
                                Log.d("摇杆", "rockers==退出界面" + rockersEnabled);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
                break;
            }

            // A second tap while a return is active cancels it. With accuracy in (0, 2], type 777
            // sends ROTOR_POSHOLD and type 666 sends ROTOR_LOITER. Otherwise GUANGLIU_LOITER is
            // sent.
            case R.id.circle: {
                if (!rtlDialogEnabled) {
                    if (drone.getGps().getAccuracy() <= 2 && drone.getGps().getAccuracy() > 0) {
                        if (AppState.droneType == 777) {
                            CommandSender.sendCommand(drone, MessageSource.ROTOR_POSHOLD);
                        } else if (AppState.droneType == 666) {
                            CommandSender.sendCommand(drone, MessageSource.ROTOR_LOITER);
                        }
                    } else {
                        CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                    }
                    circleButton.setBackgroundResource(R.mipmap.moment_land_w);
                    rtlDialogEnabled = true;
                } else {
                    new ConfirmDialog(this)
                            .init()
                            .setTitle("提示")
                            .setIcon(R.mipmap.moment_land)
                            .setMessage(R.string.rtl)
                            .setPositiveButton(R.string.ensure, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // RTL needs accuracy in (0, 1] for type 777 and in (0, 2] for
                                    // type 666; below that only a toast is shown. rtlDialogEnabled
                                    // is already false at that point, so the next tap takes the
                                    // cancel path even though no return was sent.
                                    if (AppState.droneType == 777) {
                                        if (drone.getGps().getAccuracy() <= 1 && drone.getGps().getAccuracy() > 0) {
                                            CommandSender.sendCommand(drone, MessageSource.ROTOR_RTL);
                                            circleButton.setBackgroundResource(R.mipmap.moment_land);
                                            if (gimbalValue > 1000) {
                                                gimbalValue = 1000;
                                                rcChannels[7] = gimbalValue;
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.this, "当前卫星精度不够enough", Toast.LENGTH_LONG).show();
                                        }
                                    } else if (AppState.droneType == 666) {
                                        if (drone.getGps().getAccuracy() <= 2 && drone.getGps().getAccuracy() > 0) {
                                            CommandSender.sendCommand(drone, MessageSource.ROTOR_RTL);
                                            circleButton.setBackgroundResource(R.mipmap.moment_land);
                                            if (gimbalValue > 1000) {
                                                gimbalValue = 1000;
                                                rcChannels[7] = gimbalValue;
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.this, "当前卫星精度不够enough", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rtlDialogEnabled = true;
                                }
                            })
                            .show();
                    // Cleared as soon as the dialog is shown, not on confirm. Only the negative
                    // button and a disarm broadcast set it back.
                    rtlDialogEnabled = false;
                }
                break;
            }
            // Shows or hides the pad layout chosen by the "rocker" setting: 0 and 1 use layout A,
            // 2 uses layout J. Nothing changes while the gimbal panel is open. Setting 0 decides
            // by the layout's own visibility, while settings 1 and 2 decide by photoModeFlag.
            // rockerState becomes 3 when pads are shown and 4 when they are hidden.
            case R.id.arrow: {
                int rockerSetting = prefs.getInt("rocker", 1);
                switch (rockerSetting) {
                    case 0: {
                        if (gimbalControlLayout.getVisibility() == View.GONE) {
                            if (photoModeFlag) {
                                if (rockerLayoutA.getVisibility() == View.GONE) {
                                    rockerLayoutA.setVisibility(View.VISIBLE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                    AppState.rockerState = 3;
                                } else {
                                    rockerLayoutA.setVisibility(View.GONE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                    AppState.rockerState = 4;
                                }
                                photoModeFlag = false;
                            } else {
                                if (rockerLayoutA.getVisibility() == View.VISIBLE) {
                                    rockerLayoutA.setVisibility(View.GONE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                    AppState.rockerState = 4;
                                } else {
                                    rockerLayoutA.setVisibility(View.VISIBLE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                    AppState.rockerState = 3;
                                }
                                photoModeFlag = true;
                            }
                        }
                        break;
                    }
                    case 1: {
                        rockerLayoutJ.setVisibility(View.GONE);
                        if (gimbalControlLayout.getVisibility() == View.GONE) {
                            if (photoModeFlag) {
                                rockerLayoutA.setVisibility(View.GONE);
                                arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                photoModeFlag = false;
                                AppState.rockerState = 4;
                            } else {
                                rockerLayoutA.setVisibility(View.VISIBLE);
                                arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                photoModeFlag = true;
                                AppState.rockerState = 3;
                            }
                        }
                        break;
                    }
                    case 2: {
                        rockerLayoutA.setVisibility(View.GONE);
                        if (gimbalControlLayout.getVisibility() == View.GONE) {
                            if (photoModeFlag) {
                                rockerLayoutJ.setVisibility(View.GONE);
                                arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                photoModeFlag = false;
                                AppState.rockerState = 4;
                            } else {
                                rockerLayoutJ.setVisibility(View.VISIBLE);
                                arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                photoModeFlag = true;
                                AppState.rockerState = 3;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Opens or closes the gimbal panel. Opening hides the pad layout and records in
            // rockerWasVisible whether it was up, and closing puts it back as it was. Settings 0
            // and 1 run the same code on layout A, and setting 2 runs it on layout J.
            case R.id.adjust: {
                int rockerSetting = prefs.getInt("rocker", 1);
                switch (rockerSetting) {
                    case 0: {
                        if (gimbalControlLayout.getVisibility() == View.GONE) {
                            if (rockerLayoutA.getVisibility() == View.VISIBLE) {
                                rockerLayoutA.setVisibility(View.GONE);
                                arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                rockerWasVisible = true;
                            } else if (rockerLayoutA.getVisibility() == View.GONE) {
                                rockerWasVisible = false;
                            }
                            gimbalControlLayout.setVisibility(View.VISIBLE);
                            adjustButton.setBackgroundResource(R.mipmap.moment_duoji);
                        } else if (gimbalControlLayout.getVisibility() == View.VISIBLE) {
                            gimbalControlLayout.setVisibility(View.GONE);
                            adjustButton.setBackgroundResource(R.mipmap.moment_duoji_w);
                            if (rockerWasVisible) {
                                if (rockerLayoutA.getVisibility() == View.GONE) {
                                    rockerLayoutA.setVisibility(View.VISIBLE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                }
                            } else {
                                if (rockerLayoutA.getVisibility() == View.VISIBLE) {
                                    rockerLayoutA.setVisibility(View.GONE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (gimbalControlLayout.getVisibility() == View.GONE) {
                            if (rockerLayoutA.getVisibility() == View.VISIBLE) {
                                rockerLayoutA.setVisibility(View.GONE);
                                arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                rockerWasVisible = true;
                            } else if (rockerLayoutA.getVisibility() == View.GONE) {
                                rockerWasVisible = false;
                            }
                            gimbalControlLayout.setVisibility(View.VISIBLE);
                            adjustButton.setBackgroundResource(R.mipmap.moment_duoji);
                        } else if (gimbalControlLayout.getVisibility() == View.VISIBLE) {
                            gimbalControlLayout.setVisibility(View.GONE);
                            adjustButton.setBackgroundResource(R.mipmap.moment_duoji_w);
                            if (rockerWasVisible) {
                                if (rockerLayoutA.getVisibility() == View.GONE) {
                                    rockerLayoutA.setVisibility(View.VISIBLE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                }
                            } else {
                                if (rockerLayoutA.getVisibility() == View.VISIBLE) {
                                    rockerLayoutA.setVisibility(View.GONE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (gimbalControlLayout.getVisibility() == View.GONE) {
                            if (rockerLayoutJ.getVisibility() == View.VISIBLE) {
                                rockerLayoutJ.setVisibility(View.GONE);
                                arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                rockerWasVisible = true;
                            } else if (rockerLayoutJ.getVisibility() == View.GONE) {
                                rockerWasVisible = false;
                            }
                            gimbalControlLayout.setVisibility(View.VISIBLE);
                            adjustButton.setBackgroundResource(R.mipmap.moment_duoji);
                        } else if (gimbalControlLayout.getVisibility() == View.VISIBLE) {
                            gimbalControlLayout.setVisibility(View.GONE);
                            adjustButton.setBackgroundResource(R.mipmap.moment_duoji_w);
                            if (rockerWasVisible) {
                                if (rockerLayoutJ.getVisibility() == View.GONE) {
                                    rockerLayoutJ.setVisibility(View.VISIBLE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                }
                            } else {
                                if (rockerLayoutJ.getVisibility() == View.VISIBLE) {
                                    rockerLayoutJ.setVisibility(View.GONE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Flips photoModeFlag and the camera icon. Turning it on from false also sets
            // AppState.cameraState to 1100001. Nothing in this class resets that value, so every
            // later follow tap clicks this button again.
            case R.id.video_starts: {
                if (photoModeFlag) {
                    videoStartButton.setBackgroundResource(R.mipmap.moment_takephoto_w);
                } else {
                    videoStartButton.setBackgroundResource(R.mipmap.moment_takephoto);
                    AppState.cameraState = 1100001;
                }
                photoModeFlag = !photoModeFlag;
                break;
            }
            // Changes only the icon and videoMode; no camera call is made here.
            case R.id.ibVideo: {
                if (!videoMode) {
                    videoButton.setBackgroundResource(R.mipmap.moment_zhaoxiang);
                    videoMode = true;
                } else {
                    videoButton.setBackgroundResource(R.mipmap.moment_videojing);
                    videoMode = false;
                }
                break;
            }

            // Two-step like the RTL button. The first tap shows the land dialog and clears
            // landDialogEnabled. A second tap before a disarm sends ROTOR_LOITER when accuracy is
            // in (0, 2], or GUANGLIU_LOITER otherwise, and restores the icon.
            case R.id.land: {
                if (!landDialogEnabled) {
                    if (drone.getGps().getAccuracy() <= 2 && drone.getGps().getAccuracy() > 0) {
                        CommandSender.sendCommand(drone, MessageSource.ROTOR_LOITER);
                    } else {
                        CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                    }
                    landButton.setBackgroundResource(R.mipmap.moment_lands);
                    landDialogEnabled = true;
                } else {
                    new ConfirmDialog(this)
                            .init()
                            .setTitle("提示")
                            .setIcon(R.mipmap.moment_land_b)
                            .setMessage(R.string.land)
                            .setPositiveButton(R.string.ensure, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Confirming also ends the altitude hold, so it stops writing
                                    // channel 2, and lowers the gimbal, matching the 15% battery
                                    // steps.
                                    AppState.modeState = 2;
                                    RtPreview.setTouchX(0);
                                    RtPreview.setTouchY(0);
                                    followButton.setBackgroundResource(R.mipmap.moment_follow_w);
                                    CommandSender.sendCommand(drone, MessageSource.ROTOR_LAND);
                                    altitudeHoldRunning = false;
                                    if (gimbalValue > 1000) {
                                        gimbalValue = 1000;
                                        rcChannels[7] = gimbalValue;
                                    }
                                    landButton.setBackgroundResource(R.mipmap.moment_land_b);
                                    takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff_w);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    landDialogEnabled = true;
                                }
                            })
                            .show();
                    landDialogEnabled = false;
                    followDialogEnabled = true;
                }
                break;
            }

            // Timed-shot toggle. Stopping sets the camera timer value to 0. Starting beeps and
            // sets the value to 4 through TimedShotThread, off the UI thread.
            case R.id.dingshi: {
                if (timedShotRunning) {
                    timedShotButton.setBackgroundResource(R.mipmap.moment_yanshi_w);
                    GlobalInfo.getInstance().getCurrentCamera().getTimerFunction().setValue(0);
                    timedShotButton.setBackgroundResource(R.mipmap.moment_yanshi_w);
                    timedShotRunning = false;
                } else {
                    // Timed shot and burst exclude each other. Starting one clears the other's
                    // flag, icon and camera value.
                    burstButton.setBackgroundResource(R.mipmap.moment_lianpai_w);
                    GlobalInfo.getInstance().getCurrentCamera().getBurstFunction().setValue(0);
                    beepPlayer.start();
                    timedShotThread = new TimedShotThread();
                    timedShotThread.start();
                    timedShotButton.setBackgroundResource(R.mipmap.moment_yanshi);
                    timedShotRunning = true;
                    burstRunning = false;
                    AppState.timerState = 54342;
                }
                break;
            }

            // Burst toggle. Starting sets the camera burst value to 1 and clears timed shot, and
            // stopping sets the burst value back to 0.
            case R.id.lianpai: {
                if (burstRunning) {
                    burstButton.setBackgroundResource(R.mipmap.moment_lianpai_w);
                    GlobalInfo.getInstance().getCurrentCamera().getBurstFunction().setValue(0);
                    burstButton.setBackgroundResource(R.mipmap.moment_lianpai_w);
                    burstRunning = false;
                } else {
                    timedShotButton.setBackgroundResource(R.mipmap.moment_yanshi_w);
                    GlobalInfo.getInstance().getCurrentCamera().getTimerFunction().setValue(0);
                    beepPlayer.start();
                    GlobalInfo.getInstance().getCurrentCamera().getBurstFunction().setValue(1);
                    burstButton.setBackgroundResource(R.mipmap.moment_lianpai);
                    burstRunning = true;
                    timedShotRunning = false;
                }
                break;
            }

            // Takeoff first stops RC sending and refreshes AppState.wifiState from the held scan
            // results. A value of 4 picks the TakeoffDialog with its Wi-Fi sub-message, and
            // anything else the plain ConfirmDialog. Both positive buttons show the pad layout for
            // the current "rocker" setting, unless the gimbal panel is open, before the flight
            // steps start. For type 777, Cancel only restores the icon, and RC sending stays
            // stopped until startRcSending is called again.
            case R.id.takeoff: {
                stopRcSending();
                scanWifi();
                if (AppState.droneType == 777) {
                    if (AppState.wifiState == 4) {
                        new TakeoffDialog(this)
                                .init()
                                .setTitle("提示")
                                .setIcon(R.mipmap.moment_takeoff)
                                .setMessage(R.string.takeoffs)
                                .setSubMessage(R.string.takeoffwifi)
                                .setPositiveButton(R.string.ensure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff);
                                        landButton.setBackgroundResource(R.mipmap.moment_lands);
                                        startRcSending();
                                        int rockerSetting = prefs.getInt("rocker", 1);
                                        switch (rockerSetting) {
                                            case 0: {
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutA.getVisibility() == View.GONE) {
                                                        rockerLayoutA.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                            case 1: {
                                                rockerLayoutJ.setVisibility(View.GONE);
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutA.getVisibility() == View.GONE) {
                                                        rockerLayoutA.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                rockerLayoutA.setVisibility(View.GONE);
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutJ.getVisibility() == View.GONE) {
                                                        rockerLayoutJ.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        // This marker stays set until checkCalibration uses it.
                                        // onAutopilotFailsafe and checkCalibration test it to
                                        // restart the takeoff later.
                                        AppState.takeoffState = 999999;
                                        startTakeoff();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff_w);
                                    }
                                }).show();
                    } else {
                        new ConfirmDialog(this)
                                .init()
                                .setTitle("提示")
                                .setIcon(R.mipmap.moment_takeoff)
                                .setMessage(R.string.takeoff)
                                .setPositiveButton(R.string.ensure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startRcSending();
                                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff);
                                        landButton.setBackgroundResource(R.mipmap.moment_lands);

                                        int rockerSetting = prefs.getInt("rocker", 1);
                                        switch (rockerSetting) {
                                            case 0: {
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutA.getVisibility() == View.GONE) {
                                                        rockerLayoutA.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                            case 1: {
                                                rockerLayoutJ.setVisibility(View.GONE);
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutA.getVisibility() == View.GONE) {
                                                        rockerLayoutA.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                rockerLayoutA.setVisibility(View.GONE);
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutJ.getVisibility() == View.GONE) {
                                                        rockerLayoutJ.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        AppState.takeoffState = 999999;
                                        startTakeoff();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff_w);
                                    }
                                }).show();
                    }
                } else if (AppState.droneType == 666) {
                    // For type 666, channel 2 is set to 1100 and RC sending restarts with
                    // GUANGLIU_LOITER before the dialog opens, so the low channel 2 is being sent
                    // while the user decides. Cancel leaves those values in place.
                    if (AppState.wifiState == 4) {
                        resetRcOutputsLow();
                        CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                        startRcSending();
                        new TakeoffDialog(this)
                                .init()
                                .setTitle("提示")
                                .setIcon(R.mipmap.moment_takeoff)
                                .setMessage(R.string.takeoffs)
                                .setSubMessage(R.string.takeoffwifi)
                                .setPositiveButton(R.string.ensure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff);
                                        landButton.setBackgroundResource(R.mipmap.moment_lands);
                                        int rockerSetting = prefs.getInt("rocker", 1);
                                        switch (rockerSetting) {
                                            case 0: {
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutA.getVisibility() == View.GONE) {
                                                        rockerLayoutA.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                            case 1: {
                                                rockerLayoutJ.setVisibility(View.GONE);
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutA.getVisibility() == View.GONE) {
                                                        rockerLayoutA.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                rockerLayoutA.setVisibility(View.GONE);
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutJ.getVisibility() == View.GONE) {
                                                        rockerLayoutJ.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        AppState.takeoffState = 999999;
                                        Log.d("飞控", "点击起飞按键");
                                        // Confirm unlocks and sends GUANGLIU_LOITER again. It then
                                        // steps channel 2 from 1100 to 1500 after 200 ms and to
                                        // 1650 after another 1300 ms, and 1300 ms later the climb
                                        // monitor takes over.
                                        UnlockSender.sendUnlock(drone, true);
                                        CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rcChannels[2] = 1500;
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rcChannels[2] = 1650;
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                climbMonitorRunning = true;
                                                                startClimbMonitor();
                                                            }
                                                        }, 1300);
                                                    }
                                                }, 1300);
                                            }
                                        }, 200);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff_w);
                                    }
                                }).show();
                    } else {
                        // Same steps as the Wi-Fi branch above; only the dialog differs.
                        resetRcOutputsLow();
                        CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                        startRcSending();
                        new ConfirmDialog(this)
                                .init()
                                .setTitle("提示")
                                .setIcon(R.mipmap.moment_takeoff)
                                .setMessage(R.string.takeoff)
                                .setPositiveButton(R.string.ensure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff);
                                        landButton.setBackgroundResource(R.mipmap.moment_lands);
                                        int rockerSetting = prefs.getInt("rocker", 1);
                                        switch (rockerSetting) {
                                            case 0: {
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutA.getVisibility() == View.GONE) {
                                                        rockerLayoutA.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                            case 1: {
                                                rockerLayoutJ.setVisibility(View.GONE);
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutA.getVisibility() == View.GONE) {
                                                        rockerLayoutA.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                rockerLayoutA.setVisibility(View.GONE);
                                                if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                    if (rockerLayoutJ.getVisibility() == View.GONE) {
                                                        rockerLayoutJ.setVisibility(View.VISIBLE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                                        AppState.rockerState = 3;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        AppState.takeoffState = 999999;
                                        Log.d("飞控", "点击起飞按键");
                                        UnlockSender.sendUnlock(drone, true);
                                        CommandSender.sendCommand(drone, MessageSource.GUANGLIU_LOITER);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rcChannels[2] = 1500;
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rcChannels[2] = 1650;
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                climbMonitorRunning = true;
                                                                startClimbMonitor();
                                                            }
                                                        }, 1300);
                                                    }
                                                }, 1300);
                                            }
                                        }, 200);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        takeoffButton.setBackgroundResource(R.mipmap.moment_takeoff_w);
                                    }
                                }).show();
                    }
                }
                break;
            }
            // Follow toggle. It first clicks video_starts if cameraState is 1100001 and broadcasts
            // stop_preview. It then either shows the follow dialog, when followDialogEnabled is
            // true, or ends following on the next tap. Both dialog buttons broadcast show_preview,
            // so the preview restarts whichever is pressed.
            case R.id.surrounds: {
                if (AppState.cameraState == 1100001) {
                    Log.d("gensui", "2");
                    videoStartButton.performClick();
                }
                sendBroadcast(new Intent("stop_preview"));
                if (followDialogEnabled) {
                    new FollowDialog(this)
                            .init()
                            .setTitle("提示")
                            .setIcon(R.mipmap.moment_follow)
                            .setMessage(R.string.gen)
                            .setPositiveButton(R.string.ensures, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Confirm hides the pad layout for every rocker setting while
                                    // the gimbal panel is closed, and flips photoModeFlag.
                                    int rockerSetting = prefs.getInt("rocker", 1);
                                    switch (rockerSetting) {
                                        case 0: {
                                            if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                if (photoModeFlag) {
                                                    if (rockerLayoutA.getVisibility() == View.VISIBLE) {
                                                        rockerLayoutA.setVisibility(View.GONE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                                        AppState.rockerState = 3;
                                                    } else {
                                                        rockerLayoutA.setVisibility(View.GONE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                                        AppState.rockerState = 3;
                                                    }
                                                    photoModeFlag = false;
                                                } else {
                                                    if (rockerLayoutA.getVisibility() == View.VISIBLE) {
                                                        rockerLayoutA.setVisibility(View.GONE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                                        AppState.rockerState = 3;
                                                    } else {
                                                        rockerLayoutA.setVisibility(View.GONE);
                                                        arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                                        AppState.rockerState = 3;
                                                    }
                                                    photoModeFlag = true;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            rockerLayoutJ.setVisibility(View.GONE);
                                            if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                if (photoModeFlag) {
                                                    rockerLayoutA.setVisibility(View.GONE);
                                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                                    photoModeFlag = false;
                                                    AppState.rockerState = 3;
                                                } else {
                                                    rockerLayoutA.setVisibility(View.GONE);
                                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                                    photoModeFlag = true;
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            rockerLayoutA.setVisibility(View.GONE);
                                            if (gimbalControlLayout.getVisibility() == View.GONE) {
                                                if (photoModeFlag) {
                                                    rockerLayoutJ.setVisibility(View.GONE);
                                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                                    AppState.rockerState = 3;
                                                    photoModeFlag = false;
                                                } else {
                                                    rockerLayoutJ.setVisibility(View.GONE);
                                                    arrowButton.setBackgroundResource(R.mipmap.moment_zhidian);
                                                    photoModeFlag = true;
                                                    AppState.rockerState = 3;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    Log.d("weqi", "222222223333确定-----" + AppState.cameraState);
                                    // LastIndexThread moves the camera file selection to its last
                                    // entry. modeState 1 is the value that the land, follow-off
                                    // and 15% battery paths replace with 2.
                                    lastIndexThread = new LastIndexThread();
                                    lastIndexThread.start();
                                    Intent intent = new Intent("show_preview");
                                    sendBroadcast(intent);
                                    AppState.modeState = 1;
                                    gimbalControlLayout.setVisibility(View.GONE);
                                    adjustButton.setBackgroundResource(R.mipmap.moment_duoji_w);
                                    followButton.setBackgroundResource(R.mipmap.moment_follow);
                                    followActive = true;
                                    // The follow-me layout offers the upper-body and custom
                                    // choices handled below. If the tracker is already running it
                                    // is stopped and the rectangle view hidden; otherwise the view
                                    // is shown.
                                    followMeLayout.setVisibility(View.VISIBLE);
                                    if (followController.isActive()) {
                                        stopFollowing();
                                        followRectView.setVisibility(View.GONE);
                                    } else {
                                        followRectView.setVisibility(View.VISIBLE);
                                    }
                                    followDialogEnabled = false;
                                }
                            })
                            .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    followDialogEnabled = true;
                                    Intent intent = new Intent("show_preview");
                                    sendBroadcast(intent);
                                }
                            }).show();
                } else {
                    // Second tap: restore the pad layout, stop tracking, set modeState back to 2
                    // and re-enable the dialog.
                    int rockerSetting = prefs.getInt("rocker", 1);
                    switch (rockerSetting) {
                        case 0: {
                            if (gimbalControlLayout.getVisibility() == View.GONE) {
                                if (rockerLayoutA.getVisibility() == View.GONE) {
                                    rockerLayoutA.setVisibility(View.VISIBLE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                    AppState.rockerState = 3;
                                }
                            }
                            break;
                        }
                        case 1: {
                            rockerLayoutJ.setVisibility(View.GONE);
                            if (gimbalControlLayout.getVisibility() == View.GONE) {
                                if (rockerLayoutA.getVisibility() == View.GONE) {
                                    rockerLayoutA.setVisibility(View.VISIBLE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                    AppState.rockerState = 3;
                                }
                            }
                            break;
                        }
                        case 2: {
                            rockerLayoutA.setVisibility(View.GONE);
                            if (gimbalControlLayout.getVisibility() == View.GONE) {
                                if (rockerLayoutJ.getVisibility() == View.GONE) {
                                    rockerLayoutJ.setVisibility(View.VISIBLE);
                                    arrowButton.setBackgroundResource(R.mipmap.moment_caozuo);
                                    AppState.rockerState = 3;
                                }
                            }
                            break;
                        }
                    }
                    Log.d("weqi", "222222223333取消-----" + AppState.cameraState);
                    stopFollowing();
                    followRectView.setVisibility(View.GONE);
                    AppState.modeState = 2;
                    followButton.setBackgroundResource(R.mipmap.moment_follow_w);
                    followDialogEnabled = true;
                    sendBroadcast(new Intent("show_preview"));
                }
                break;
            }
            case R.id.tv_upper_body: {
                // Upper-body tracking keeps the rectangle view unselectable, and hiding the
                // chooser leaves only the preview and boxes.
                followRectView.setVisibility(View.VISIBLE);
                startFollowMode(TrackingMode.UPPER_BODY);
                followMeLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_custon: {
                // Custom tracking lets the user draw a box 500 ms after start, through
                // startFollowMode.
                followRectView.setVisibility(View.VISIBLE);
                startFollowMode(TrackingMode.CUSTOM);
                followMeLayout.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * animTimer is assigned only in startFollowMode, so it is null when no follow mode was
     * started.
     */
    private void stopFollowing() {
        if (animTimer != null)
            animTimer.cancel();
        followController.stop();
        followRectView.setUnTrackedRect(null);
        followRectView.setSelectable(false);
        followRectView.setEnabled(false);
        followValueText.setVisibility(View.GONE);
    }

    /**
     * Pulses the follow button while tracking. A fade runs on the UI thread at once and then every
     * 2400 ms. Each fade lasts 2500 ms, so each new one starts 100 ms before the previous one
     * finishes.
     */
    private void startAnimationTimer() {
        // A timer left from an earlier follow mode is stopped before it is replaced.
        if (animTimer != null)
            animTimer.cancel();
        animTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateFollowButton();
                    }
                });
            }
        };
        animTimer.schedule(task, 0, 2400);
    }

    /**
     * Alpha goes from 1 to 0 and back to 1 over 1600 + 900 = 2500 ms.
     */
    private void animateFollowButton() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(followButton, "alpha", 1.0f, 0.0f, 1.0f);
        AnimatorSet btnAnim = new AnimatorSet();
        btnAnim.play(animator);
        btnAnim.setDuration(1600 + 900);
        btnAnim.start();
    }

    /**
     * Starts the button pulse and the tracker in the given mode, clears leftover detection boxes
     * and enables the rectangle view. For CUSTOM, drawing is enabled after 500 ms, but only if the
     * tracker is still active then, so a stop within that time keeps drawing off. onDestroy drops
     * that pending post.
     */
    private void startFollowMode(TrackingMode mode) {
        startAnimationTimer();
        followController.setMode(mode);
        followController.start();
        followRectView.setUnTrackedRect(null);
        followRectView.setEnabled(true);
        if (mode == TrackingMode.CUSTOM) {
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (followController.isActive()) {
                        followRectView.setSelectable(true);
                    }
                }
            }, 500);
        } else {
            followRectView.setSelectable(false);
        }
    }

    /**
     * The receiver registration and link setup run before super.onCreate. setContentView must come
     * before findViews and bindClickListeners, and mainHandler must be set before startRcSending
     * at the end. prefs is assigned after the views, and the click paths that read it depend on
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        STDroidPlannerApp.getInstance().registerDroneReceiver(droneReceiver, broadcastFilter);
        drone = STDroidPlannerApp.getInstance().getDroneManager();
        MavInitializer.initialize(drone);
        CommandSender2.send(drone, (byte) 1, (byte) 1, 0, 10);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.w("测试时", "111==");

        // All three copies read the same "mode" extra, 0 when it is absent.
        launchMode = getIntent().getIntExtra("mode", 0);
        launchModeB = getIntent().getIntExtra("mode", 0);
        launchModeC = getIntent().getIntExtra("mode", 0);
        findViews();
        bindClickListeners();
        initDrone();
        initRcOutputs();
        AppState.rockerState = 4;
        mainHandler = STDroidPlannerApp.getInstance().getHandler();
        wifiImage = (ImageView) findViewById(R.id.wifi_image);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        initialRc[0] = 1500;
        initialRc[1] = 1500;
        Log.e("测试时", "222==");
        wifiTimer = new Timer();
        // RSSI bands: 0 to -60 sends 1, -61 to -80 sends 2, and -81 to -90 sends 3. Of the rest,
        // anything from -95 up, meaning positive values or -91 to -95, sends 4, and anything below
        // -95 sends nothing, leaving the last icon. Example: -70 gives 2, -93 gives 4 and -100
        // gives no message. The timer thread only reads and posts; weakHandler applies the result
        // on its own thread.
        wifiTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d("定时器", "进来================================");
                connectionInfo = wifiManager.getConnectionInfo();
                wifiRssi = connectionInfo.getRssi();
                if (wifiRssi <= 0 && wifiRssi >= -60) {
                    Message message = new Message();
                    message.what = 1;
                    weakHandler.sendMessage(message);
                } else if (wifiRssi < -60 && wifiRssi >= -80) {
                    Message message = new Message();
                    message.what = 2;
                    weakHandler.sendMessage(message);
                } else if (wifiRssi < -80 && wifiRssi >= -90) {
                    Message message = new Message();
                    message.what = 3;
                    weakHandler.sendMessage(message);
                } else if (wifiRssi >= -95) {
                    Message message = new Message();
                    message.what = 4;
                    weakHandler.sendMessage(message);
                }
            }
        }, 50, 100);
        Log.i("测试时", "333==");
        // Same default preferences as defaultPrefs in findViews, reached through the application
        // context. onClick reads "rocker" from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        drone.getLink().restart();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Used only by the battery warnings.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // MediaPlayer.create and the camera value resets run on BackgroundExecutor, off the UI
        // thread, and beepPlayer stays null until this finishes.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                beepPlayer = MediaPlayer.create(MainActivity.this, R.raw.focusbeep);
                GlobalInfo.getInstance().getCurrentCamera().getBurstFunction().setValue(0);
                GlobalInfo.getInstance().getCurrentCamera().getTimerFunction().setValue(0);
            }
        };
        BackgroundExecutor.executor.execute(r);

        Log.d("测试时", "444==");
        // Follow is offered only on API level 21 and up. Build.VERSION.SDK holds the level as a
        // string, hence the parse.
        if (Integer.parseInt(Build.VERSION.SDK) > 20) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
        rockersEnabled = true;
        startRcSending();
        Log.v("测试时间", "555==");
    }


    /**
     * True when CameraController reports no cameras. findViews uses it to show the SD card notice.
     */
    public boolean isCameraUnavailable() {
        return cameraController.getCameraCount() < 1;
    }

    /**
     * Stops RC output, the WiFi and follow-animation timers and releases the beep player.
     * removeCallbacksAndMessages also drops any posted signal levels and the pending CUSTOM
     * selection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        drone.getLink().restart();
        STDroidPlannerApp.getInstance().unregisterDroneReceiver(droneReceiver);
        // rockersEnabled is cleared first, so a pass that runs before stopRcSending does not
        // requeue itself.
        rockersEnabled = false;
        stopRcSending();

        if (cameraConnection != null) {
            cameraConnection.release();
            cameraConnection = null;
        }
        if (wifiTimer != null) {
            wifiTimer.cancel();
            wifiTimer = null;
        }
        if (animTimer != null)
            animTimer.cancel();
        if (beepPlayer != null)
            beepPlayer.release();
        weakHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Back opens the same exit confirmation as the logo button and returns true, so the system
     * back action never runs. Only the dialog's confirm finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ConfirmDialog(this)
                    .init()
                    .setTitle("提示")
                    .setIcon(R.mipmap.moment_backs)
                    .setMessage(R.string.logos)
                    .setPositiveButton(R.string.confirm_exit, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            rockersEnabled = false;
                        }
                    })
                    .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the tracker stops. The pulse timer and the rectangle view keep their state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        followController.stop();
    }

    /**
     * Forwarded only while tracking is active or paused. pitch goes to channel 1 and roll
     * to channel 3.
     */
    @Override
    public void onTrackValueUpdate(int psr, int roll, int pitch, float areaAvr) {
        Log.v("onTrackValueUpdate", "onTrackValueUpdate psr = " + psr + " roll = [" + roll + "], pitch = [" + pitch + "], areaAvr = [" + areaAvr + "]");
        if (followController.isActive() || followController.isPaused()) {
            setFollowControlValue(pitch, roll, areaAvr, followController.getAreaRatio());
        }
    }

    /**
     * A tap on the rectangle view picks a target point, forwarded only while the tracker is
     * active.
     */
    @Override
    public void onPointSelected(PointF touchPoint) {
        Log.d("MainActivity", "onRectClick [" + touchPoint.x + ", " + touchPoint.y + "]");
        if (followController.isActive()) {
            Log.d("回调", "4");
            followController.selectPoint(touchPoint);
        }
    }

    /**
     * A drawn box counts only when both sides exceed 0.1 in the rect's own units. Smaller boxes
     * are ignored and drawing stays enabled. An accepted box turns drawing off, so one box is
     * chosen per track until onTrackLost enables drawing again in CUSTOM mode.
     */
    @Override
    public void onRectSelected(RectF rectF) {
        Log.d("回调", "onRectSelect=main" + rectF);
        if (rectF.width() > 0.1F && rectF.height() > 0.1F) {
            followRectView.setSelectable(false);
            Log.d("回调", "5");
            followController.selectRect(rectF);
        }
    }

    /**
     * On connection every channel goes to neutral before the loop restarts, so no pad or takeoff
     * value left from before the connection is sent.
     */
    @Override
    protected void onDroneConnected() {
        Log.d("连接", "成功");
        Toast.makeText(this, "飞控连接成功", Toast.LENGTH_SHORT).show();
        initRcOutputs();
        startRcSending();
        rockersEnabled = true;
    }

    /**
     * Detected boxes are drawn as untracked. onObjNotDetected and onTrackLost clear them by
     * passing null.
     */
    @Override
    public void onObjDetected(List<RectF> detectedObjList) {
        Log.v("MainActivity", "onObjDetected: count = " + detectedObjList.size());
        followRectView.setUnTrackedRect(detectedObjList);
    }

    /**
     * The tracked box is drawn through its own setter, separately from the untracked ones.
     */
    @Override
    public void onObjTracked(RectF rect) {
        Log.v("MainActivity", "onObjTracked");
        followRectView.setTrackedRect(rect);
    }

    @Override
    public void onObjNotDetected() {
        Log.v("MainActivity", "onObjNotDetected");
        followRectView.setUnTrackedRect(null);
    }

    /**
     * Clears the boxes, lets the user draw a new one in CUSTOM mode, and centers channels 1 and 3
     * through setFollowControlValue. If a lock is still counting down, that call centers the
     * channels and uses up one step of the lock.
     */
    @Override
    public void onTrackLost() {
        Log.w("MainActivity", "onTrackLost");
        followRectView.setUnTrackedRect(null);
        if (followController.getMode() == TrackingMode.CUSTOM) {
            followRectView.setSelectable(true);
        }
        setFollowControlValue(1500, 1500, 1.0f, 0.0f);
    }

    /**
     * Applies the signal level posted by the Wi-Fi timer: icon and warning for levels 1 to 3, icon
     * only for level 4. It writes only to static views. Messages arriving after the activity has
     * been collected only log. Level 4 leaves the warning layout as it was, so a warning shown at
     * level 3 stays until level 1 or 2 arrives.
     */
    private static class WifiSignalHandler extends Handler {
        // Weak reference so the handler does not keep the activity alive
        private final WeakReference<MainActivity> activityRef;

        public WifiSignalHandler(MainActivity mainActivity) {
            activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity mainActivity = activityRef.get();
            if (mainActivity != null) {
                Log.d("内存", "我是mainactivity弱引用");
                switch (msg.what) {
                    case 1: {
                        wifiImage.setImageResource(R.mipmap.wifi_full);
                        wifiWarningLayout.setVisibility(View.GONE);
                        break;
                    }
                    case 2: {
                        wifiImage.setImageResource(R.mipmap.wifi_mid);
                        wifiWarningLayout.setVisibility(View.GONE);
                        break;
                    }
                    case 3: {
                        wifiImage.setImageResource(R.mipmap.wifi_low);
                        wifiWarningLayout.setVisibility(View.VISIBLE);
                        // While the signal stays in the low band, this arrives every 100 ms. The
                        // blink started by the first arrival keeps running.
                        startBlink(wifiWarningText);
                        break;
                    }
                    case 4: {
                        wifiImage.setImageResource(R.mipmap.no_wifi);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                Log.d("内存", "我已被销毁，我是mainactivity弱引用");
            }
        }
    }

    /**
     * Built during construction, so it exists before onCreate starts the Wi-Fi timer.
     * startFollowMode also posts to it, and onDestroy clears it.
     */
    private final WifiSignalHandler weakHandler = new WifiSignalHandler(this);
}
