package com.qq.reader.readengine.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.qq.reader.module.readpage.TouchZoneUtils;

/**
 * The root of the reader page: the page view, and on its right the end page, which the reader
 * flips in when the book ends (show) and back out (restore).
 */
public class FlipContainerLayout extends FlipLayout {
    /** Gives the page view and says whether it may be flipped aside now. */
    public interface CurrentViewProvider {
        View getView();

        boolean isFlipEnabled();

        boolean isFlipLocked();
    }

    private CurrentViewProvider currentViewProvider;
    private View rightView;
    private boolean sideFlip;
    private boolean rightFlipEnabled = true;
    private int rightSize;
    private float downX;

    public FlipContainerLayout(Context context) {
        super(context);
    }

    public void setCurrentView(CurrentViewProvider provider) {
        this.currentViewProvider = provider;
        View v = provider.getView();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view flipped in on the right (the end page), hidden until then. */
    public void setRightView(View view) {
        if (rightView != null) {
            removeView(rightView);
        }
        rightView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setVisibility(GONE);
            addView(view, new LayoutParams(rightSize > 0 ? rightSize : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setIsSideFlip(boolean sideFlip) {
        this.sideFlip = sideFlip;
    }

    public void setRightViewFilpEnable(boolean enabled) {
        this.rightFlipEnabled = enabled;
    }

    public void setRightSize(int size) {
        this.rightSize = size;
    }

    /** Flips the right view in, when flipping is allowed. */
    public void show() {
        if (rightView == null || !rightFlipEnabled || currentViewProvider != null
                && (!currentViewProvider.isFlipEnabled() || currentViewProvider.isFlipLocked())) {
            return;
        }
        if (flipListener != null) flipListener.onFlipStart();
        rightView.setVisibility(VISIBLE);
        rightView.bringToFront();
        currentState = STATE_RIGHT;
        if (flipListener != null) {
            flipListener.onFlipLeftEnd();
            flipListener.onFlipFinish();
        }
    }

    /** Flips the right view back out. */
    public void restore() {
        if (rightView != null) {
            rightView.setVisibility(GONE);
        }
        boolean wasRight = currentState != STATE_REST;
        currentState = STATE_REST;
        if (wasRight && flipListener != null) {
            flipListener.onFlipRightEnd();
        }
    }

    /**
     * While the right view shows, a tap on the left (the reader's left zone) or a swipe back (to the
     * right) flips it back out; the page under it gets that touch cancelled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (currentState == STATE_REST) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float moved = ev.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (moved > slop || Math.abs(moved) <= slop && TouchZoneUtils.getTouchZone(this, ev.getX(), ev.getY()) == 1) {
                restore();
                return true;
            }
        }
        return false;
    }

    /** Back at rest without telling the listener of a flip end. */
    public void reset() {
        if (rightView != null) {
            rightView.setVisibility(GONE);
        }
        currentState = STATE_REST;
        if (flipListener != null) flipListener.onFlipReset();
    }

    public void resetFlip() {
        reset();
    }

    /** Closes the right view (a key was pressed while it showed). */
    public void dismiss() {
        restore();
    }
}
