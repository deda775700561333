/*
 * Overlay view that draws tracking rectangles stored in normalized 0..1 coordinates, scaling them
 * to the current view size each time it draws. It draws either one solid tracked rectangle or
 * several dashed candidate rectangles, and the setter called last decides which through
 * hasTrackedRect. When selectable, a drag draws a dashed preview and, on release, passes the
 * normalized rectangle to the listener. Otherwise, taps go through a GestureDetector and a
 * confirmed single tap reports a normalized point. A disabled view draws nothing but still handles
 * touch.
 */
package com.garnevan.simtooxt200.flycontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 此视图是用来画框的，显示跟踪的部分。
 */
public class FollowRectView extends View {
    /**
     * Normalized rectangle that is drawn with a solid line only while hasTrackedRect is true.
     */
    private RectF trackedRect;
    /**
     * The view owns this list; setUnTrackedRect copies the caller's elements in rather than
     * keeping the caller's list.
     */
    private List<RectF> unTrackedRects = new ArrayList<>();
    private boolean hasTrackedRect = false;
    /**
     * Switches touch handling between dragging out a rectangle and reporting single taps.
     */
    private boolean selectable = false;

    /**
     * Dash of 20 pixels followed by a gap of 20 pixels, starting at phase 0.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[]{20, 20}, 0);
    private Paint paint;

    /**
     * 跟踪矩形的回调
     */
    private OnFollowRectListener listener;

    public void setOnFollowRectListener(OnFollowRectListener listener) {
        Log.d("回调","1");
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        Log.d("回调","8");
        this.selectable = selectable;
    }

    /**
     * postInvalidate can be called from any thread; a null rectangle still sets the flag, so
     * nothing is drawn.
     */
    public void setTrackedRect(RectF trackedRect) {
        this.hasTrackedRect = true;
        this.trackedRect = trackedRect;
        postInvalidate();
    }

    /**
     * A null list clears all candidates, so nothing is drawn.
     */
    public void setUnTrackedRect(List<RectF> unTrackedRect) {
        this.hasTrackedRect = false;
        this.unTrackedRects.clear();
        if (unTrackedRect != null) {
            this.unTrackedRects.addAll(unTrackedRect);
        }
        postInvalidate();
    }

    /**
     * 将像素坐标转换为相对于view大小的百分比坐标
     */
    private PointF toNormalizedPoint(MotionEvent event) {
        // A tap at (540, 360) in a 1080x720 view gives (0.5, 0.5); before layout the width is 0,
        // and the float division then yields infinity or NaN.
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        return new PointF(x, y);
    }

    /*
     * 将相对大小坐标转换为像素坐标
     */
    private Rect toPixelRect(RectF rect) {
        // The cast truncates, so 0.25 of a 1079-pixel width gives 269, not 270.
        int left = (int) (getWidth() * rect.left);
        int top = (int) (getHeight() * rect.top);
        int right = (int) (getWidth() * rect.right);
        int bottom = (int) (getHeight() * rect.bottom);

        return new Rect(left, top, right, bottom);
    }

    /**
     * 将两个像素坐标转换为矩形
     */
    private RectF toNormalizedRect(PointF startPoint, PointF endPoint) {
        // Using min and max keeps left at most right when the drag goes up or left: start (800,
        // 600) and end (200, 100) in a 1000x1000 view give (0.2, 0.1, 0.8, 0.6).
        float left = Math.min(startPoint.x, endPoint.x) / getWidth();
        float top = Math.min(startPoint.y, endPoint.y) / getHeight();
        float right = Math.max(startPoint.x, endPoint.x) / getWidth();
        float bottom = Math.max(startPoint.y, endPoint.y) / getHeight();
        return new RectF(left, top, right, bottom);
    }

    /**
     * Pixel coordinates of the drag, reused across gestures instead of being reallocated.
     */
    private PointF startPoint;
    private PointF endPoint;

    public FollowRectView(Context context) {
        super(context);
        initPaint();
    }

    public FollowRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FollowRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private GestureDetector gestureDetector;

    private void initPaint() {
        // gestureListener is a field initializer, and field initializers run before the
        // constructor body, so it is already set when this runs.
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashEffect);
        // A stroke of 2 scaled pixels, so a scaledDensity of 3 gives a 6-pixel line.
        paint.setStrokeWidth(2.0F * getContext().getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The preview goes through setUnTrackedRect, so it replaces any candidate rectangles and
     * clears the tracked flag.
     */
    private void showSelectionRect() {
        if (startPoint != null && endPoint != null) {
            RectF rect = toNormalizedRect(startPoint, endPoint);
            List<RectF> rects = new ArrayList<>();
            rects.add(rect);
            setUnTrackedRect(rects);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled()) {
            if (hasTrackedRect) {
                // 已经跟踪目标
                paint.setColor(Color.WHITE);
                // The solid branch clears the shared paint's dash, and the dashed branch sets it
                // again, so each draw begins with the correct style.
                paint.setPathEffect(null);

                if (trackedRect != null) {
                    canvas.drawRect(toPixelRect(trackedRect), paint);
                }
            } else if (!unTrackedRects.isEmpty()) {
                // 未跟踪：画出候选框
                paint.setColor(Color.WHITE);
                // 画虚线
                paint.setPathEffect(dashEffect);
                for (RectF rect : unTrackedRects) {
                    canvas.drawRect(toPixelRect(rect), paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("FollowRectView","onTouchEvent");
        if (selectable) {
            // getAction is compared without masking, so events for secondary pointers carry index
            // bits and fall through to default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (startPoint == null) {
                        startPoint = new PointF();
                    }
                    startPoint.x = event.getX();
                    startPoint.y = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (endPoint == null) {
                        endPoint = new PointF();
                    }
                    endPoint.x = event.getX();
                    endPoint.y = event.getY();
                    showSelectionRect();
                    break;
                // The listener gets the same normalized rectangle the preview shows; a tap without
                // a move reports a zero-area rectangle at the tap point.
                case MotionEvent.ACTION_UP:
                    if (endPoint == null) {
                        endPoint = new PointF();
                    }
                    endPoint.x = event.getX();
                    endPoint.y = event.getY();
                    showSelectionRect();
                    if (listener != null) {

                        Log.d("回调","2");
                        Log.d("回调","onRectSelect=FolllowRectView"+toNormalizedRect(startPoint, endPoint));
                        listener.onRectSelected(toNormalizedRect(startPoint, endPoint));
                    }
                    break;
                default:
                    break;
            }
        } else {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps MOVE and UP events coming for the whole gesture in both
        // modes.
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d("FollowRectView","onSingleTapConfirmed");
            if (listener != null) {
                Log.d("回调","3");
                listener.onPointSelected(toNormalizedPoint(e));
            }

            return true;
        }
    };


    /**
     * Both callbacks receive coordinates as fractions of the view's width and height.
     */
    public interface OnFollowRectListener {
        void onRectSelected(RectF rect);

        void onPointSelected(PointF point);
    }
}
