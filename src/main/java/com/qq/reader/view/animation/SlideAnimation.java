/*
 * Turns pages by sliding: the moving page is drawn at offsetX over a fixed page beneath it, with a
 * shadow strip at its right edge. setTouchDown records the press point, calcDirection sets the
 * direction from horizontal movement, and onDrag makes offsetX follow the finger. startAnimation
 * then runs a linear Scroller from there to the finished or returned position. computeScroll
 * copies the Scroller position into the offsets each frame and calls stopAnimation when it
 * finishes, which resets the state to READY and clears dragStarted.
 */
package com.qq.reader.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.module.readpage.PageBitmapCache;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;

public class SlideAnimation extends AnimationProvider {

	private Scroller scroller = null;
	private Paint paint = null;
	private Drawable shadowDrawable = null;

	private boolean dragStarted = false;

	/**
	 * Extra leftward shift for the previous page while dragging, 8dp converted to pixels.
	 */
	private int shadowWidth;

	public SlideAnimation(PageBitmapCache cache, Context context,
			AnimationListener listener) {
		super(cache, context, listener);
		scroller = new Scroller(context, new LinearInterpolator());
		shadowDrawable = context.getResources().getDrawable(
				ReaderResources.DrawableRes2.pageshadow);
		paint = new Paint();
		cache.getPaintContext().setPageOffset(0);
		shadowWidth = CommonUtility.dip2px(8.0F);
	}

	@Override
	public void onDrag(int x, int y) {

		// The first drag event after a touch-down moves touchPoint.x to the current x, so the page
		// starts moving from where the drag began.
		if (!dragStarted) {
			touchPoint.x = x;
		}

		int w = pageWidth;

		if (direction == PageIndex.previous) {
			// The previous page slides in from the left, starting at -w - shadowWidth. With w 1080
			// and shadowWidth 24, a finger 200px right of the anchor gives -904.
			offsetX = -w + (x - touchPoint.x) - shadowWidth;
		} else if (direction == PageIndex.next) {
			offsetX = x - touchPoint.x;
		}

		offsetY = 0;
		animState = AnimState.DRAGING;
		dragStarted = true;
		if (listener != null) {
			listener.onDragStart();
		}
	}

	@Override
	public void startAnimation(int startX, int startY, int dx, int dy,
			Mode mode, int duration) {

		// Takes 300 ms off with a floor of 300: 800 becomes 500, and 400 becomes 300.
		duration = Math.max(duration - 300, 300);

		if (animState == AnimState.ANIMATING) {
			stopAnimation();
		}

		animState = AnimState.ANIMATING;
		this.mode = mode;

		int w = pageWidth;

		if (direction == PageIndex.previous) {
			// Without a drag, the previous page starts fully out at -w and slides the whole width
			// to 0. After a drag it runs from offsetX to 0, or back to -w for
			// AutoScrollingBackward.
			int currX = dragStarted ? (int) offsetX : -w;
			int deltaX = w;
			if (dragStarted) {
				deltaX = mode == Mode.AutoScrollingBackward ? -w - currX
						: (int) (0 - offsetX);
			}
			// Time is scaled by the share of the width left to travel: duration 500, w 1000 and
			// deltaX 400 give 200 ms.
			scroller.startScroll(currX, 0, deltaX, 0,
					(int) Math.abs((float) duration / w * deltaX));
		} else if (direction == PageIndex.next) {
			// For next, the current page moves from 0 (or its dragged offset) left to -w, or back
			// to 0 for AutoScrollingBackward.
			int currX = dragStarted ? (int) offsetX : 0;
			int deltaX = -w;
			if (dragStarted) {
				deltaX = mode == Mode.AutoScrollingBackward ? -currX
						: (int) (-w - offsetX);
			}
			scroller.startScroll(currX, 0, deltaX, 0,
					(int) Math.abs((float) duration / w * deltaX));
		}

		if (listener != null) {
			listener.onAnimationStart();
		}
	}

	@Override
	public PageIndex calcDirection(float x, float y) {
		if (x > touchPoint.x) {
			this.setDirection(PageIndex.previous);
		} else if (x < touchPoint.x) {
			this.setDirection(PageIndex.next);
		}
		return direction;
	}

	@Override
	public boolean computeScroll() {

		if (animState == AnimState.ANIMATING) {
			// Returns true while the Scroller is still moving; once it is done, stopAnimation runs
			// and false is returned.
			if (scroller.computeScrollOffset()) {
				offsetX = scroller.getCurrX();
				offsetY = scroller.getCurrY();
				return true;
			} else {
				stopAnimation();
			}
		}
		return false;
	}

	@Override
	public void stopAnimation() {
		super.stopAnimation();
		animState = AnimState.READY;
		// Offsets are not used for drawing again until a drag or a new animation sets them.
		offsetY = offsetX = -1;
		scroller.abortAnimation();
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}

		dragStarted = false;
		if (listener != null) {
			listener.onAnimationEnd();
		}
	}

	@Override
	public boolean drawAnimation(Canvas canvas) {

		// At rest, the current page is drawn alone at the origin.
		if (!isAnimating() && !isDragging()) {
			canvas.drawBitmap(pageCache.getPageBitmap(PageIndex.current), 0, 0,
					paint);
		} else {

			Bitmap bmp;

			if (direction == PageIndex.previous) {
				// Going back, the current page stays underneath and the previous page slides over
				// it at offsetX.
				bmp = pageCache.loadPage(PageIndex.current, 1);
				canvas.drawBitmap(bmp, 0, 0, paint);

				bmp = pageCache.getPageBitmap(PageIndex.previous);
				canvas.drawBitmap(bmp, offsetX, offsetY, paint);

			} else if (direction == PageIndex.next) {

				// Going forward, the next page lies underneath and the current page slides away at
				// offsetX.
				bmp = pageCache.getPageBitmap(PageIndex.next);
				canvas.drawBitmap(bmp, 0, 0, paint);

				bmp = pageCache.loadPage(PageIndex.current, 1);
				canvas.drawBitmap(bmp, offsetX, offsetY, paint);

			}

			// The shadow is a 40px strip placed just right of the moving page's right edge.
			shadowDrawable.setBounds((int) offsetX + pageWidth, (int) offsetY,
					(int) offsetX + pageWidth + 40, pageHeight);
			shadowDrawable.draw(canvas);
		}

		return true;
	}

	@Override
	public boolean isDragging() {
		return animState == AnimState.DRAGING;
	}

	@Override
	public boolean isAnimating() {
		return animState == AnimState.ANIMATING;
	}

	@Override
	public void setTouchDown(float x, float y) {

		touchPoint.set((int) x, (int) y);
		offsetY = offsetX = -1;

		dragStarted = false;
	}

	@Override
	public int onPreviousPage(BaseKernel kernel) {
		// 设置当前的动画方向，翻到前一页
		direction = PageIndex.previous;
		return kernel.getPageCount();
	}

	@Override
	public int onNextPage(BaseKernel kernel) {
		// 设置当前的动画方向，翻到后一页
		direction = PageIndex.next;

		return kernel.prepare();
	}
}
