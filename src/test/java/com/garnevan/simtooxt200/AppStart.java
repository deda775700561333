/*
 * Walks the app's screens in launch order under Robolectric, with the test host running: the logo
 * screen, the guide, the connection screen and then the flight screen. Each step taps the control
 * that leads on, and next builds whatever explicit activity the current screen started, using that
 * same intent. show idles the main looper and prints the visible view tree, and in native graphics
 * mode it also writes a PNG named after the activity class. TestHost.start must come first, and
 * stop sits in finally so that a failed step still shuts the host down.
 */
package com.garnevan.simtooxt200;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnevan.simtooxt200.activity.GarneVanLogoActivity;
import com.garnevan.simtooxt200.activity.TestHost;
import com.garnevan.simtooxt200.camera.TestCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): the app under Robolectric, its host, with the drone and camera stand-ins
 * running. It launches the launcher screen and then each screen the app itself asks for, taps the
 * control that leads on (the guide's last page, OK, home; connect), prints what each screen shows
 * and, in native graphics mode, saves a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AppStart {

    @Test
    public void run() throws Exception {
        TestHost.start();
        try {
            Activity screen = show(Robolectric.buildActivity(GarneVanLogoActivity.class).setup().get());
            // The logo screen starts the next screen from delayed main-looper work, so 2100 ms of
            // looper time must pass before next can find that start.
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
            screen = show(next(screen));
            ViewPager guide = screen.findViewById(R.id.guid_viewpager);
            // The OK button only appears on the last page, so the jump goes straight there with no
            // scroll animation, which would need extra looper time.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            screen.findViewById(R.id.btn_guid_ok).performClick();
            screen.findViewById(R.id.ib_guidhome).performClick();
            screen = show(next(screen));
            screen.findViewById(R.id.connect).performClick();
            // The flight screen is not shown yet; its telemetry fields still hold placeholders at
            // this point.
            screen = next(screen);
            final TextView battery = screen.findViewById(R.id.tv_battery);
            // The battery field starts with "-" until the drone's first battery report arrives, so
            // this waits for real telemetry.
            TestCamera.waitFor(() -> !battery.getText().toString().startsWith("-"));
            // Each round advances both the main looper's clock and real time by 20 ms, about one
            // second in all. This lets looper-posted updates and background threads settle before
            // the final print and screenshot.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            show(screen);
        } finally {
            TestHost.stop();
        }
    }

    /** Starts the screen the activity asked for (the permission request is the host's and skipped). */
    private static Activity next(final Activity from) throws Exception {
        // Component-less intents, such as the host's permission request, are taken off the queue
        // so the following peek can see the next intent. The wait ends only when an explicit
        // intent is at the head.
        TestCamera.waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null)
                shadowOf(from).getNextStartedActivity();
            return intent != null && intent.getComponent() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started class is not an Activity, which
        // fails the walk at this step.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity show(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // Only NATIVE graphics mode draws real pixels; in any other mode only the text tree is
        // printed.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            // Files are named by the activity's simple class name, so a second show of the same
            // class overwrites its PNG.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file);
        }
        return activity;
    }

    /** The visible texts and the ids of the visible controls. */
    private static void print(View view, String indent) {
        // A view that is invisible or gone hides its whole subtree, so its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Only ids whose top byte is 0x7f, the app package's resources, get a name. For example,
        // 0x7f0a0012 >>> 24 is 0x7f, while framework ids (top byte 0x01) and views with no id stay
        // unnamed.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + (id != null ? id + ": " : "") + ((TextView) view).getText().toString().replace("\n", " / "));
        else if (id != null && view.isClickable())
            System.out.println(indent + "[" + id + "]");
        // Children keep the parent's indent, so the output is a flat list in tree order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
