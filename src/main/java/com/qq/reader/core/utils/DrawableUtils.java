/*
 * Reads one colour from a drawable: a ColorDrawable gives its colour directly, a BitmapDrawable
 * its own bitmap, and any other drawable is first drawn into a small temporary bitmap. The top row
 * of that bitmap is sampled at evenly spaced pixels and averaged per channel, ignoring alpha.
 */
package com.qq.reader.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Colours of drawables.
 */
public class DrawableUtils {
    private static final int DEFAULT_COLOR = Color.parseColor("#FAF6ED");
    private static final int SAMPLE_SIZE = 16;

    /**
     * The colour at the head of the drawable: a ColorDrawable's colour, else the average colour
     * of its top row; the reader's paper colour when nothing can be read.
     */
    public static int getColor(Drawable drawable) {
        if (drawable == null) {
            return DEFAULT_COLOR;
        }
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        Bitmap bitmap = null;
        boolean own = false;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (bitmap == null) {
            // A drawable without a bitmap is drawn into a 16x16 bitmap so its top row can be
            // sampled.
            bitmap = Bitmap.createBitmap(SAMPLE_SIZE, SAMPLE_SIZE, Bitmap.Config.ARGB_8888);
            own = true;
            Canvas canvas = new Canvas(bitmap);
            // Bounds are restored so the caller's drawable keeps its own layout.
            android.graphics.Rect old = drawable.copyBounds();
            drawable.setBounds(0, 0, SAMPLE_SIZE, SAMPLE_SIZE);
            drawable.draw(canvas);
            drawable.setBounds(old);
        }
        try {
            int w = bitmap.getWidth();
            if (w <= 0 || bitmap.getHeight() <= 0) {
                return DEFAULT_COLOR;
            }
            long r = 0, g = 0, b = 0;
            // For example, w=100 gives step 6 and 17 samples (x=0 to 96); w under 16 samples every
            // pixel. Since w > 0, x=0 is always read, so n is never zero.
            int step = Math.max(1, w / SAMPLE_SIZE);
            int n = 0;
            for (int x = 0; x < w; x += step) {
                int p = bitmap.getPixel(x, 0);
                r += Color.red(p);
                g += Color.green(p);
                b += Color.blue(p);
                n++;
            }
            return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
        } finally {
            // Only the bitmap made here is recycled; a BitmapDrawable's bitmap stays with its
            // drawable.
            if (own) {
                bitmap.recycle();
            }
        }
    }
}
