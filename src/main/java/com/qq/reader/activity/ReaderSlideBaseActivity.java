/*
 * Turns horizontal flings anywhere on the activity into onSlideLeft or onSlideRight calls, which
 * subclasses override. Every touch reaches the gesture detector in dispatchTouchEvent first, and a
 * fling it consumes skips normal view dispatch. Starting another activity turns detection off
 * until onResume.
 */
package com.qq.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ReaderSlideBaseActivity extends ReaderBaseActivity implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	// Set while another activity is being started, so touches are not treated as slides.
	private boolean gestureSuppressed = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureSuppressed = false;
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Events go to normal dispatch when detection is suppressed, before onCreate builds the
		// detector, or when the detector does not consume them.
		if (gestureSuppressed || gestureDetector == null || !gestureDetector.onTouchEvent(event)) {
			return super.dispatchTouchEvent(event);
		} else {
			return true;
		}
	}

	public boolean onSlideRight() {
		return false;
	}

	public boolean onSlideLeft() {
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float adx = Math.abs(e2.getX() - e1.getX());
		float ady = Math.abs(e2.getY() - e1.getY());
		// Example: dx 100 and dy 50 give about 26.6 degrees, so this counts as a slide if
		// horizontal speed is at least 500.
		double dis = Math.atan2(ady, adx) * 180 / Math.PI;

		// Only nearly horizontal, fast enough flings count as slides.
		if (dis >= 40 || Math.abs(velocityX) < 500)
			return false;
		else if (e1.getX() > e2.getX()) {
			// The callback's return value is ignored, and the fling counts as handled either way.
			onSlideLeft();
			return true;
		} else if (e1.getX() < e2.getX()) {
			onSlideRight();
			return true;
		}
		// Reached when start and end x are equal with no movement, since atan2(0, 0) is 0.
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void startActivity(Intent intent) {
		// Set before the launch so touches during the transition are not read as slides.
		gestureSuppressed = true;
		super.startActivity(intent);
	}

	protected void onResume() {
		gestureSuppressed = false;
		super.onResume();
	}
}
