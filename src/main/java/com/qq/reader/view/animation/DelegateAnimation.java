/*
 * Forwards every method it overrides, unchanged, to a NoneAnimation it creates. Page turning
 * through this provider therefore behaves like the no-animation provider. Touch point, direction
 * and offsets are all kept in the delegate and not in this wrapper's own base state.
 */
package com.qq.reader.view.animation;

import android.content.Context;
import android.graphics.Canvas;

import com.qq.reader.module.readpage.PageBitmapCache;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;

public class DelegateAnimation extends AnimationProvider {

	/**
	 * Created once in the constructor and never replaced, so each forwarded call reads and updates
	 * the same delegate state.
	 */
	private NoneAnimation delegate;

	public DelegateAnimation(PageBitmapCache cache, Context context, AnimationListener listener) {
		super(cache, context);
		// The listener is handed only to the delegate, so any start and end callbacks come from
		// NoneAnimation.
		delegate = new NoneAnimation(cache, context, listener);
	}

	@Override
	public void onDrag(int x, int y) {
		delegate.onDrag(x, y);
	}

	@Override
	public void startAnimation(int startX, int startY, int dx, int dy, Mode mode, int duration) {
		delegate.startAnimation(startX, startY, dx, dy, mode, duration);
	}

	@Override
	public PageIndex calcDirection(float x, float y) {
		return delegate.calcDirection(x, y);
	}

	@Override
	public void setTouchDown(float x, float y) {
		delegate.setTouchDown(x, y);
	}

	@Override
	public boolean isDragging() {
		return delegate.isDragging();
	}

	@Override
	public boolean isAnimating() {
		return delegate.isAnimating();
	}

	@Override
	public boolean computeScroll() {
		return delegate.computeScroll();
	}

	@Override
	public boolean drawAnimation(Canvas canvas) {
		return delegate.drawAnimation(canvas);
	}

	@Override
	public int onPreviousPage(BaseKernel kernel) {
		return delegate.onPreviousPage(kernel);
	}

	@Override
	public int onNextPage(BaseKernel kernel) {
		return delegate.onNextPage(kernel);
	}

}
