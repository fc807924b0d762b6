package com.qq.reader.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A panel that lies over a page and is pulled down and up: open it sits topOffset = minOffset
 * from the top of its place; pulled down past the exit offset it slides down to maxOffset and is
 * closed, a shorter pull springs back. While the list inside it (the associated RecyclerView or
 * ScrollView, or any list under the finger) is not at its top, pulling scrolls the list instead.
 * Its listener hears of each move and of each change between open, closed and exit.
 */
public class PullScrollLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, EXIT
    }

    public interface OnScrollChangedListener {
        void onStatusChanged(Status status);

        /** How far the panel is on its way from open (0) to closed (1). */
        void onScrollProgress(float pullYProgress);

        void onScrollOffset(int pullYOffset);
    }

    /** Where the panel's top is now, from the top of its place. */
    int topOffset = 0;
    private int minOffset = 0;
    private int maxOffset = 0;
    private int exitOffset = 0;
    private boolean supportExit = false;
    private Status status = Status.OPENED;
    private OnScrollChangedListener listener;
    private RecyclerView associatedRecyclerView;
    private ScrollView associatedScrollView;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public PullScrollLayout(Context context) {
        this(context, null);
    }

    public PullScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    /** How far the panel must be pulled down to close when let go. */
    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setAssociatedRecyclerView(RecyclerView recyclerView) {
        this.associatedRecyclerView = recyclerView;
    }

    public void setAssociatedScrollView(ScrollView scrollView) {
        this.associatedScrollView = scrollView;
    }

    public Status getCurrentStatus() {
        return status;
    }

    /** Opens the panel at once. */
    public void setToOpen() {
        stopAnimation();
        moveTo(minOffset);
        changeStatus(Status.OPENED);
    }

    /** Slides the panel down to closed. */
    public void scrollToClose() {
        animateTo(maxOffset, supportExit ? Status.EXIT : Status.CLOSED);
    }

    public void scrollToOpen() {
        animateTo(minOffset, Status.OPENED);
    }

    private void animateTo(int offset, Status target) {
        stopAnimation();
        animator = ValueAnimator.ofInt(topOffset, offset);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        changeStatus(target);
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void moveTo(int offset) {
        topOffset = Math.max(minOffset, Math.min(maxOffset > minOffset ? maxOffset : offset, offset));
        setTranslationY(topOffset);
        if (listener != null) {
            listener.onScrollOffset(topOffset);
            int range = maxOffset - minOffset;
            listener.onScrollProgress(range > 0 ? (topOffset - minOffset) / (float) range : 0f);
        }
    }

    private void changeStatus(Status newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    /** The list inside is scrolled down from its top. */
    private boolean childScrolled() {
        if (associatedRecyclerView != null && associatedRecyclerView.canScrollVertically(-1)) {
            return true;
        }
        return associatedScrollView != null && associatedScrollView.canScrollVertically(-1)
                || scrolledAt(this, downX, downY);
    }

    /** The view, or one inside it, under the finger (raw x, y) shows and is scrolled down from its top. */
    private static boolean scrolledAt(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return false;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (scrolledAt(((ViewGroup) view).getChildAt(i), x, y)) {
                return true;
            }
        }
        return view.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                downOffset = topOffset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (Math.abs(dy) > touchSlop && ((dy > 0 && !childScrolled()) || status != Status.OPENED)) {
                    dragging = true;
                    stopAnimation();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downOffset = topOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(downOffset + (int) (ev.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (topOffset - minOffset > exitOffset) {
                    scrollToClose();
                } else {
                    scrollToOpen();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
