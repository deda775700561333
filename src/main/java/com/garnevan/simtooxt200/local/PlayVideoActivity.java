/*
 * Plays one album video in a VideoView with standard playback controls. The file path is read from
 * the static LocalVideoFragment.videoPaths list at the intent's position.
 */
package com.garnevan.simtooxt200.local;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garnevan.simtooxt200.R;

/**
 * Plays the album video at the "position" extra of LocalVideoFragment.videoPaths.
 */
public class PlayVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        VideoView videoView = (VideoView) findViewById(R.id.play_video_view);
        videoView.setMediaController(new MediaController(this));
        // The position defaults to 0. The list must already be filled, and the index must be
        // within it.
        videoView.setVideoPath(LocalVideoFragment.videoPaths.get(getIntent().getIntExtra("position", 0)));
        videoView.start();
    }
}
