package com.qq.reader.view.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.qq.reader.module.readpage.PageBitmapCache;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;

/**
 * The page-turn animation of the reader: follows the finger while the page is dragged, runs the
 * turn to its end, and draws the pages of the cache at the animation's offset. The kinds differ in
 * how they move (none, slide).
 */
public abstract class AnimationProvider {
    /** How a turn runs: by the user's finger, forced (a jump), or on its own forward or back. */
    public enum Mode {
        ManualScrolling, ForceScrolling, AutoScrollingForward, AutoScrollingBackward
    }

    protected enum AnimState {
        READY, DRAGING, ANIMATING
    }

    /** Hears the animation's progress. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRestart();

        default void onDragStart() {
        }
    }

    protected final PageBitmapCache pageCache;
    protected final Context context;
    protected AnimationListener listener;
    protected PageIndex direction;
    protected final Point touchPoint = new Point();
    protected float offsetX;
    protected float offsetY;
    protected int pageWidth;
    protected int pageHeight;
    protected Mode mode = Mode.ManualScrolling;
    protected AnimState animState = AnimState.READY;

    public AnimationProvider(PageBitmapCache cache, Context context) {
        this.pageCache = cache;
        this.context = context;
    }

    public AnimationProvider(PageBitmapCache cache, Context context, AnimationListener listener) {
        this(cache, context);
        this.listener = listener;
    }

    public void setPageSize(int width, int height) {
        this.pageWidth = width;
        this.pageHeight = height;
    }

    public PageIndex getDirection() {
        return direction;
    }

    public void setDirection(PageIndex direction) {
        this.direction = direction;
    }

    public Mode getMode() {
        return mode;
    }

    /** Ends the running turn; the kinds end their own motion and tell the listener. */
    public void stopAnimation() {
        animState = AnimState.READY;
    }

    public abstract void onDrag(int x, int y);

    public abstract void startAnimation(int startX, int startY, int dx, int dy, Mode mode, int duration);

    public abstract PageIndex calcDirection(float x, float y);

    public abstract void setTouchDown(float x, float y);

    public abstract boolean isDragging();

    public abstract boolean isAnimating();

    /** Moves the animation on; true while it still runs. */
    public abstract boolean computeScroll();

    public abstract boolean drawAnimation(Canvas canvas);

    /** Sets the turn toward the previous page; the page count of the kernel. */
    public abstract int onPreviousPage(BaseKernel kernel);

    /** Sets the turn toward the next page; the page the kernel is on. */
    public abstract int onNextPage(BaseKernel kernel);
}
