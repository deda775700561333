/*
 * Only the BEAUTY filter is handled, and any other type throws. apply() builds a 0-or-1 skin mask
 * from each pixel's chroma and feathers it with box(). For each of the three colour channels, it
 * then mixes the guided() result into the original by the mask's weight. Alpha is copied
 * unchanged. Both guided() and box() rest on blur(), a running-sum window mean, so each pass costs
 * time in proportion to the pixel count and not to the radius.
 */
package com.meltavex.filter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Renders the pack's filters procedurally (the pack's textures, curves and face models are not
 * here). BEAUTY smooths skin: an edge-preserving guided filter per colour channel, blended in where
 * the colour is skin-toned, so edges and non-skin areas keep their detail.
 */
public class FilterEngine {
    /**
     * Regularizer on the 0-255 scale. A window variance of 900 gives a = 0.5. Much flatter windows
     * go toward the local mean, while strong edges keep the pixel.
     */
    private static final float EPSILON = 30f * 30f;

    public FilterEngine(Context context) {
    }

    public Bitmap apply(Bitmap src, FilterType type) {
        if (type != FilterType.BEAUTY) {
            throw new UnsupportedOperationException("filter not available: " + type);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // The window radius grows with the shorter side, with a minimum of 2. For example,
        // 1000x800 gives 16, and anything under 150 px on its shorter side gives 2.
        int r = Math.max(2, Math.min(w, h) / 50);
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] skin = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int red = (pixels[i] >> 16) & 0xff, green = (pixels[i] >> 8) & 0xff, blue = pixels[i] & 0xff;
            // Cb and Cr are the chroma parts of YCbCr. The pixel counts as skin only if both fall
            // in the fixed boxes below.
            float cb = 128 - 0.1687f * red - 0.3313f * green + 0.5f * blue;
            float cr = 128 + 0.5f * red - 0.4187f * green - 0.0813f * blue;
            skin[i] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173 ? 1f : 0f;
        }
        // Blurring the hard mask gives fractional weights near skin borders, so the smoothing
        // fades in instead of stopping at a seam.
        skin = box(skin, w, h, r);
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            // The alpha byte is copied as is. Each colour byte is ORed in below.
            out[i] = pixels[i] & 0xff000000;
        }
        // Shifts 0, 8 and 16 pick blue, green and red in turn.
        for (int shift = 0; shift <= 16; shift += 8) {
            float[] channel = new float[w * h];
            for (int i = 0; i < channel.length; i++) {
                channel[i] = (pixels[i] >> shift) & 0xff;
            }
            float[] smooth = guided(channel, w, h, r);
            for (int i = 0; i < channel.length; i++) {
                // Linear mix by skin weight. Channel 100, smooth 120 and weight 0.25 give 105.
                // Weight 0 keeps the original, and weight 1 takes the smoothed value.
                float v = channel[i] + (smooth[i] - channel[i]) * skin[i];
                // Rounded and clamped to 0..255 before packing, so the result cannot spill into
                // the neighbouring byte.
                out[i] |= Math.max(0, Math.min(255, Math.round(v))) << shift;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** He's guided filter with the channel as its own guide. */
    private static float[] guided(float[] p, int w, int h, int r) {
        float[] squares = new float[p.length];
        for (int i = 0; i < p.length; i++) {
            squares[i] = p[i] * p[i];
        }
        float[] mean = box(p, w, h, r);
        float[] meanSquares = box(squares, w, h, r);
        float[] a = new float[p.length];
        float[] b = new float[p.length];
        for (int i = 0; i < p.length; i++) {
            // Var = E[p^2] - E[p]^2 over the window.
            float variance = meanSquares[i] - mean[i] * mean[i];
            a[i] = variance / (variance + EPSILON);
            // With the channel as its own guide, b = mean * (1 - a).
            b[i] = mean[i] - a[i] * mean[i];
        }
        a = box(a, w, h, r);
        b = box(b, w, h, r);
        for (int i = 0; i < p.length; i++) {
            // q = mean(a) * p + mean(b), stored back into a to avoid another array.
            a[i] = a[i] * p[i] + b[i];
        }
        return a;
    }

    /** Mean over a (2r+1)-square window, clipped at the borders. */
    private static float[] box(float[] src, int w, int h, int r) {
        float[] rows = new float[src.length];
        for (int y = 0; y < h; y++) {
            // Separable: rows first, then columns of the row result, which gives the full square
            // window.
            blur(src, rows, y * w, 1, w, r);
        }
        float[] out = new float[src.length];
        for (int x = 0; x < w; x++) {
            blur(rows, out, x, w, h, r);
        }
        return out;
    }

    private static void blur(float[] src, float[] dst, int start, int step, int n, int r) {
        double sum = 0;
        // Preloads indices 0..r-1, so that adding index r at i = 0 completes the window 0..r.
        for (int i = 0; i < Math.min(r, n); i++) {
            sum += src[start + i * step];
        }
        for (int i = 0; i < n; i++) {
            // Each step adds the sample entering on the right, if any, and drops the one leaving
            // on the left.
            if (i + r < n) {
                sum += src[start + (i + r) * step];
            }
            if (i - r - 1 >= 0) {
                sum -= src[start + (i - r - 1) * step];
            }
            // Counts only the in-range samples. With n = 10 and r = 2, i = 0 gives 3 and i = 5
            // gives 5. This keeps the border means from being darkened.
            int count = Math.min(n - 1, i + r) - Math.max(0, i - r) + 1;
            dst[start + i * step] = (float) (sum / count);
        }
    }
}
