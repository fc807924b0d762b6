package com.qq.reader.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

/**
 * Bitmap loading and effects: decode, crop, reflection, blur.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /** Decodes a drawable resource of the app; null when it can't be decoded. */
    public static Bitmap getBitmap(int resId) {
        try {
            return BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resId);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBitmap " + resId + ": " + e);
            return null;
        }
    }

    /** Decodes an image file; null when missing or not decodable. */
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBitmap " + path + ": " + e);
            return null;
        }
    }

    /**
     * Decodes a file no larger than needed for reqWidth x reqHeight (power-of-two sampling);
     * with exact the result is then scaled to exactly that size.
     */
    public static Bitmap decodeScaled(String path, int reqWidth, int reqHeight, boolean exact) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decodeScaled: " + e);
            return null;
        }
        if (bitmap != null && exact && (bitmap.getWidth() != reqWidth || bitmap.getHeight() != reqHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** Memory a bitmap of the decoded bounds takes at 4 bytes a pixel. */
    public static long getBitmapByteSize(BitmapFactory.Options options) {
        return (long) Math.max(options.outWidth, 0) * Math.max(options.outHeight, 0) * 4L;
    }

    /** The top part of the bitmap, percent (1 to 100) of its height. */
    public static Bitmap cropByHeightPercent(Bitmap src, int percent) {
        if (src == null) {
            return null;
        }
        int height = clamp(src.getHeight() * percent / 100, 1, src.getHeight());
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), height);
    }

    /**
     * The middle of the bitmap cut to the width-to-height ratio given in percent (width * 100 /
     * height).
     */
    public static Bitmap applyRatio(Bitmap src, int ratioPercent) {
        if (src == null || ratioPercent <= 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int targetW = w;
        int targetH = w * 100 / ratioPercent;
        if (targetH > h) {
            targetH = h;
            targetW = clamp(h * ratioPercent / 100, 1, w);
        }
        targetH = Math.max(targetH, 1);
        return Bitmap.createBitmap(src, (w - targetW) / 2, (h - targetH) / 2, targetW, targetH);
    }

    /**
     * The mirror image of the bottom part of the bitmap (percent of its height), fading from
     * half opacity to transparent downwards.
     */
    public static Bitmap createReflection(Bitmap src, int percent) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int reflectionHeight = clamp(h * percent / 100, 1, h);
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        Bitmap mirrored = Bitmap.createBitmap(src, 0, h - reflectionHeight, w, reflectionHeight, flip, false);
        Bitmap out = Bitmap.createBitmap(w, reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mirrored, 0, 0, null);
        Paint fade = new Paint(Paint.ANTI_ALIAS_FLAG);
        fade.setShader(new LinearGradient(0, 0, 0, reflectionHeight, 0x80FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, w, reflectionHeight, fade);
        if (mirrored != src) {
            mirrored.recycle();
        }
        return out;
    }

    /** Same reflection as createReflection, border giving its height in percent of the bitmap. */
    public static Bitmap createReflectedBitmap(Bitmap src, int border) {
        return createReflection(src, border);
    }

    /**
     * Box blur of the given radius. A mutable bitmap is blurred in place; for an immutable one a
     * blurred copy is made. Returns the blurred bitmap.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        if (src == null || radius < 1) {
            return src;
        }
        Bitmap bitmap = src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return src;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, true);
        boxBlur(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
