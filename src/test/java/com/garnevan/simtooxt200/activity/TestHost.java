package com.garnevan.simtooxt200.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.STDroidPlannerApp;
import com.garnevan.simtooxt200.camera.TestCamera;
import com.garnevan.simtooxt200.drone.DroneStandIn;
import com.icatch.wificam.a.SimulatedCamera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test help: the app with the drone stand-in on the port the app's link sends to (8888) and the
 * camera stand-in emptied; the host's part (sounds, starting the activities the app asks for).
 */
public final class TestHost {
    public static DroneStandIn drone;

    private TestHost() {
    }

    public static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int raw : new int[]{R.raw.focusbeep, R.raw.camera_timer, R.raw.camera_click}) {
            Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + raw);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        SimulatedCamera.reset();
        drone = new DroneStandIn(8888);
        drone.start();
    }

    public static void stop() {
        STDroidPlannerApp.getInstance().getDroneManager().getLink().disconnect();
        drone.stop();
    }

    /** Connects on the connection screen and starts the flight screen it opens. */
    public static ActivityController<MainActivity> openFlightScreen() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash).getNextStartedActivity(); // the permission request
        splash.findViewById(R.id.connect).performClick();
        TestCamera.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
