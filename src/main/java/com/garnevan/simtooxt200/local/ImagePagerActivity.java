/*
 * Opens the full-screen photo viewer. It copies the launching intent's position into the arguments
 * of a new ImageDetailFragment and adds that fragment to the pager container.
 */
package com.garnevan.simtooxt200.local;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garnevan.simtooxt200.R;

/**
 * Full-screen photo viewer: hosts ImageDetailFragment, opened at the "position" extra.
 */
public class ImagePagerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // Only on a fresh start: after a restore the fragment manager re-adds the saved fragment
        // itself, and adding here would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // If the extra is missing, the position defaults to 0.
            args.putInt("position", getIntent().getIntExtra("position", 0));
            ImageDetailFragment fragment = new ImageDetailFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_pager_container, fragment).commit();
        }
    }
}
