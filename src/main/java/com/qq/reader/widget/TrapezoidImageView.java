package com.qq.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The left picture of a two-sided vote: the image, cut to a trapezoid whose right edge slants
 * (full height at the left, its lower right corner drawn in by the slant), so that it meets the
 * right picture (TrapezoidUpImageView) along one diagonal.
 */
public class TrapezoidImageView extends AppCompatImageView {
    /** How far the slanted edge runs in, as a share of the width. */
    protected static final float SLANT = 0.1f;
    private final Path clip = new Path();

    public TrapezoidImageView(Context context) {
        super(context);
    }

    public TrapezoidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrapezoidImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the bitmap, scaled to fill the view, in the view's trapezoid. */
    public void setTrapezoidBitmap(Bitmap bitmap) {
        setScaleType(ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);
    }

    /** The trapezoid of a view of this size. */
    protected void buildClip(Path path, int w, int h) {
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w * (1 - SLANT), h);
        path.lineTo(0, h);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        buildClip(clip, getWidth(), getHeight());
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
