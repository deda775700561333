/*
 * Plays one simulated video on the video screen: the camera's video list is stored in the global
 * info and the screen is opened at index 0. The test then waits for the progress bar to pass
 * through a value between 0 and 100 and then reach 100, and expects the camera manager not to be
 * busy once playback has ended.
 */
package com.garnevan.simtooxt200.camera.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ProgressBar;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.TestCamera;
import com.garnevan.simtooxt200.camera.control.CameraManager;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.icatch.wificam.a.SimulatedCamera;
import com.icatch.wificam.a.b.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PbVideoActivityTest {

    @Test
    public void playsTheVideoToItsEnd() throws Exception {
        TestCamera.connect();
        SimulatedCamera.addVideo(1700000000000L, 5);
        GlobalInfo.getInstance().setFileList(CameraSession.getInstance().getFileList(e.ICH_TYPE_VIDEO));

        PbVideoActivity activity = Robolectric.buildActivity(PbVideoActivity.class,
                new Intent().putExtra("curIndex", 0)).setup().get();
        final ProgressBar progress = (ProgressBar) activity.findViewById(R.id.pb_video_progress);
        // A value strictly between 0 and 100 shows the bar moves during playback rather than
        // jumping straight to the end.
        TestCamera.waitFor(() -> progress.getProgress() > 0 && progress.getProgress() < 100);
        TestCamera.waitFor(() -> progress.getProgress() == 100);
        // When play reaches the end, the camera manager must be free for the next command.
        assertFalse(CameraManager.getInstance().isBusy());
    }
}
