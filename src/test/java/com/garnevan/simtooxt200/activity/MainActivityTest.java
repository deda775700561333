package com.garnevan.simtooxt200.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.STDroidPlannerApp;
import com.garnevan.simtooxt200.camera.TestCamera;
import com.garnevan.simtooxt200.camera.activity.PbImageActivity;
import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.garnevan.simtooxt200.command.link.UdpLink;
import com.garnevan.simtooxt200.drone.DroneStandIn;
import com.garnevan.simtooxt200.state.AppState;
import com.icatch.wificam.a.SimulatedCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The flight screen against the drone and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MainActivityTest {
    /**
     * Filter for both connection broadcasts; the static block adds the disconnect action, and the
     * one filter is shared by every test.
     */
    private static final IntentFilter CONNECTION = new IntentFilter("com.garnevan.simtoodrone.STATE_CONNECTED");
    private DroneStandIn drone;
    /**
     * Written by the receiver and read by open's wait; it is a field of this instance, so each
     * test starts at false.
     */
    private final boolean[] connected = {false};
    /** Notes whether the drone is connected (the screen steers only then). */
    private final BroadcastReceiver connection = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connect action matches, because "STATE_DISCONNECTED" ends in
            // "TE_DISCONNECTED", not "STATE_CONNECTED". A disconnect therefore sets false.
            connected[0] = intent.getAction().endsWith("STATE_CONNECTED");
        }
    };
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    static {
        CONNECTION.addAction("com.garnevan.simtoodrone.STATE_DISCONNECTED");
    }

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        drone = TestHost.drone;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // With no scan results the takeoff dialog carries no Wi-Fi warning;
        // takeoff777WarnsOfWifiAndResumesAfterCalibration puts two networks in to get one.
        shadowOf(wifi).setScanResults(new ArrayList<>());
        // the shared flags as a freshly started app has them
        AppState.droneType = AppState.takeoffState = AppState.wifiState = AppState.cameraState = AppState.timerState = 0;
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // The controller takes the activity through pause, stop and destroy in that order, so
            // the screen's teardown code runs before the host stops.
            screen.pause().stop().destroy();
            STDroidPlannerApp.getInstance().unregisterDroneReceiver(connection);
        }
        TestHost.stop();
    }

    private void open() throws Exception {
        // The receiver is registered before the screen opens, so the connect broadcast caused by
        // the screen's link restart cannot be missed.
        STDroidPlannerApp.getInstance().registerDroneReceiver(connection, CONNECTION);
        screen = TestHost.openFlightScreen();
        main = screen.get();
        // the screen restarts the link: it steers once the drone is connected again
        ShadowLooper.idleMainLooper();
        // Both conditions are needed: the connect broadcast alone comes before the first telemetry
        // fills the altitude field.
        TestCamera.waitFor(() -> connected[0] && text(R.id.tv_altitude).endsWith(" M"));
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) {
        view(id).performClick();
        // The click may post work, so the looper runs it before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same and the meta state is 0, which is enough for
        // the views' click and touch handlers.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void hold(int id, boolean down) {
        // (1, 1) lies inside any laid-out button, so the event lands on the pad view itself.
        touch(view(id), down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 1, 1);
    }

    /** Answers the open dialog: its positive or negative button. */
    private static void answer(boolean positive) {
        // The app's dialogs use their own button ids, so the button is looked up in the latest
        // dialog by id rather than through AlertDialog's button getters.
        ShadowDialog.getLatestDialog().findViewById(positive ? R.id.dialog_positive : R.id.dialog_negative).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void waitForRc(int channel, int value) throws Exception {
        TestCamera.waitFor(() -> drone.getRcChannels()[channel] == value);
    }

    private int background(int id) {
        // This is the drawable resource the background was created from, which lets tests compare
        // state images by mipmap id.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private float metres(int id) {
        // For example, "12.3 M" parses to 12.3.
        return Float.parseFloat(text(id).replace(" M", ""));
    }

    /** Takes off and lets the takeoff sequence (and the one the barometer calibration starts) run. */
    private void takeOff() throws Exception {
        tap(R.id.takeoff);
        answer(true);
        // Takeoff has finished once the drone is armed, the land button shows and the drone status
        // reports the barometer calibration's success. The one-second idle then runs the delayed
        // steps that follow it.
        TestCamera.waitFor(() -> drone.isArmed() && view(R.id.land).getVisibility() == View.VISIBLE
                && STDroidPlannerApp.getInstance().getDroneManager().getStatus().getMessage().equals("Calibration successful"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void telemetryAndDistanceFromHome() throws Exception {
        // 9 satellites with 0.6 accuracy reach the screen as "9\n0.6".
        drone.setGps(9, 0.6);
        open();
        assertEquals("9\n0.6", text(R.id.tv_gpsNumber));
        assertEquals("Stabilize模式", text(R.id.tv_mode));
        // With no barometer error set, the screen reads 0.5 M on the ground.
        assertEquals("0.5 M", text(R.id.tv_altitude));
        TestCamera.waitFor(() -> text(R.id.tv_battery).equals("100%"));
        assertEquals(View.GONE, view(R.id.low_batt).getVisibility());
        assertEquals("0 M", text(R.id.tv_distance));

        takeOff();
        // Holding the button stays in effect until an ACTION_UP, which never comes here, so the
        // drone keeps moving away from home.
        hold(R.id.rights, true);
        TestCamera.waitFor(() -> metres(R.id.tv_distance) > 1 && metres(R.id.tv_altitude) > 1);
    }

    @Test
    public void lowBatteryWarnsAndLandsAt15Percent() throws Exception {
        // 17% is above the landing threshold, so the screen only warns: the warning view shows and
        // the text turns red.
        drone.setBattery(17);
        open();
        TestCamera.waitFor(() -> text(R.id.tv_battery).equals("17%"));
        assertEquals(View.VISIBLE, view(R.id.low_batt).getVisibility());
        assertEquals(Color.RED, ((TextView) view(R.id.tv_battery)).getCurrentTextColor());
        drone.setBattery(15);
        // Mode 9 carries the same label the land button produces.
        TestCamera.waitFor(() -> drone.getMode() == 9 && text(R.id.tv_mode).equals("降落模式"));
        assertEquals("15%", text(R.id.tv_battery));
    }

    /** Pad A, then pad J (chosen on the stick-mode screen): {view, channel, value at levels 1, 2, 3}. */
    private static final int[][] PAD_A = {
            {R.id.Up, 2, 1750, 1750, 1750}, {R.id.ups, 1, 1400, 1350, 1300},
            {R.id.down, 2, 1250, 1250, 1250}, {R.id.downs, 1, 1600, 1650, 1700},
            {R.id.left, 3, 1350, 1350, 1350}, {R.id.lefts, 0, 1400, 1350, 1300},
            {R.id.right, 3, 1650, 1650, 1650}, {R.id.rights, 0, 1600, 1650, 1700}};
    /**
     * Compared with pad A, pad J swaps which views drive channels 1 and 2, and its yaw buttons
     * also scale at level 3 (1300/1700 rather than 1350/1650).
     */
    private static final int[][] PAD_J = {
            {R.id.ibUp, 1, 1400, 1350, 1300}, {R.id.ibUps, 2, 1750, 1750, 1750},
            {R.id.ibDown, 1, 1600, 1650, 1700}, {R.id.ibDowns, 2, 1250, 1250, 1250},
            {R.id.ibleft, 3, 1350, 1350, 1300}, {R.id.ibLefts, 0, 1400, 1350, 1300},
            {R.id.ibright, 3, 1650, 1650, 1700}, {R.id.ibRights, 0, 1600, 1650, 1700}};

    @Test
    public void sticksAtEachSensitivityReachTheDrone() throws Exception {
        open();
        // The arrow shows pad A and sets rockerState to 3; a second tap hides it again and sets 4,
        // as gimbalPanelButtonsSticksAndTapToFly checks.
        tap(R.id.arrow);
        assertEquals(View.VISIBLE, view(R.id.rlRocker_a).getVisibility());
        assertEquals(3, AppState.rockerState);
        int[] levels = {R.id.btn_Primary, R.id.btn_Intermediate, R.id.btn_Senior};
        for (int[][] pad : new int[][][]{PAD_A, PAD_J}) {
            if (pad == PAD_J) {
                // Pad J is chosen on a separately built stick-mode screen, and the already open
                // flight screen picks the choice up once the looper runs.
                Robolectric.buildActivity(RockerActivity.class).setup().get().findViewById(R.id.btnSocker_j).performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(View.VISIBLE, view(R.id.rlRocker_j).getVisibility());
                assertEquals(View.GONE, view(R.id.rlRocker_a).getVisibility());
            }
            for (int level = 0; level < 3; level++) {
                // Each sensitivity button is level 0, 1 or 2 here, which selects column 2 + level
                // of the pad row.
                Robolectric.buildActivity(SensitivityActivity.class).setup().get().findViewById(levels[level]).performClick();
                for (int k = 0; k < pad.length; k += 2) {
                    // Rows are held in pairs. With pad A at level 1, for example, Up drives
                    // channel 2 to 1750 while ups drives channel 1 to 1400.
                    int[] one = pad[k], two = pad[k + 1];
                    hold(one[0], true);
                    hold(two[0], true);
                    waitForRc(one[1], one[2 + level]);
                    waitForRc(two[1], two[2 + level]);
                    hold(one[0], false);
                    hold(two[0], false);
                    // On release every stick channel returns to its centre value of 1500.
                    waitForRc(one[1], 1500);
                    waitForRc(two[1], 1500);
                }
            }
        }
    }

    @Test
    public void gimbalPanelButtonsSticksAndTapToFly() throws Exception {
        open();
        tap(R.id.arrow);
        // The gimbal panel replaces the stick pad while it is open.
        tap(R.id.adjust);
        assertEquals(View.VISIBLE, view(R.id.yunControl).getVisibility());
        assertEquals(View.GONE, view(R.id.rlRocker_a).getVisibility());
        hold(R.id.ib_adjust_down, true);
        TestCamera.waitFor(() -> drone.getRcChannels()[7] >= 1200);
        hold(R.id.ib_adjust_down, false);
        // After release the gimbal channel keeps its last value rather than recentring. The value
        // is read from the screen, shown to reach the drone, then checked again after 100 ms to
        // prove it stays put.
        Thread.sleep(100);
        int held = MainActivity.rcChannels[7];
        waitForRc(7, held);
        Thread.sleep(100);
        assertEquals(held, MainActivity.rcChannels[7]);
        hold(R.id.ib_adjust_up, true);
        // Holding up drives channel 7 all the way to 1000.
        TestCamera.waitFor(() -> drone.getRcChannels()[7] == 1000);
        hold(R.id.ib_adjust_up, false);
        tap(R.id.adjust);
        assertEquals(View.GONE, view(R.id.yunControl).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rlRocker_a).getVisibility());

        // sticks shown: taps on the live view don't steer; hidden: tap-to-fly
        View live = view(R.id.preview);
        touch(live, MotionEvent.ACTION_UP, 900, 270);
        ShadowLooper.idleMainLooper();
        // While the sticks are shown, a tap on the live view leaves yaw (channel 3) at its centre
        // of 1500.
        assertEquals(1500, MainActivity.rcChannels[3]);
        tap(R.id.arrow);
        assertEquals(View.GONE, view(R.id.rlRocker_a).getVisibility());
        assertEquals(4, AppState.rockerState);
        // The screen is 960 px wide (960 dp at mdpi), so x = 900 lies at the right edge and gives
        // yaw 1650, which recentres within a second of looper time.
        touch(live, MotionEvent.ACTION_UP, 900, 270);
        waitForRc(3, 1650);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForRc(3, 1500);
        // A tap near the lower left gives yaw 1350 and gimbal 1166, and a tap at the top middle
        // moves the gimbal to 1091.
        touch(live, MotionEvent.ACTION_UP, 60, 500);
        waitForRc(3, 1350);
        waitForRc(7, 1166);
        touch(live, MotionEvent.ACTION_UP, 480, 50);
        waitForRc(7, 1091);
    }

    @Test
    public void takeoff777WarnsOfWifiAndResumesAfterCalibration() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Two visible networks, at 2412 and 2437 MHz, make the takeoff dialog carry the Wi-Fi
        // warning.
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("a", "00:00:00:00:00:01", "", -40, 2412),
                ShadowScanResult.newInstance("b", "00:00:00:00:00:02", "", -45, 2437)));
        // The ground reading becomes 0.5 - 0.4 = 0.1 M.
        drone.setBarometerError(-0.4);
        open();
        assertEquals("0.1 M", text(R.id.tv_altitude));
        tap(R.id.takeoff);
        assertEquals(main.getString(R.string.takeoffwifi),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sub_message)).getText().toString());
        answer(true);
        // too low a reading stops the takeoff; the barometer calibration it sent resumes it
        assertEquals("飞机数据异常。请重新启动飞机.", ShadowToast.getTextOfLatestToast());
        // After the refusal toast the takeoff still completes, climbing above 1 m, and the screen
        // then shows the sticks and hides the takeoff button.
        TestCamera.waitFor(() -> drone.isArmed() && drone.getAltitude() > 1);
        assertEquals(View.VISIBLE, view(R.id.rlRocker_a).getVisibility());
        assertEquals(View.GONE, view(R.id.takeoff).getVisibility());
    }

    @Test
    public void takeoff666ClimbsOnTheOpticalFlowHold() throws Exception {
        // On model 666 the takeoff dialog also switches the drone to mode 22 and holds the
        // throttle low.
        drone.setModel(666);
        drone.setGps(3, 2.5);
        open();
        // droneType is taken from the drone's reports, after setUp reset it to 0.
        assertEquals(666, AppState.droneType);
        tap(R.id.takeoff);
        // the throttle is held low and the optical-flow hold set while the dialog is open
        waitForRc(2, 1100);
        TestCamera.waitFor(() -> drone.getMode() == 22 && text(R.id.tv_mode).equals("光流模式"));
        // The dialog carries no sub-message here.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sub_message).getVisibility());
        answer(true);
        TestCamera.waitFor(() -> drone.isArmed() && drone.getAltitude() > 1.2);
        // After takeoff the throttle returns to its centre value.
        waitForRc(2, 1500);
    }

    @Test
    public void landAndReturnHomeToggle() throws Exception {
        open();
        tap(R.id.land);
        // A confirmed land switches the mode label and the land button's image.
        answer(true);
        TestCamera.waitFor(() -> text(R.id.tv_mode).equals("降落模式"));
        assertEquals(R.mipmap.moment_land_b, background(R.id.land));
        // A second tap cancels landing without a dialog and sets mode 5.
        tap(R.id.land);
        TestCamera.waitFor(() -> drone.getMode() == 5 && text(R.id.tv_mode).equals("GPS模式"));

        drone.setGps(5, 1.5);
        TestCamera.waitFor(() -> text(R.id.tv_gpsNumber).equals("5\n1.5"));
        tap(R.id.circle);
        answer(true);
        // 5 satellites at 1.5 accuracy are refused: a toast is shown and the mode stays 5.
        assertEquals("当前卫星精度不够enough", ShadowToast.getTextOfLatestToast());
        assertEquals(5, drone.getMode());
        drone.setGps(12, 0.8);
        TestCamera.waitFor(() -> text(R.id.tv_gpsNumber).equals("12\n0.8"));
        tap(R.id.circle);
        tap(R.id.circle);
        // Only the latest dialog is answered after the two taps.
        answer(true);
        TestCamera.waitFor(() -> drone.getMode() == 6 && text(R.id.tv_mode).equals("返航模式"));
        assertEquals(R.mipmap.moment_land, background(R.id.circle));
        // A tap during return home sets mode 16 without a dialog.
        tap(R.id.circle);
        TestCamera.waitFor(() -> drone.getMode() == 16);
    }

    @Test
    public void linkLossWarnsAndRebuildsTheLink() throws Exception {
        open();
        UdpLink before = STDroidPlannerApp.getInstance().getDroneManager().getLink();
        drone.setSilent(true);
        // Four seconds of silence on the looper clock are enough for the screen to show the
        // link-lost label and replace the UdpLink object.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(R.id.tv_shilian).getVisibility());
        assertTrue(before != STDroidPlannerApp.getInstance().getDroneManager().getLink());
        drone.setSilent(false);
        TestCamera.waitFor(() -> view(R.id.tv_shilian).getVisibility() == View.GONE);
        // The stick reaches the drone again through the replacement link.
        hold(R.id.ibUp, true);
        waitForRc(1, 1400);
    }

    @Test
    public void altDisparityFailsafeDisarms_aLaterCalibrationDoesNotTakeOffAgain() throws Exception {
        open();
        takeOff();
        drone.setGps(12, 1.5);
        TestCamera.waitFor(() -> text(R.id.tv_gpsNumber).equals("12\n1.5"));
        // The severity-2 "Alt disparity" text disarms the drone and brings back the takeoff
        // button.
        drone.sendStatusText(2, "Alt disparity");
        TestCamera.waitFor(() -> !drone.isArmed() && view(R.id.takeoff).getVisibility() == View.VISIBLE);

        drone.setGps(12, 0.8);
        TestCamera.waitFor(() -> text(R.id.tv_gpsNumber).equals("12\n0.8"));
        drone.sendStatusText(6, "Calibration successful");
        TestCamera.waitFor(() -> STDroidPlannerApp.getInstance().getDroneManager().getStatus().getMessage().equals("Calibration successful"));
        // One second of looper time plus 500 ms of real time give any delayed takeoff a chance to
        // run before the check that the drone stays disarmed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertFalse(drone.isArmed());
    }

    /** The bounds of the red square in the camera's live view, as fractions of the frame. */
    private static float[] redSquare() throws Exception {
        // The frame is the next JPEG from the simulated camera's preview.
        byte[] jpeg = GlobalInfo.getInstance().getCurrentCamera().getPreviewFunctions().nextFrame();
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int w = frame.getWidth(), h = frame.getHeight();
        // The box starts inverted, as {1, 1, 0, 0}; if no pixel matches it comes back with min >
        // max.
        float[] box = {1, 1, 0, 0};
        // Every second pixel is sampled in both directions. A pixel counts as red when red > 180
        // and blue < 120, and a match at x = 320 in a 640-wide frame adds 0.5 to the box.
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                if (Color.red(frame.getPixel(x, y)) > 180 && Color.blue(frame.getPixel(x, y)) < 120) {
                    box[0] = Math.min(box[0], x / (float) w);
                    box[1] = Math.min(box[1], y / (float) h);
                    box[2] = Math.max(box[2], x / (float) w);
                    box[3] = Math.max(box[3], y / (float) h);
                }
            }
        }
        return box;
    }

    /** Confirms follow mode and picks how to choose the target. */
    private View startFollow(int choice) {
        // Confirming follow mode opens the target chooser; picking a kind hides it and sets the
        // follow image.
        tap(R.id.surrounds);
        answer(true);
        assertEquals(View.VISIBLE, view(R.id.rl_follow_me).getVisibility());
        tap(choice);
        assertEquals(View.GONE, view(R.id.rl_follow_me).getVisibility());
        assertEquals(R.mipmap.moment_follow, background(R.id.surrounds));
        return view(R.id.follow_rect_view);
    }

    /** Waits until the tracker turns the drone after the square, then stops follow mode. */
    private void steersThenStops() throws Exception {
        // A yaw more than 50 away from 1500 means the tracker is steering.
        TestCamera.waitFor(() -> Math.abs(drone.getRcChannels()[3] - 1500) > 50);
        tap(R.id.surrounds);
        assertEquals(View.GONE, view(R.id.follow_rect_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rlRocker_a).getVisibility());
        assertEquals(R.mipmap.moment_follow_w, background(R.id.surrounds));
        // Stopping follow recentres both yaw and channel 1.
        waitForRc(3, 1500);
        waitForRc(1, 1500);
    }

    @Test
    public void followADrawnBox() throws Exception {
        open();
        // follow mode confirmed, then left before a target kind is picked
        tap(R.id.surrounds);
        answer(true);
        // A second tap before a kind is picked leaves follow mode and restores the white image.
        tap(R.id.surrounds);
        assertEquals(R.mipmap.moment_follow_w, background(R.id.surrounds));
        View rect = startFollow(R.id.tv_custon);
        // Half a second of looper time lets the preview deliver frames before the square is
        // measured.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        float[] box = redSquare();
        // The drag extends a quarter of the square's size past each side. For example, a box from
        // 0.4 to 0.6 gives mx = 0.05, so the drag runs from 0.35 to 0.65 of the view's width.
        float mx = (box[2] - box[0]) / 4, my = (box[3] - box[1]) / 4;
        touch(rect, MotionEvent.ACTION_DOWN, (box[0] - mx) * rect.getWidth(), (box[1] - my) * rect.getHeight());
        touch(rect, MotionEvent.ACTION_MOVE, (box[2] + mx) * rect.getWidth(), (box[3] + my) * rect.getHeight());
        touch(rect, MotionEvent.ACTION_UP, (box[2] + mx) * rect.getWidth(), (box[3] + my) * rect.getHeight());
        steersThenStops();
    }

    @Test
    public void followTheTappedUpperBody() throws Exception {
        open();
        View rect = startFollow(R.id.tv_upper_body);
        float[] box = redSquare();
        // Tap at the square's centre, converted from frame fractions to view pixels.
        float x = (box[0] + box[2]) / 2 * rect.getWidth(), y = (box[1] + box[3]) / 2 * rect.getHeight();
        touch(rect, MotionEvent.ACTION_DOWN, x, y);
        touch(rect, MotionEvent.ACTION_UP, x, y);
        // a single tap, once the double-tap time is over
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        steersThenStops();
    }

    @Test
    public void shutterTakesAPhotoAfterTheSelfTimer() throws Exception {
        open();
        assertEquals(View.VISIBLE, view(R.id.preview_mjpg).getVisibility());
        // The MJPEG preview view is shown, and the camera reports preview type 134.
        assertEquals(134, GlobalInfo.getInstance().getCurrentCamera().getPreviewFunctions().getType());
        tap(R.id.video_start);
        assertEquals(main.getString(R.string.taking_pictures), ShadowToast.getTextOfLatestToast());
        TestCamera.waitFor(() -> main.getString(R.string.photo_end).equals(ShadowToast.getTextOfLatestToast()));
        // One photo file lands in the simulated SD folder.
        assertEquals(1, SimulatedCamera.sdFolder().list().length);

        // The timer button sets the camera's capture delay to 5000 ms.
        tap(R.id.dingshi);
        TestCamera.waitFor(() -> CameraController.getInstance().getCurrentCaptureDelay() == 5000);
        long start = System.currentTimeMillis();
        tap(R.id.video_start);
        TestCamera.waitFor(() -> text(R.id.show).startsWith("倒计时中..."));
        TestCamera.waitFor(() -> SimulatedCamera.sdFolder().list().length == 2);
        // The second photo arrives no sooner than 5 s of real time after the tap.
        assertTrue(System.currentTimeMillis() - start >= 5000);
    }

    private boolean recording() {
        return GlobalInfo.getInstance().getCurrentCamera().getCameraFunctions().isRecording();
    }

    @Test
    public void recordingStartsAndStopsWithItsTimer() throws Exception {
        open();
        // The video button swaps the shutter for the record button and changes its own image.
        tap(R.id.ibVideo);
        assertEquals(View.VISIBLE, view(R.id.video_starts).getVisibility());
        assertEquals(View.GONE, view(R.id.video_start).getVisibility());
        assertEquals(R.mipmap.moment_zhaoxiang, background(R.id.ibVideo));
        tap(R.id.video_starts);
        assertTrue(recording());
        // The record timer counts up while recording and reaches "00:00:02".
        TestCamera.waitFor(() -> view(R.id.tv_record_time).getVisibility() == View.VISIBLE && text(R.id.tv_record_time).equals("00:00:02"));
        tap(R.id.video_starts);
        assertFalse(recording());
        assertEquals(View.GONE, view(R.id.tv_record_time).getVisibility());
        // Stopping the recording leaves one file in the simulated SD folder.
        assertEquals(1, SimulatedCamera.sdFolder().list().length);

        // follow mode ends a recording first
        tap(R.id.video_starts);
        assertTrue(recording());
        // Tapping follow stops the recording before its dialog opens, and the dialog is then
        // declined.
        tap(R.id.surrounds);
        assertFalse(recording());
        answer(false);

        tap(R.id.ibVideo);
        assertEquals(View.VISIBLE, view(R.id.video_start).getVisibility());
        assertEquals(R.mipmap.moment_videojing, background(R.id.ibVideo));
    }

    @Test
    public void clipModeTogglesAndAlbum() throws Exception {
        open();
        // In clip mode a recording stops by itself.
        tap(R.id.sort_video);
        long start = SystemClock.uptimeMillis();
        tap(R.id.video_starts);
        assertTrue(recording());
        // Each idle advances SystemClock, so the at-least-10-second check measures looper time
        // rather than real time.
        while (recording()) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(SystemClock.uptimeMillis() - start >= 10000);
        tap(R.id.sort_video);
        assertEquals(View.VISIBLE, view(R.id.video_start).getVisibility());

        // burst and timed shot reach the camera and exclude each other
        CameraController camera = CameraController.getInstance();
        // Burst (2 shots) and the timed shot exclude each other: turning on one resets the other
        // to its off value (burst 1, delay 0), and a second burst tap turns burst off.
        tap(R.id.lianpai);
        TestCamera.waitFor(() -> camera.getCurrentBurstNumber() == 2);
        tap(R.id.dingshi);
        TestCamera.waitFor(() -> camera.getCurrentCaptureDelay() == 5000);
        assertEquals(1, camera.getCurrentBurstNumber());
        assertEquals(R.mipmap.moment_lianpai_w, background(R.id.lianpai));
        tap(R.id.lianpai);
        TestCamera.waitFor(() -> camera.getCurrentBurstNumber() == 2);
        assertEquals(0, camera.getCurrentCaptureDelay());
        tap(R.id.lianpai);
        assertEquals(1, camera.getCurrentBurstNumber());

        tap(R.id.media);
        // The album button starts PbImageActivity.
        assertEquals(PbImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAsksThenReturnsToTheConnectionScreen() throws Exception {
        open();
        tap(R.id.logos);
        // Declining the exit dialog keeps the screen open.
        answer(false);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back also asks, and on confirmation the screen finishes without starting any other
        // activity.
        answer(true);
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
