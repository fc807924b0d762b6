/*
 * A RelativeLayout that clips everything it draws, children included, to a rounded rectangle. The
 * radius comes from the first styleable attribute and defaults to 0. The path is rebuilt after
 * each layout and on each radius change. draw() applies the clip only when the radius is above 0.
 */
package com.qq.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qq.reader.ReaderAttrs;

public class RoundRelativeLayout extends RelativeLayout {

	// 圆角的半径
	private float roundRadius = 0;
	// 用于存放Rect的范围
	private RectF bounds;
	// 用于保存path的buffer
	private Path clipPath;
	
	public RoundRelativeLayout(Context context) {
		this(context, null);
	}
	public RoundRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ReaderAttrs.StyleableAttrs.RoundRelativeLayout);
		// Index 0 of the styleable array; with no value the radius stays 0 and no clip is applied.
		roundRadius = a.getDimensionPixelSize(0, (int) roundRadius);
		a.recycle();
		initClip();
	}
	
	private void initClip(){
		// A ViewGroup skips draw() when marked as not drawing, so the clip in draw() would never
		// run without this.
		setWillNotDraw(false);
		clipPath = new Path();
		bounds = new RectF();
	}
	
	private void updateClipPath(){
		clipPath.reset();
		clipPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
	}
	
	public void setRoundLayoutRadius(float radius) {
		roundRadius = radius;
		// The path uses the current bounds, which stay empty until the first layout.
		// postInvalidate lets this be called off the UI thread.
		updateClipPath();
		postInvalidate();
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Measured size at the view's own origin, matching the canvas coordinates used in draw().
		bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		updateClipPath();
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (roundRadius > 0) {
			canvas.clipPath(clipPath);
		}
		super.draw(canvas);
	}
}
