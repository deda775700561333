/*
 * Plays one album video. The camera is set up and asked to play the file, and its frames are shown
 * by a PreviewMjpg. Meanwhile a ticker on the main thread copies the play progress into the bar
 * every 100 ms until playback ends.
 */
package com.garnevan.simtooxt200.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.ExtendComponent.PreviewMjpg;
import com.garnevan.simtooxt200.camera.control.CameraManager;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.icatch.wificam.a.b.d;

/**
 * Plays the camera video at "curIndex" of the album's list: the camera plays it (CameraManager)
 * and streams its frames to the view; the bar shows how much has played.
 */
public class PbVideoActivity extends Activity {
    private final Handler handler = new Handler();
    private final CameraManager player = CameraManager.getInstance();
    private PreviewMjpg view;
    private ProgressBar progress;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Busy is read before the progress, so the tick that finds playback over still draws
            // the last percent and then stops rescheduling.
            boolean playing = player.isBusy();
            progress.setProgress(player.getProgressPercent());
            if (playing) {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pb_video);
        // Without the extra, the first file plays.
        d file = GlobalInfo.getInstance().getFileList().get(getIntent().getIntExtra("curIndex", 0));
        ((TextView) findViewById(R.id.pb_video_name)).setText(file.getName());
        view = (PreviewMjpg) findViewById(R.id.pb_video_view);
        progress = (ProgressBar) findViewById(R.id.pb_video_progress);
        player.initCamera();
        if (!player.play(file)) {
            Toast.makeText(this, R.string.stream_startup_failed, Toast.LENGTH_SHORT).show();
            // On failure neither the view nor the ticker starts, and the screen stays open with
            // the toast.
            return;
        }
        view.start(GlobalInfo.getInstance().getCurrentCamera());
        handler.post(ticker);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(ticker);
        // Calling stop does no harm when the view never started.
        view.stop();
    }
}
