package com.garnevan.simtooxt200.camera.ExtendComponent;

import android.view.MotionEvent;

/** The last touch on the live view, for the log. */
public final class TouchState {
    private static String last = "no touch";

    private TouchState() {
    }

    static void record(MotionEvent event) {
        last = MotionEvent.actionToString(event.getAction()) + " at " + event.getX() + "," + event.getY();
    }

    public static String describe() {
        return last;
    }
}
