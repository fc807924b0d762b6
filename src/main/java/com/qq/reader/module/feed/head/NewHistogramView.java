/*
 * Draws a short animated chart of four rising bars along the bottom of the view. start resets the
 * heights when StateHolder.state is 0, then posts the view as a Runnable. run invalidates about
 * every 25 ms while fewer than 52 frames have passed. Each onDraw calls step, which draws all four
 * bars for the current frame and advances the counter. Bars start four frames apart and grow
 * through easeHeight, overshooting before they settle at full height; the tallest bar is opaque
 * white and the others semi-transparent white.
 */
package com.qq.reader.module.feed.head;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.qq.reader.common.config2.StateHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewHistogramView extends View implements Runnable {

	private Paint fillPaint = new Paint(), dimPaint = new Paint(); 
	private List<Float> barHeights = new ArrayList<Float>();
	/**
	 * Initialised with the instance before any constructor body runs, so resetBars can already use
	 * dp.
	 */
	float density = getResources().getDisplayMetrics().density;

	public NewHistogramView(Context context) {
		super(context);
		resetBars();
	}

	public NewHistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetBars();
	}

	public NewHistogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetBars();
	}

	private float dp(float dp) {
		// Converts dp to pixels and adds 0.5; for example, with density 2, dp(23) is 46.5.
		return dp * density + 0.5f;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Bars grow upward from this measured height.
		viewHeight = parentHeight;
		initPaints();
		this.setMeasuredDimension(parentWidth, parentHeight);
	}

	private void initPaints() {
		fillPaint.setARGB(255, 255, 255, 255);
		dimPaint.setARGB(102, 255, 255, 255);
		barWidth = dp(23);
		barSpacing = dp(31);
		lastFrameTime = System.currentTimeMillis();
	}

	private Handler handler = new Handler(); 
	private Random random = new Random();
	
	private void resetBars() {
		barHeights.clear();
		// Randomly picks one of two mirrored height orders. The peak search keeps the last index
		// that holds the largest height, so peakIndex ends at 2 or 1.
		if (random.nextInt() % 2 == 0) {
			barHeights.add(dp(20));
			barHeights.add(dp(45));
			barHeights.add(dp(60));
			barHeights.add(dp(35));
		} else {
			barHeights.add(dp(35));
			barHeights.add(dp(60));
			barHeights.add(dp(45));
			barHeights.add(dp(20));
		}
		final int heightNum = barHeights.size();
		peakIndex = 0;
		for (int i = 0; i < heightNum; ++i) {
			if (barHeights.get(peakIndex) <= barHeights.get(i)) {
				peakIndex = i;
			}
		}
		frame = 0;
	}

	long lastFrameTime, frameDelay;
	
	private int frame, peakIndex;
	private float barSpacing, barWidth, viewHeight;
	
	private Canvas canvas;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;
		step();
	}
	
	// Draws the bars for the current frame; called from onDraw().
	void step() {
		if (frame < 52) {
			drawBar(0);drawBar(1);drawBar(2);drawBar(3);
			frame++;
		} else {
			drawBar(0);drawBar(1);drawBar(2);drawBar(3);
			handler.removeCallbacks(this);
		}
	}
	
	private void drawBar(int index) {
		final float x = index * barSpacing;
		float barHeight;
		// Bar index starts growing at frame index*4 and reaches its final scale 40 frames later.
		// For example, bar 3 runs from frame 12 to frame 52, the same count at which step stops
		// advancing.
		if (frame < index * 4) {
			barHeight = 0;
		} else if (frame >= index * 4 && frame <= index * 4 + 40) { 
			barHeight = barHeights.get(index) * easeHeight(frame - index * 4);
		} else {
			barHeight = barHeights.get(index) * easeHeight(40);
		}
		if (peakIndex == index) {
			canvas.drawRect(x, viewHeight - barHeight, x + barWidth, viewHeight, fillPaint);
		} else {
			canvas.drawRect(x, viewHeight - barHeight, x + barWidth, viewHeight, dimPaint);
		}
	}
	
	private float easeHeight(int frame) {
		if (frame < 30) {
		    // Overshoot curve: 0 at frame 0, 0.6 at frame 15 and close to 1.2 at frame 30. It then
		    // falls linearly to exactly 1.0 at frame 40.
		    return (float) (1.2f * (0.5f + Math.cos((1 + frame / 30f) * Math.PI) / 2));
		}
	    return (float) (1.2 - (frame - 30) / 50f);
	}

	@Override
	public void run() {
		invalidate();
		if (frame < 52) {
			// Aims each invalidate 25 ms after the previous target time. When the loop is behind
			// schedule it posts at once and moves the target to the current time.
			frameDelay = lastFrameTime + 25 - System.currentTimeMillis();
			lastFrameTime = System.currentTimeMillis() + Math.max(frameDelay, 0);
			if (frameDelay > 0) {
				handler.postDelayed(this, frameDelay);
			} else {
				handler.postDelayed(this, 0);
			}
		}
	}
	
	public void start() {
		// Other states keep the current heights and frame, so once frame has reached 52, start
		// only redraws the final frame.
		if (StateHolder.state == 0) {
			resetBars();
		}
		handler.post(this);
	}
	
}
