package com.garnevan.simtooxt200.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnevan.simtooxt200.camera.device.CameraConnection;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.icatch.wificam.a.SimulatedCamera;

import java.util.concurrent.TimeUnit;

/** Test help: the simulated camera, emptied and connected as the app connects it. */
public final class TestCamera {

    private TestCamera() {
    }

    public static CameraConnection connect() {
        SimulatedCamera.reset();
        CameraConnection camera = new CameraConnection();
        assertTrue(camera.getCameraHandle().isOpen());
        GlobalInfo.getInstance().setCurrentCamera(camera);
        camera.initialize();
        return camera;
    }

    /** Runs the main looper, 20 ms at a time, until the condition holds (at most 10 s). */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.holds()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
