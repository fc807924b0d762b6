/*
 * Draws a bitmap scaled to cover a content box and, below it, a mirrored copy that fades out over
 * a fixed height. onLayout works out the box width and reflectTop, the height left after padding
 * and the header menu height. setimage records the bitmap and its size, and onDraw draws nothing
 * until a bitmap is set. The reflection is a bitmap shader flipped about reflectTop and masked by
 * a black-to-transparent vertical gradient.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import color.support.v7.appcompat.R;

public class BannerMirroGradientView extends View {
    private Paint paint = new Paint();
    private int headerMenuHeight = -1;
    private Bitmap bitmap = null;
    private int contentWidth = -1;
    private int reflectTop = -1;
    private int bitmapHeight = -1;
    private int bitmapWidth = -1;
    private Matrix matrix = null;
    private BitmapShader bitmapShaderMirro = null;
    private int mirrorHeight = -1;

    public BannerMirroGradientView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.headerMenuHeight = getResources()
                .getDimensionPixelSize(R.dimen.content_header_menu_container_height);
        this.mirrorHeight = getResources()
                .getDimensionPixelSize(R.dimen.content_header_menu_mirror_height);
    }

    public BannerMirroGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerMirroGradientView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            matrix = new Matrix();
            float dx = 0;
            float dy = 0;
            float scale = 1;
            // Compares aspect ratios without division; a relatively wider bitmap fills the height
            // and is centred horizontally, so a 400x200 bitmap in a 300x300 box scales by 1.5 to
            // 600x300 and shifts left by 150.
            if (bitmapWidth * reflectTop > contentWidth * bitmapHeight) {
                scale = reflectTop / (float) bitmapHeight;
                dx = (contentWidth - bitmapWidth * scale) * 0.5f;
            } else {
                // Otherwise the width fills the box and the vertical overflow is split evenly
                // above and below.
                scale = contentWidth / (float) bitmapWidth;
                dy = (reflectTop - bitmapHeight * scale) * 0.5f;
            }
            matrix.setScale(scale, scale);
            matrix.postTranslate(Math.round(dx), Math.round(dy));
            canvas.drawBitmap(bitmap, matrix, paint);
            // Flipping after the translate mirrors the whole placed image about y = reflectTop,
            // so the reflection starts right where the visible image ends.
            matrix.postScale(1, -1, 0, reflectTop);
            // MIRROR vertically keeps the rows flipped if the strip reaches past the bitmap's
            // height, and CLAMP horizontally repeats the edge columns.
            bitmapShaderMirro = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.MIRROR);
            bitmapShaderMirro.setLocalMatrix(matrix);
            // Opaque at reflectTop and fully transparent mirrorHeight pixels lower.
            Shader lineGShader = new LinearGradient(0, reflectTop, 0, reflectTop
                    + mirrorHeight, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
            // DST_IN keeps each mirrored pixel only as far as the gradient's alpha, which produces
            // the fade.
            Shader linearGradient = new ComposeShader(bitmapShaderMirro,
                    lineGShader, new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            paint.setShader(linearGradient);
            canvas.drawRect(0, reflectTop, getWidth(), reflectTop + mirrorHeight, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout, so both values follow size changes; reflectTop is the line
        // where the image ends and the reflection begins.
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        reflectTop = getHeight() - getPaddingTop() - getPaddingBottom()
                - headerMenuHeight;
    }

    /**
     * Only caches the bitmap and its size; nothing here calls invalidate, so the image shows on
     * the next draw.
     */
    public void setimage(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
    }
}
