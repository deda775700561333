/*
 * Shows the launch logo and scales it from 120% down to full size over two seconds. It then waits
 * another 1.5 seconds on a background thread before opening the next screen. The saved "hasguid"
 * flag picks that screen: SplashActivity when it is set, otherwise GuidActivity with an extra
 * naming the logo screen as the caller. Pressing back sets a shared flag that the waiting thread
 * checks, so no screen opens if the user leaves during the wait.
 */
package com.garnevan.simtooxt200.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.util.PrefsHelper;

public class GarneVanLogoActivity extends AppCompatActivity {

    private Boolean navigationCancelled = false;
    private RelativeLayout startView;


    private void startLogoAnimation() {
        startView = (RelativeLayout) findViewById(R.id.iv_start);

        // The pivots are 0.5 relative to the view itself, so the view shrinks toward its centre
        // rather than toward its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        // Keeps the final 1.0 scale after the animation ends, so the view does not jump back to
        // 1.2 during the delay.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startDelayedNavigation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startView.startAnimation(scaleAnimation);
    }

    private void navigateToNextScreen() {
        if (PrefsHelper.getBoolean(this, "hasguid", false)) {
            startActivity(new Intent(GarneVanLogoActivity.this, SplashActivity.class));
        } else {
            Intent intent = new Intent(GarneVanLogoActivity.this, GuidActivity.class);
            intent.putExtra("isfromlogoactivity", true);
            startActivity(intent);
        }
        // Finishing removes the logo from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    public void startDelayedNavigation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // From launch to navigation takes about 3500 ms: 2000 ms of animation plus
                    // this 1500 ms wait.
                    Thread.sleep(1500);
                    if (navigationCancelled == false) {
                        navigateToNextScreen();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Set before finishing so that a thread still sleeping sees it and does not start the next
        // screen.
        navigationCancelled = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_too_logo);
        startLogoAnimation();
    }
}
