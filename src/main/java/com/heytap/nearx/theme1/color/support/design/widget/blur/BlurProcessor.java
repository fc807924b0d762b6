/*
 * Lazily created singleton that applies a color-matrix saturation filter to a bitmap by drawing it
 * into a reusable bitmap of the same size. Bitmaps and their canvases are cached by height. The
 * paint and its filter are made on the first call and kept for later ones. blur() takes no lock,
 * so all callers share its buffers.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.SparseArray;

public class BlurProcessor {
    private Paint paint;
    private Bitmap currentBitmap;
    private Canvas canvas;
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    private SparseArray<Canvas> canvasCache = new SparseArray<>();
    private static volatile BlurProcessor instance = null;

    private BlurProcessor() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even if several
     * threads call it at first use.
     */
    public static BlurProcessor getInstance() {
        if (instance == null) {
            synchronized (BlurProcessor.class) {
                if (instance == null) {
                    instance = new BlurProcessor();
                }
            }
        }

        return instance;
    }

    /**
     * radius is used as a saturation value: 0 gives grayscale, 1 leaves colors unchanged and the
     * controller passes 4. Only the value from the first call takes effect, since the paint is
     * then kept.
     */
    public Bitmap blur(Bitmap bitmap, float radius) {
        if (bitmapCache == null) {
            bitmapCache = new SparseArray<>();
        }

        if (canvasCache == null) {
            canvasCache = new SparseArray<>();
        }

        if (paint == null) {
            paint = createBlurPaint(radius);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Example: inputs of 108x21 and 108x31 keep separate entries, while a 100x21 input after a
        // 108x21 one replaces the height-21 entry and its canvas.
        Bitmap cachedBitmap = bitmapCache.get(height);
        if (cachedBitmap == null || cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height) {
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCache.put(height, cachedBitmap);
            Canvas temporaryCanvas = new Canvas(cachedBitmap);
            canvasCache.put(height, temporaryCanvas);
        }
        currentBitmap = cachedBitmap;
        canvas = canvasCache.get(height);

        // Falls back to a fresh canvas if none is cached for this height.
        if (canvas == null && currentBitmap != null) {
            canvas = new Canvas(currentBitmap);
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The returned bitmap is the cached buffer, so the next call with the same height draws
        // over it.
        return cachedBitmap;
    }


    private Paint createBlurPaint(float radius) {
        Paint blurPaint = new Paint();

        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(radius);

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.postConcat(saturationMatrix);
        blurPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        return blurPaint;
    }
}
