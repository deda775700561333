/*
 * Draws the drawable through a matrix built from two parts: a fit that centres the whole picture
 * in the view, and the gestures collected since the drawable was set. updateMatrix recombines them
 * whenever the drawable, the view's frame or a gesture changes. Each move becomes a pan by the
 * pointers' midpoint, and with two pointers also a scale held between 1 and 4 and, when enabled, a
 * rotation, all about that midpoint.
 */
package com.garnevan.simtooxt200.PhotoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted in the centre; enable() turns on pinch-zoom and drag,
 * enableRotate() two-finger rotation.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix fitMatrix = new Matrix();
    /**
     * Applied after the fit, in view pixels, and kept when the view is resized.
     */
    private final Matrix gestureMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private boolean zoomEnabled;
    private boolean rotateEnabled;
    /**
     * Tracks the zoom only; rotation and panning leave it unchanged.
     */
    private float scale = 1f;
    private float lastX, lastY, lastSpan, lastAngle;
    /**
     * True after any non-move event, so the first move after a pointer comes or goes only records
     * positions. Without it, the jump of the midpoint would pan the picture.
     */
    private boolean rebase = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly because this class's own setScaleType does nothing.
        super.setScaleType(ScaleType.MATRIX);
    }

    public void enable() {
        zoomEnabled = true;
    }

    public void enableRotate() {
        rotateEnabled = true;
    }

    /** The picture is always fitted in the centre; gestures move it from there. */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        gestureMatrix.reset();
        scale = 1f;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        // Until the view is laid out and the drawable has a positive size there is nothing to fit;
        // setFrame calls this again after layout.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        fitMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(gestureMatrix);
        setImageMatrix(drawMatrix);
    }

    /** While zoomed in, a horizontal drag pans the picture instead of turning the page. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return zoomEnabled && scale > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_MOVE) {
            rebase = true;
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // Stops a parent from taking the touch stream once a second finger lands, so the
                // pinch reaches this view.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        boolean two = event.getPointerCount() > 1;
        float x = two ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
        float y = two ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
        float dx = two ? event.getX(1) - event.getX(0) : 0;
        float dy = two ? event.getY(1) - event.getY(0) : 0;
        float span = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (!rebase) {
            gestureMatrix.postTranslate(x - lastX, y - lastY);
            // lastSpan is 0 after a one-finger move, which keeps the ratio below from dividing by
            // zero.
            if (two && lastSpan > 0) {
                // The scale is clamped to 1..4 and applied as a ratio. At 3.5, a span going from
                // 100 to 200 asks for 7, which is held at 4, and the matrix is scaled by 4/3.5.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * span / lastSpan));
                gestureMatrix.postScale(newScale / scale, newScale / scale, x, y);
                scale = newScale;
                if (rotateEnabled) {
                    gestureMatrix.postRotate(angle - lastAngle, x, y);
                }
            }
            updateMatrix();
        }
        lastX = x;
        lastY = y;
        lastSpan = two ? span : 0;
        lastAngle = angle;
        rebase = false;
        return true;
    }
}
