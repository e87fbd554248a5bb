/*
 * Builds a cheap blurred copy of a view. It draws the view at one eighth of its width and height
 * into a bitmap, runs three rounds of horizontal then vertical box blur over its pixels, and shows
 * the result stretched over an ImageView.
 */
package com.telritix.hookupapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

public class BlurUtils {

    /**
     * Scaling by 8 leaves 1/64 of the pixels to blur. A radius of 3 averages up to 7 neighbours,
     * and repeating the pass pairs smooths the box edges.
     */
    private static final int SCALE = 8, RADIUS = 3, PASSES = 3;

    /**
     * Draws source (scaled down), blurs it and shows it in target. False when it cannot be drawn,
     * e.g. before layout or without memory.
     */
    public static boolean blurView(Context context, View source, ImageView target) {
        if (context == null || source == null || target == null) {
            return false;
        }
        // Integer division: a 100×7 view gives w 12 and h 0, and returns false without drawing.
        int w = source.getWidth() / SCALE, h = source.getHeight() / SCALE;
        if (w <= 0 || h <= 0) {
            return false;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas makes the view draw itself straight into the small bitmap.
            canvas.scale(1f / SCALE, 1f / SCALE);
            source.draw(canvas);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < PASSES; i++) {
                pixels = boxBlur(pixels, w, h, true);
                pixels = boxBlur(pixels, w, h, false);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            target.setScaleType(ImageView.ScaleType.FIT_XY);
            target.setImageBitmap(bitmap);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** One box-blur pass along rows (horizontal) or columns, per ARGB channel. */
    private static int[] boxBlur(int[] in, int w, int h, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int[] sum = new int[4];
                int n = 0;
                // The window is clipped at the edges, and n counts only the pixels actually
                // summed: at i 0 it covers 0..3, so n is 4.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    for (int c = 0; c < 4; c++) {
                        // Each channel is one byte of the ARGB int, blue at c 0 up to alpha at c
                        // 3. The unsigned shift keeps alpha from sign-extending.
                        sum[c] += (p >>> (c * 8)) & 0xff;
                    }
                }
                int v = 0;
                for (int c = 0; c < 4; c++) {
                    // Each average is at most 255, so the shifted channels never overlap when
                    // combined.
                    v |= (sum[c] / n) << (c * 8);
                }
                out[horizontal ? line * w + i : i * w + line] = v;
            }
        }
        return out;
    }
}
