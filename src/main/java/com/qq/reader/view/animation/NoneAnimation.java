/*
 * Turns pages with no motion: the current page bitmap is always drawn at offset zero. setTouchDown
 * records the press point and clears the direction. calcDirection, or failing that the tap's touch
 * zone, then picks next or previous. startAnimation uses that direction to request the
 * neighbouring page from the cache, then ends the turn at once, so listeners get start and end
 * back to back.
 */
package com.qq.reader.view.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.qq.reader.module.readpage.PageBitmapCache;
import com.qq.reader.module.readpage.TouchZoneUtils;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;

public class NoneAnimation extends AnimationProvider {

	private Paint paint = null;

	public NoneAnimation(PageBitmapCache cache, Context context,
			AnimationListener listener) {
		super(cache, context, listener);
		paint = new Paint();
		cache.getPaintContext().setPageOffset(0);
		offsetX = offsetY = 0;
	}

	@Override
	public void onDrag(int x, int y) {
		offsetX = offsetY = 0;
	}

	@Override
	public void startAnimation(int startX, int startY, int dx, int dy,
			Mode mode, int duration) {
		if (listener != null) {
			listener.onAnimationStart();
		}
		// direction is still null when startAnimation follows a touch-down with no calcDirection
		// call. The tap's zone then decides: zone 0 gives next, zone 1 gives previous, and any
		// other zone leaves it unchanged.
		if (direction == null) {
			int w = pageWidth;
			int h = pageHeight;
			int zone = TouchZoneUtils.computeTouchZone(touchPoint.x,
					touchPoint.y, w, h);
			switch (zone) {
			case 0:
				direction = PageIndex.next;
				break;
			case 1:
				direction = PageIndex.previous;
				break;
			default:
				break;
			}
		}
		switch (direction) {
		case previous:
			// The returned bitmap is not used here; only the request to the cache is made.
			pageCache.getPageBitmap(PageIndex.previous);
			break;
		case next:
			pageCache.getPageBitmap(PageIndex.next);
			break;
		default:
			break;
		}
		// Ends the turn immediately, which fires onAnimationEnd right after the onAnimationStart
		// above.
		stopAnimation();
		// ForceScrolling drops both neighbour pages from the cache after the turn.
		if (mode == Mode.ForceScrolling) {
			pageCache.removePage(PageIndex.previous);
			pageCache.removePage(PageIndex.next);
		}
	}

	@Override
	public void stopAnimation() {
		super.stopAnimation();
		if (listener != null) {
			listener.onAnimationEnd();
		}
	}

	@Override
	public PageIndex calcDirection(float x, float y) {
		// Only horizontal movement counts and y is ignored. Moving right of the press point gives
		// previous, moving left gives next, and an equal x keeps current. For example, a press at
		// 300 and a current x of 250 gives next.
		direction = PageIndex.current;
		if (x > touchPoint.x) {
			direction = PageIndex.previous;
		} else if (x < touchPoint.x) {
			direction = PageIndex.next;
		}
		return direction;
	}

	@Override
	public void setTouchDown(float x, float y) {
		touchPoint.set((int) x, (int) y);
		offsetY = offsetX = 0;
		direction = null;
	}

	@Override
	public boolean isDragging() {
		// Never reports dragging or animating, so callers always see this provider as idle.
		return false;
	}

	@Override
	public boolean isAnimating() {
		return false;
	}

	@Override
	public boolean computeScroll() {
		// Keeps both offsets at zero and always reports that drawing should continue.
		offsetY = offsetX = 0;
		return true;
	}

	@Override
	public boolean drawAnimation(Canvas canvas) {

		canvas.drawBitmap(pageCache.getPageBitmap(PageIndex.current), offsetX,
				offsetY, paint);

		return true;
	}

	@Override
	public int onPreviousPage(BaseKernel kernel) {
		// Only records the direction for the following startAnimation and returns the kernel's
		// page count as is.
		direction = PageIndex.previous;
		return kernel.getPageCount();
	}

	@Override
	public int onNextPage(BaseKernel kernel) {
		direction = PageIndex.next;
		return kernel.prepare();
	}
}
