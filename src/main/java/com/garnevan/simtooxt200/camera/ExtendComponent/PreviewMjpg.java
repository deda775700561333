package com.garnevan.simtooxt200.camera.ExtendComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnevan.simtooxt200.camera.device.CameraConnection;
import com.garnevan.simtooxt200.flycontrol.FollowController;
import com.icatch.wificam.a.f;

/**
 * The camera's live view: a thread reads the JPEG frames of the camera's stream, shows each one
 * scaled to the view and hands its pixels to the follow tracker, when there is one.
 */
public class PreviewMjpg extends View {
    private volatile Thread reader;
    private volatile Bitmap frame;
    private volatile FollowController followTracker;
    private final Rect bounds = new Rect();

    public PreviewMjpg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFollowTracker(FollowController followTracker) {
        this.followTracker = followTracker;
    }

    /** Shows the camera's stream until stop(). */
    public void start(CameraConnection camera) {
        stop();
        final f stream = camera.getPreviewFunctions();
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (reader == Thread.currentThread()) {
                        byte[] jpeg = stream.nextFrame();
                        if (jpeg != null) {
                            show(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
                        }
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        }, "live view");
        reader.start();
    }

    private void show(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        frame = bitmap;
        postInvalidate();
        FollowController tracker = followTracker;
        if (tracker != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            tracker.onFrame(pixels, width, height);
        }
    }

    /** Stops reading the stream; true once stopped, as it is when it never ran. */
    public boolean stop() {
        Thread thread = reader;
        reader = null;
        if (thread != null) {
            thread.interrupt();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = frame;
        if (bitmap != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
    }

    /** Notes the touch for the log (TouchState) and leaves it to the layout below. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchState.record(event);
        return false;
    }
}
