/*
 * A full-screen album screen with three tab buttons. The picture and video tabs each build a new
 * gallery fragment and swap it into one container. The location tab only highlights its icon and
 * opens MediaActivity on top. The currentTab field records which fragment fills the container, and
 * onKeyDown reads it on back to free that fragment's memory or resources before finishing.
 * onCreate must lay out the views and wire the buttons before the first picture fragment is shown,
 * which matches the starting tab value of 0.
 */
package com.garnevan.simtooxt200.camera.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.activity.MediaActivity;
import com.garnevan.simtooxt200.camera.gallery.PhotoWallFragment;
import com.garnevan.simtooxt200.camera.gallery.VideoGalleryFragment;

public class PbImageActivity extends FragmentActivity implements View.OnClickListener{
	private ImageButton pictureButton;
	private ImageButton mediaButton;
	private ImageButton locationButton;
    private PhotoWallFragment pictureFragment;
    private VideoGalleryFragment videoFragment;
    /**
     * 0 means the picture fragment fills the container and 1 the video fragment; the location tab
     * never changes it, so it names the fragment left underneath.
     */
    private int currentTab = 0;

    /**
     * Must run after setContentView, since these lookups search the inflated layout and would find
     * nothing before it.
     */
    private void initViews(){
		pictureButton = ((ImageButton) findViewById(R.id.preview_picture));
		mediaButton = ((ImageButton) findViewById(R.id.preview_media));
		locationButton = ((ImageButton) findViewById(R.id.preview_location));
        pictureButton.setOnClickListener(this);
        mediaButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }

    /**
     * Each call makes a new instance and replaces whatever the container holds, so the field
     * points at the latest one shown.
     */
    private void showPictureFragment(){
        pictureFragment = new PhotoWallFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.album_detial_contianer,pictureFragment);
        fragmentTransaction.commit();
    }

    private void showVideoFragment(){
        videoFragment = new VideoGalleryFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.album_detial_contianer,videoFragment);
        fragmentTransaction.commit();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.preview_picture:
			// This guard stops a repeat tap from rebuilding the fragment that is already shown. The
			// icons are reset either way, since the location tab may have unmarked the shown tab.
			if (currentTab != 0) {
				showPictureFragment();
				currentTab = 0;
			}
			// All three icons are set each time so no image from an earlier tab stays behind.
			locationButton.setImageResource(R.mipmap.moment_local_w_item);
			pictureButton.setImageResource(R.mipmap.moment_picture);
			mediaButton.setImageResource(R.mipmap.moment_video_w);
			break;

		case R.id.preview_media:
            if (currentTab != 1) {
                showVideoFragment();
                currentTab = 1;
            }
			locationButton.setImageResource(R.mipmap.moment_local_w_item);
            pictureButton.setImageResource(R.mipmap.moment_picture_w);
            mediaButton.setImageResource(R.mipmap.moment_vido);
			break;

		// Leaves currentTab and the container as they are; the shown fragment stays under the new
		// activity.
		case R.id.preview_location:
			pictureButton.setImageResource(R.mipmap.moment_picture_w);
			mediaButton.setImageResource(R.mipmap.moment_video_w);
			locationButton.setImageResource(R.mipmap.moment_local_item);
			startActivity(new Intent(this, MediaActivity.class));
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//设置全屏显示
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_preview_album);
        initViews();
        showPictureFragment();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Because the location tab does not change currentTab, the fragment released here is
            // the one still in the container.
            if (currentTab == 0) {
                pictureFragment.releaseMemory();
            }else if (currentTab ==1){
                videoFragment.releaseResources();
            }
            finish();
            // Returning true consumes the key so the default back handling does not also run.
            return true;
        }
        // Only back is consumed; other keys get their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
