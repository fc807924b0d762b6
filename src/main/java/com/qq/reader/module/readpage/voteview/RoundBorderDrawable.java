/*
 * Draws a bitmap stretched to the drawable's bounds as a rounded rectangle or a circle, with an
 * optional stroked border on top. The constructor binds the bitmap to a clamped shader on the fill
 * paint and sets up the stroke paint. Each draw rebuilds the shader matrix from the current
 * bounds, fills the shape, then strokes the border. Alpha goes to both paints, but the colour
 * filter goes only to the fill.
 */
package com.qq.reader.module.readpage.voteview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A picture (an author's avatar) drawn with round corners, or as a circle, inside a border of the
 * given colour and width.
 */
public class RoundBorderDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final int borderWidth;
    private final boolean circle;
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();

    public RoundBorderDrawable(Bitmap bitmap, int radius, int borderColor, int borderWidth, boolean circle) {
        this.bitmap = bitmap;
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.circle = circle;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // Without bounds the bitmap's own size is used, so the drawable still draws at its
        // intrinsic size.
        if (rect.isEmpty()) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // Maps the bitmap onto the rect: a 100x50 bitmap in 200x200 bounds scales by 2 and 4, then
        // moves to the rect's corner, so the shader fills the shape at any size.
        matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        matrix.postTranslate(rect.left, rect.top);
        paint.getShader().setLocalMatrix(matrix);
        // In circle mode the radius is half the shorter side, e.g. 40 for an 80x120 rect.
        float r = circle ? Math.min(rect.width(), rect.height()) / 2f : radius;
        canvas.drawRoundRect(rect, r, r, paint);
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            // A stroke straddles its path, so insetting by half the width keeps the border inside
            // the bounds; width 4 shrinks each side by 2.
            rect.inset(half, half);
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
