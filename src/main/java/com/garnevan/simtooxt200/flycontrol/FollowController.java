package com.garnevan.simtooxt200.flycontrol;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Follow-me tracking over the frames of the live view (plain Java: OpenCV's native code does not
 * load here). CUSTOM tracks the box the user draws by template matching (at five scales, so the
 * box follows the target's size); UPPER_BODY offers the regions that stand out from the
 * background as candidates and tracks the one tapped. Boxes are fractions (0..1) of the view.
 * While tracking, roll follows the target's horizontal offset from the centre and pitch the
 * change of its area since it was chosen (farther: forward, below 1500).
 */
public class FollowController {

    public interface FollowListener {
        void onTrackValueUpdate(int psr, int roll, int pitch, float areaAvr);

        void onObjDetected(List<RectF> objects);

        void onObjTracked(RectF rect);

        void onObjNotDetected();

        void onTrackLost();
    }

    /** Frames are shrunk to about this width before they are searched. */
    private static final int WORK_WIDTH = 96;
    /** The least correlation (-1..1) at which the target counts as found. */
    private static final float MIN_SCORE = 0.6f;
    private static final float[] SCALES = {0.9f, 0.95f, 1f, 1.05f, 1.1f};

    private FollowListener listener;
    private TrackingMode mode = TrackingMode.CUSTOM;
    private volatile boolean active;
    private volatile long lastFrameTime;
    private volatile RectF pendingRect;
    private volatile PointF pendingPoint;
    private volatile float areaRatio;
    private final List<RectF> candidates = new ArrayList<>();
    private boolean tracking;
    /**
     * The tracked box (centre and size, in pixels of the shrunk frame), its template (cut when
     * the box was chosen) and its scale since then.
     */
    private float centerX, centerY, boxW, boxH, scale;
    private float[] template;
    private int templateW, templateH;
    private float lastArea;

    public FollowController(Context context) {
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }

    public void setMode(TrackingMode mode) {
        this.mode = mode;
    }

    public TrackingMode getMode() {
        return mode;
    }

    public synchronized void start() {
        tracking = false;
        candidates.clear();
        pendingRect = null;
        pendingPoint = null;
        lastFrameTime = System.currentTimeMillis();
        active = true;
    }

    /** Ends tracking; a target still tracked is reported lost (the screen then recentres the sticks). */
    public synchronized void stop() {
        active = false;
        if (tracking && listener != null) {
            tracking = false;
            listener.onTrackLost();
        }
    }

    public boolean isActive() {
        return active;
    }

    /** Active, but the live view has sent no frame for a second. */
    public boolean isPaused() {
        return active && System.currentTimeMillis() - lastFrameTime > 1000;
    }

    /** The relative change of the target's area since the frame before. */
    public float getAreaRatio() {
        return areaRatio;
    }

    /** Picks the candidate under a tapped point (taken up with the next frame). */
    public void selectPoint(PointF point) {
        pendingPoint = new PointF(point.x, point.y);
    }

    /** Tracks a drawn box from the next frame on. */
    public void selectRect(RectF rect) {
        pendingRect = new RectF(rect);
    }

    /** One frame of the live view (ARGB pixels, row by row); called from the view's thread. */
    public synchronized void onFrame(int[] argb, int width, int height) {
        if (!active || listener == null) {
            return;
        }
        lastFrameTime = System.currentTimeMillis();
        int step = Math.max(1, width / WORK_WIDTH);
        int w = width / step;
        int h = height / step;
        float[] gray = new float[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * step * width + x * step];
                gray[y * w + x] = 0.299f * (p >> 16 & 0xFF) + 0.587f * (p >> 8 & 0xFF) + 0.114f * (p & 0xFF);
            }
        }
        PointF point = pendingPoint;
        pendingPoint = null;
        if (point != null) {
            for (RectF candidate : candidates) {
                if (candidate.contains(point.x, point.y)) {
                    pendingRect = candidate;
                    break;
                }
            }
        }
        RectF rect = pendingRect;
        pendingRect = null;
        if (rect != null) {
            centerX = rect.centerX() * w;
            centerY = rect.centerY() * h;
            boxW = Math.max(2, rect.width() * w);
            boxH = Math.max(2, rect.height() * h);
            cutTemplate(gray, w, h);
            scale = 1;
            lastArea = boxW * boxH;
            tracking = true;
        } else if (tracking) {
            track(gray, w, h);
        }
        if (!tracking && mode == TrackingMode.UPPER_BODY) {
            detect(gray, w, h);
        }
    }

    /** Cuts the template: the box with a margin around it (edge pixels repeat beyond the frame). */
    private void cutTemplate(float[] gray, int w, int h) {
        float margin = Math.max(2, Math.max(boxW, boxH) / 4);
        templateW = Math.min(w, Math.round(boxW + 2 * margin));
        templateH = Math.min(h, Math.round(boxH + 2 * margin));
        template = new float[templateW * templateH];
        int left = Math.round(centerX - templateW / 2f);
        int top = Math.round(centerY - templateH / 2f);
        for (int y = 0; y < templateH; y++) {
            for (int x = 0; x < templateW; x++) {
                int gx = clamp(left + x, 0, w - 1);
                int gy = clamp(top + y, 0, h - 1);
                template[y * templateW + x] = gray[gy * w + gx];
            }
        }
    }

    /**
     * Finds the template near its last place, at its last scale and four near it, by normalized
     * cross-correlation.
     */
    private void track(float[] gray, int w, int h) {
        float bestScore = -1;
        float bestScale = 1;
        float bestX = 0, bestY = 0;
        float[] bestMap = null;
        int radius = Math.round(Math.max(4, Math.max(boxW, boxH)));
        for (float factor : SCALES) {
            float trial = scale * factor;
            int sw = Math.round(templateW * trial);
            int sh = Math.round(templateH * trial);
            if (sw < 2 || sh < 2 || sw > w || sh > h) {
                continue;
            }
            float[] scaled = resample(template, templateW, templateH, sw, sh);
            int startX = Math.round(centerX - sw / 2f);
            int startY = Math.round(centerY - sh / 2f);
            int fromX = Math.max(0, startX - radius), toX = Math.min(w - sw, startX + radius);
            int fromY = Math.max(0, startY - radius), toY = Math.min(h - sh, startY + radius);
            if (fromX > toX || fromY > toY) {
                continue;
            }
            float[] map = new float[(toX - fromX + 1) * (toY - fromY + 1)];
            int k = 0;
            for (int y = fromY; y <= toY; y++) {
                for (int x = fromX; x <= toX; x++) {
                    float score = correlate(gray, w, x, y, scaled, sw, sh);
                    map[k++] = score;
                    if (score > bestScore) {
                        bestScore = score;
                        bestScale = trial;
                        bestX = x + sw / 2f;
                        bestY = y + sh / 2f;
                        bestMap = map;
                    }
                }
            }
        }
        if (bestScore < MIN_SCORE) {
            tracking = false;
            listener.onTrackLost();
            return;
        }
        centerX = bestX;
        centerY = bestY;
        boxW *= bestScale / scale;
        boxH *= bestScale / scale;
        scale = bestScale;
        float area = boxW * boxH;
        areaRatio = (area - lastArea) / lastArea;
        lastArea = area;
        float areaAvr = scale * scale;
        float offset = centerX / w - 0.5f;
        int roll = Math.abs(offset) < 0.05f ? 1500 : clamp(1500 + Math.round(offset * 600), 1200, 1800);
        int pitch = Math.abs(areaAvr - 1) < 0.1f ? 1500 : clamp(1500 + Math.round((areaAvr - 1) * 400), 1300, 1700);
        listener.onObjTracked(new RectF((centerX - boxW / 2) / w, (centerY - boxH / 2) / h,
                (centerX + boxW / 2) / w, (centerY + boxH / 2) / h));
        listener.onTrackValueUpdate(Math.round(sidelobeRatio(bestMap, bestScore)), roll, pitch, areaAvr);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float[] resample(float[] source, int sw, int sh, int w, int h) {
        float[] result = new float[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                result[y * w + x] = source[(y * sh / h) * sw + x * sw / w];
            }
        }
        return result;
    }

    /** Normalized cross-correlation of the patch at (x, y) with t; 0 when either is flat. */
    private static float correlate(float[] gray, int w, int x0, int y0, float[] t, int tw, int th) {
        int n = tw * th;
        float sumI = 0, sumT = 0;
        for (int y = 0; y < th; y++) {
            for (int x = 0; x < tw; x++) {
                sumI += gray[(y0 + y) * w + x0 + x];
                sumT += t[y * tw + x];
            }
        }
        float meanI = sumI / n, meanT = sumT / n;
        float cross = 0, varI = 0, varT = 0;
        for (int y = 0; y < th; y++) {
            for (int x = 0; x < tw; x++) {
                float i = gray[(y0 + y) * w + x0 + x] - meanI;
                float v = t[y * tw + x] - meanT;
                cross += i * v;
                varI += i * i;
                varT += v * v;
            }
        }
        return varI < 1e-3f || varT < 1e-3f ? 0 : cross / (float) Math.sqrt(varI * varT);
    }

    /** Peak-to-sidelobe ratio: how far the best match stands out from the other places. */
    private static float sidelobeRatio(float[] map, float peak) {
        float sum = 0, squares = 0;
        for (float score : map) {
            sum += score;
            squares += score * score;
        }
        float mean = sum / map.length;
        float deviation = (float) Math.sqrt(Math.max(1e-6f, squares / map.length - mean * mean));
        return (peak - mean) / deviation;
    }

    /**
     * Candidates: the connected regions that differ from the background (the median of the
     * frame's border) and cover between 0.2 % and half of the frame, largest first.
     */
    private void detect(float[] gray, int w, int h) {
        float[] border = new float[2 * (w + h)];
        for (int x = 0; x < w; x++) {
            border[2 * x] = gray[x];
            border[2 * x + 1] = gray[(h - 1) * w + x];
        }
        for (int y = 0; y < h; y++) {
            border[2 * w + 2 * y] = gray[y * w];
            border[2 * w + 2 * y + 1] = gray[y * w + w - 1];
        }
        Arrays.sort(border);
        float background = border[border.length / 2];
        boolean[] seen = new boolean[w * h];
        final List<int[]> regions = new ArrayList<>();
        int[] stack = new int[w * h];
        for (int start = 0; start < w * h; start++) {
            if (seen[start] || Math.abs(gray[start] - background) < 40) {
                continue;
            }
            int top = 0, count = 0;
            int minX = w, minY = h, maxX = 0, maxY = 0;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int p = stack[--top];
                int x = p % w, y = p / w;
                count++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : next) {
                    if (q >= 0 && !seen[q] && Math.abs(gray[q] - background) >= 40) {
                        seen[q] = true;
                        stack[top++] = q;
                    }
                }
            }
            if (count * 500 >= w * h && count * 2 <= w * h) {
                regions.add(new int[]{count, minX, minY, maxX + 1, maxY + 1});
            }
        }
        Collections.sort(regions, new Comparator<int[]>() {
            @Override
            public int compare(int[] one, int[] two) {
                return two[0] - one[0];
            }
        });
        candidates.clear();
        for (int[] region : regions) {
            candidates.add(new RectF((float) region[1] / w, (float) region[2] / h, (float) region[3] / w, (float) region[4] / h));
        }
        if (candidates.isEmpty()) {
            listener.onObjNotDetected();
        } else {
            listener.onObjDetected(new ArrayList<>(candidates));
        }
    }
}
