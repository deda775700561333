/*
 * Feeds the follow controller synthetic 320x240 frames with one red square on plain background and
 * records what the listener reports. In custom mode a drawn rectangle picks the square, which is
 * then followed as it moves right and grows; in upper-body mode the square is first offered as a
 * candidate and tracked after a tap on it. A frame without the square must report the loss.
 */
package com.garnevan.simtooxt200.flycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowControllerTest {
    /**
     * Rectangles from the controller are fractions of these sizes, so pixel positions are divided
     * by W to compare.
     */
    private static final int W = 320, H = 240;
    private final List<String> events = new ArrayList<>();
    private RectF tracked;
    private List<RectF> detected;
    private int roll, pitch;
    private float areaAvr;
    private final FollowController controller = new FollowController(RuntimeEnvironment.getApplication());

    {
        // Each callback adds its name to events, so tests can check which callbacks fired and in
        // what order.
        controller.setListener(new FollowController.FollowListener() {
            public void onTrackValueUpdate(int psr, int r, int p, float area) {
                roll = r;
                pitch = p;
                areaAvr = area;
            }

            public void onObjDetected(List<RectF> objects) {
                events.add("detected");
                detected = objects;
            }

            public void onObjTracked(RectF rect) {
                events.add("tracked");
                tracked = rect;
            }

            public void onObjNotDetected() {
                events.add("none");
            }

            public void onTrackLost() {
                events.add("lost");
            }
        });
    }

    /** A sky-blue frame with a red square of the given side centred at (x, y); side 0: no square. */
    private void show(int x, int y, int side) {
        int[] pixels = new int[W * H];
        Arrays.fill(pixels, 0xFF87CEEB);
        // Rows run from y - side/2 to y + side/2 - 1; for show(160, 120, 40) that is rows 100..139
        // and columns 140..179. Side 0 runs no row, giving an empty frame. The square must fit
        // inside the frame or the fill spills into other rows.
        for (int row = y - side / 2; row < y + side / 2; row++) {
            Arrays.fill(pixels, row * W + x - side / 2, row * W + x + side / 2, 0xFFE53935);
        }
        controller.onFrame(pixels, W, H);
    }

    @Test
    public void customFollowsTheDrawnShapeAndReportsItsLoss() {
        controller.setMode(TrackingMode.CUSTOM);
        controller.start();
        show(160, 120, 40);
        // In pixels this box spans x 128..192 and y about 91..149, enclosing the 40-pixel square
        // at (160, 120).
        controller.selectRect(new RectF(0.4f, 0.38f, 0.6f, 0.62f));
        show(160, 120, 40);
        // Nine frames move the square 8 pixels each, ending at x 232, centre 232/320 = 0.725.
        for (int x = 168; x <= 232; x += 8) {
            show(x, 120, 40);
        }
        assertEquals(232 / (float) W, tracked.centerX(), 0.03f);
        // The target right of centre drives roll above 1600; its size is unchanged, so pitch stays
        // at 1500.
        assertTrue("roll " + roll, roll > 1600);
        assertEquals(1500, pitch);

        for (int side = 42; side <= 64; side += 2) {
            show(232, 120, side);
        }
        assertEquals(232 / (float) W, tracked.centerX(), 0.03f);
        // The side grows in 2-pixel steps from 42 to 64, so the area ratio heads for 64²/40² =
        // 4096/1600 = 2.56, with pitch now above 1600.
        assertEquals(64 * 64 / (40f * 40), areaAvr, 0.2f);
        assertTrue("pitch " + pitch, pitch > 1600);

        events.clear();
        show(232, 120, 0);
        // Losing a tracked custom target reports only "lost".
        assertEquals(Arrays.asList("lost"), events);
    }

    @Test
    public void upperBodyOffersTheShapeAndTracksTheOneTapped() {
        controller.setMode(TrackingMode.UPPER_BODY);
        controller.start();
        show(100, 80, 40);
        assertEquals(Arrays.asList("detected"), events);
        RectF candidate = detected.get(0);
        assertEquals(1, detected.size());
        assertEquals(100 / (float) W, candidate.centerX(), 0.02f);
        // The candidate centre is 100/320 = 0.3125 and its width 40/320 = 0.125 of the frame.
        assertEquals(40 / (float) W, candidate.width(), 0.02f);

        // Tapping the candidate's centre picks it; after two frames the last event is "tracked" at
        // 110/320 ≈ 0.344.
        controller.selectPoint(new PointF(candidate.centerX(), candidate.centerY()));
        show(100, 80, 40);
        show(110, 86, 40);
        assertEquals("tracked", events.get(events.size() - 1));
        assertEquals(110 / (float) W, tracked.centerX(), 0.02f);

        events.clear();
        show(110, 86, 0);
        // In this mode losing the target reports "lost" and then "none", since detection resumes
        // on the empty frame.
        assertEquals(Arrays.asList("lost", "none"), events);
    }
}
