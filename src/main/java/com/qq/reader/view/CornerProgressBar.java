/*
 * Draws a horizontal progress bar from a layer drawable: the background layer fills the padded
 * area and the progress layer fills a share of it. onLayout records the area inside the padding,
 * setProgress stores the value and requests a redraw, and onDraw sizes and draws both layers. The
 * endpage_progressbar_style resource must be a LayerDrawable, because onDraw casts it.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.oppo.book.R;

public class CornerProgressBar extends ProgressBar {

    /**
     * Loaded once per instance; onDraw looks up its background and progress layers by the standard
     * Android ids.
     */
    private Drawable styleDrawable;
    private int progress = 0;
    private final Rect trackBounds = new Rect();
    private Rect progressBounds = new Rect();

    public CornerProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CornerProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        styleDrawable = context.getResources().getDrawable(R.drawable.endpage_progressbar_style);
    }

    @Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Bounds use the view's own coordinates (0,0 at its top-left), since the canvas in onDraw
		// is already translated to the view.
		this.trackBounds.left = getPaddingLeft();
		this.trackBounds.top = getPaddingTop();
		// right and bottom store edge coordinates inside the padding.
		this.trackBounds.right = (right - left) - getPaddingRight();
		this.trackBounds.bottom = (bottom - top)
				- getPaddingBottom();
	}

    /**
     * Synchronized with onDraw so a draw does not read progress while it is being changed.
     */
    public synchronized void setProgress(int currProgress) {
        progress = currProgress;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        progressBounds.set(trackBounds);
        // progress is treated as 0..100. For example a width of 300 at 40 gives right = left + 120;
        // values outside that range are not clamped.
        progressBounds.right = trackBounds.left + trackBounds.width() * progress / 100;
        LayerDrawable layerDrawable = ((LayerDrawable) styleDrawable);
        Drawable bgDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
        Drawable proDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        // A layer missing from the drawable is skipped rather than drawn.
        if (bgDrawable != null) {
            bgDrawable.setBounds(trackBounds);
            bgDrawable.draw(canvas);
        }
        if (proDrawable != null) {
            proDrawable.setBounds(progressBounds);
            proDrawable.draw(canvas);
        }
    }


}
