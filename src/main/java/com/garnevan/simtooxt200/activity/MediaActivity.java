/*
 * Local media gallery with a photo tab and a video tab, each a fragment placed into
 * R.id.local_contianer. onCreate shows the photo fragment. A click on the other tab builds a new
 * fragment, replaces the current one and swaps both tab icons, while selectedTab records which tab
 * is showing. Returning from stopped refreshes the photo fragment, back finishes the screen, and
 * destroying it clears Glide's memory cache.
 */
package com.garnevan.simtooxt200.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.local.LocalPhotoFragment;
import com.garnevan.simtooxt200.local.LocalVideoFragment;

public class MediaActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton pictureButton;
    private ImageButton mediaButton;
    private LocalPhotoFragment pictureFragment;
    private LocalVideoFragment mediaFragment;
    /**
     * 0 is photos and 1 is videos. It starts at 0 because onCreate shows the photo fragment.
     */
    private int selectedTab = 0;

    private void bindViews() {
        pictureButton = (ImageButton) findViewById(R.id.btn_local_picture);
        mediaButton = (ImageButton) findViewById(R.id.btn_local_media);
    }

    private void setListeners() {
        pictureButton.setOnClickListener(this);
        mediaButton.setOnClickListener(this);
    }

    private void showPictureFragment() {
        // A new fragment is created on every call and replaces whatever the container holds, so
        // the old tab's state is not kept.
        this.pictureFragment = new LocalPhotoFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.local_contianer, pictureFragment);
        transaction.commit();
		Log.d("编辑","22222");
    }

    private void showMediaFragment() {
        this.mediaFragment = new LocalVideoFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.local_contianer, mediaFragment);
        transaction.commit();
    }

    public void refreshPictures(){
        // The null check covers calls made before any photo fragment exists; switching to videos
        // does not clear this field.
        if (pictureFragment != null){
            pictureFragment.refreshPhotos();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_local_picture:
                // Tapping the tab already shown does nothing, so no fragment is rebuilt.
                if (selectedTab != 0) {
                    showPictureFragment();
                    selectedTab = 0;
                    pictureButton.setImageResource(R.mipmap.moment_picture);
                    mediaButton.setImageResource(R.mipmap.moment_video_w);
                }
                break;
            case R.id.btn_local_media:
                if (selectedTab != 1) {
                    showMediaFragment();
                    selectedTab = 1;
                    pictureButton.setImageResource(R.mipmap.moment_picture_w);
                    mediaButton.setImageResource(R.mipmap.moment_vido);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_media);
		Log.d("编辑","11111");
        bindViews();
        setListeners();
        showPictureFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache when this screen is destroyed.
        Glide.get(this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("退出","退出======");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        super.onRestart();

        Log.d("更新","111112221");
         // Photos are reloaded each time the activity returns from being stopped.
         refreshPictures();

    }
}
