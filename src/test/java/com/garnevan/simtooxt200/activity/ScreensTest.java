package com.garnevan.simtooxt200.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.STDroidPlannerApp;
import com.garnevan.simtooxt200.camera.TestCamera;
import com.garnevan.simtooxt200.command.link.UdpLink;
import com.garnevan.simtooxt200.util.PrefsHelper;
import com.icatch.wificam.a.SimulatedCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    /** The screen the activity asked for next, skipping the permission request. */
    private static Intent next(final Activity activity) throws Exception {
        // Dropping a component-less intent returns false so that waitFor polls again for the next
        // one.
        TestCamera.waitFor(() -> {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return intent != null;
        });
        // Only an intent with a component is left at the head, and this call takes it off the
        // queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Activity from) throws Exception {
        assertEquals(screen.getName(), next(from).getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsLogoThenGuideToConnection_laterLaunchGoesStraightThere_backOnTheLogoOpensNothing() throws Exception {
        Activity logo = Robolectric.buildActivity(GarneVanLogoActivity.class).setup().get();
        // On a first launch the logo screen opens the guide once 2100 ms of looper time pass.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent guideIntent = next(logo);
        assertEquals(GuidActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guid_viewpager);
        // The guide has 10 pages, and OK shows only on the last one, index 9.
        assertEquals(10, pager.getAdapter().getCount());
        View ok = guide.findViewById(R.id.btn_guid_ok);
        assertEquals(View.GONE, ok.getVisibility());
        pager.setCurrentItem(9, false);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        guide.findViewById(R.id.ib_guidhome).performClick();
        // OK and then home open the connection screen and finish the guide.
        assertOpens(SplashActivity.class, guide);
        assertTrue(guide.isFinishing());

        Activity later = Robolectric.buildActivity(GarneVanLogoActivity.class).setup().get();
        // After the guide has been completed, the logo screen goes straight to the connection
        // screen.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertOpens(SplashActivity.class, later);

        Activity left = Robolectric.buildActivity(GarneVanLogoActivity.class).setup().get();
        left.onBackPressed();
        // Back before the delay ends: after 2100 ms of looper time and 2 s of real time, no
        // activity has been started.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Thread.sleep(2000);
        assertNull(shadowOf(left).peekNextStartedActivity());
    }

    @Test
    public void connectOpensFlightScreen_unreachableCameraGivesToastAndKeepsConnect() throws Exception {
        // With the camera offline, connect fails with a toast, stays clickable and closes its
        // progress dialog; back online, the same button opens the flight screen.
        SimulatedCamera.setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View connect = splash.findViewById(R.id.connect);
        connect.performClick();
        TestCamera.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        assertTrue(connect.isClickable());
        assertFalse(splash.connectingDialog.isShowing());

        SimulatedCamera.setOnline(true);
        connect.performClick();
        assertOpens(MainActivity.class, splash);
    }

    @Test
    public void connectionScreenOpensGuideAlbumAndWebPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.user).performClick();
        Intent guide = next(splash);
        assertEquals(GuidActivity.class.getName(), guide.getComponent().getClassName());
        // Opened from the connection screen, the guide carries isfromlogoactivity false.
        assertFalse(guide.getBooleanExtra("isfromlogoactivity", false));
        splash.findViewById(R.id.mediaMode).performClick();
        // Both the media mode and the media label open MediaActivity.
        assertOpens(com.garnevan.simtooxt200.activity.MediaActivity.class, splash);
        splash.findViewById(R.id.tvMedia).performClick();
        assertOpens(com.garnevan.simtooxt200.activity.MediaActivity.class, splash);
        splash.findViewById(R.id.ib_web).performClick();
        Intent web = next(splash);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The web screen shows its loading dialog as it starts, and the page-finished callback
        // hides it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading...", ((TextView) loading.findViewById(R.id.dialog_loading_message)).getText().toString());
        android.webkit.WebView webView = page.findViewById(R.id.webview);
        assertEquals("https://uas.caac.gov.cn", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory("https://uas.caac.gov.cn");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://uas.caac.gov.cn");
        assertFalse(loading.isShowing());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://uas.caac.gov.cn/news");
        shadowOf(webView).pushEntryToHistory("https://uas.caac.gov.cn/news");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history to go back to, the key is consumed by one goBack. The next back finishes
        // the screen.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsHubOpensStickModeSensitivityCameraSettingsAndCalibration() throws Exception {
        // The flight screen stays open, so settings made on the other screens can be seen reaching
        // it.
        MainActivity main = TestHost.openFlightScreen().get();
        main.findViewById(R.id.setting).performClick();
        assertOpens(SettingActivity.class, main);

        Activity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(R.id.rocker_switch).performClick();
        assertOpens(RockerActivity.class, hub);
        Activity rocker = Robolectric.buildActivity(RockerActivity.class).setup().get();
        rocker.findViewById(R.id.btnSocker_j).performClick();
        // Pad J is stored as "rocker" = 2, and the flight screen shows pad J after the looper
        // runs.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(rocker).getInt("rocker", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlRocker_j).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlRocker_a).getVisibility());

        hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(R.id.sensitivity).performClick();
        assertOpens(SensitivityActivity.class, hub);
        Activity sensitivity = Robolectric.buildActivity(SensitivityActivity.class).setup().get();
        sensitivity.findViewById(R.id.btn_Senior).performClick();
        // Senior is stored as "modes" = 3, and a newly built sensitivity screen shows it selected.
        assertEquals(3, PrefsHelper.getInt(sensitivity, "modes", 1));
        assertTrue(Robolectric.buildActivity(SensitivityActivity.class).setup().get()
                .findViewById(R.id.btn_Senior).isSelected());

        hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(R.id.setting_photo).performClick();
        assertOpens(CamerasettingActivity.class, hub);
        hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(R.id.disk_calibration).performClick();
        assertOpens(DiskCalibrationActivity.class, hub);
    }

    /** Runs one calibration button to its result toast through the stand-in's status texts. */
    private static void calibrate(Activity screen, int tab, int button, String toast) throws Exception {
        // Clearing toasts keeps an earlier result from satisfying this wait.
        ShadowToast.reset();
        screen.findViewById(tab).performClick();
        screen.findViewById(button).performClick();
        TestCamera.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void compassAndAccelerometerCalibrationsRunToTheirResults() throws Exception {
        for (int model : new int[]{777, 666}) {
            TestHost.drone.setModel(model);
            ActivityController<MainActivity> main = TestHost.openFlightScreen();
            // Each model is opened in turn; the screen must report the model along with these
            // armed and firmware states before calibrating.
            TestCamera.waitFor(() -> com.garnevan.simtooxt200.state.AppState.droneType == model
                    && com.garnevan.simtooxt200.state.AppState.armedState == 8
                    && com.garnevan.simtooxt200.state.AppState.firmwareState == 6661);
            ActivityController<DiskCalibrationActivity> screen = Robolectric.buildActivity(DiskCalibrationActivity.class).setup();
            calibrate(screen.get(), R.id.btn_compass, R.id.btn_calibration, "Compass calibrated successfully");
            calibrate(screen.get(), R.id.btn_accelerometer, R.id.btn_Accelerometers, "Accelerometer calibrated successfully");
            screen.destroy();
            main.destroy();
            // The link is disconnected before the next model's flight screen is opened.
            STDroidPlannerApp.getInstance().getDroneManager().getLink().disconnect();
        }
    }

    @Test
    public void compassProgressPastTheCounterShowsOneDialogAtATime() throws Exception {
        ActivityController<MainActivity> main = TestHost.openFlightScreen();
        ActivityController<DiskCalibrationActivity> screen = Robolectric.buildActivity(DiskCalibrationActivity.class).setup();
        final int before = ShadowDialog.getShownDialogs().size();
        // 13 xy texts plus 2 z texts make 15 progress messages, so 15 dialogs are shown but only
        // one is still showing.
        for (int i = 0; i < 13; i++)
            TestHost.drone.sendStatusText(6, "compass-doing-xy");
        TestHost.drone.sendStatusText(6, "compass-doing-z");
        TestHost.drone.sendStatusText(6, "compass-doing-z");
        TestCamera.waitFor(() -> ShadowDialog.getShownDialogs().size() == before + 15);
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            showing += dialog.isShowing() ? 1 : 0;
        assertEquals(1, showing);
        screen.destroy();
        main.destroy();
    }

    @Test
    public void leavingCalibrationDisconnectsTheLinkAndTheWatchdogRestoresIt() throws Exception {
        MainActivity main = TestHost.openFlightScreen().get();
        final DroneManager drone = STDroidPlannerApp.getInstance().getDroneManager();
        TestCamera.waitFor(() -> drone.getGps().getSatelliteCount() > 0);
        UdpLink link = drone.getLink();
        // Building and destroying the calibration screen disconnects the drone link.
        Robolectric.buildActivity(DiskCalibrationActivity.class).setup().destroy();

        final View lost = main.findViewById(R.id.tv_shilian);
        // After 4 s of looper time the link-lost label shows and a new link has replaced the old
        // one; the label then hides once the link is back.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, lost.getVisibility());
        assertNotSame(link, drone.getLink());
        TestCamera.waitFor(() -> lost.getVisibility() == View.GONE);
    }
}
