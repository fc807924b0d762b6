/*
 * Draws a source bitmap into a new ARGB bitmap as a centred, scaled circle over a blurred grey
 * disc that forms its shadow.
 */
package com.qq.reader.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Shaped bitmaps for image transformations.
 */
public class BitmapHelper {

    /**
     * The source cropped to a centred circle within outWidth x outHeight, leaving shadowWidth and
     * shadowHeight on each side for a soft grey shadow drawn around the circle.
     */
    public static Bitmap getCircleShadowBitmap(Bitmap src, int shadowWidth, int shadowHeight, int outWidth, int outHeight) {
        if (src == null || outWidth <= 0 || outHeight <= 0) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        float diameter = Math.min(outWidth - 2f * shadowWidth, outHeight - 2f * shadowHeight);
        // When the shadow margins take up the whole size, the circle fills the shorter side
        // instead.
        if (diameter <= 0) {
            diameter = Math.min(outWidth, outHeight);
        }
        float radius = diameter / 2f;
        float cx = outWidth / 2f;
        float cy = outHeight / 2f;
        float shadow = Math.max(1f, Math.max(shadowWidth, shadowHeight));

        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0x33000000);
        shadowPaint.setShadowLayer(shadow, 0, 0, 0x55000000);
        // Same radius as the image circle drawn next, so only the blurred edge of this disc shows
        // around it.
        canvas.drawCircle(cx, cy, radius, shadowPaint);

        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scales the shorter source side to the diameter, like a centre crop: out 100x100, shadow
        // 10 and source 200x100 give diameter 80, scale 0.8, and a 160x80 image shifted by (-30,
        // 10).
        float scale = diameter / Math.min(src.getWidth(), src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - src.getWidth() * scale / 2f, cy - src.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
        return out;
    }
}
