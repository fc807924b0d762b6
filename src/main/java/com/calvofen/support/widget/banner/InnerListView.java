/*
 * Shares vertical scrolling between a ListView and the StickScrollView that holds it. On a down
 * touch while the parent reports isStickTop, it asks the parent not to intercept, so the list
 * scrolls. A downward drag once row 0 is fully shown hands control back and unsticks the parent,
 * and a fling that overshoots the top goes on in the parent as a fling. The parent's measure pass
 * feeds it a fixed height through ContentSizeListener. None of the hand-off happens until
 * setParentScrollView is called.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class InnerListView extends ListView implements
        ScrollContentView.ContentSizeListener, StickScrollView.StickScrollCallback {

    public InnerListView(Context context) {
        this(context, null);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With OVER_SCROLL_NEVER, overScrollBy below always calls through to ListView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    private int innerVsbHeight;
    private int initVsbHeight;
    private int maxHeight = -1;

    @Override
    public void setMaxHeight(int maxHeight) {
    	this.maxHeight = maxHeight;
    }

    @Override
    public void setInitVsbHeight(int initVsbHeight, int innerVsbHeight) {
        // Stored only for applyVsbHeight, which receives both values on every measure.
        this.initVsbHeight = initVsbHeight;
        this.innerVsbHeight = innerVsbHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	int newHeightMeasureSpec = heightMeasureSpec;
    	// The field defaults to -1, so the incoming spec is kept until setMaxHeight is called.
    	if(this.maxHeight > -1) {
    		// EXACTLY forces the list to this height whatever the parent asked for, so a maxHeight
    		// of 900 measures the list at exactly 900.
    		newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.EXACTLY);
    	}
    	
        applyVsbHeight(this.initVsbHeight, this.innerVsbHeight);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * Empty hook that a subclass may override to use the two heights; it runs before ListView
     * measures.
     */
    protected void applyVsbHeight(int initVsbHeight, int innerVsbHeight) {

    }

    /**
     * Set by the sticky parent while it drives a gesture; while true, onInterceptTouchEvent
     * returns true, so the list takes the events from its children.
     */
    private boolean touchActive;

    @Override
    public void onStickTouchStart(MotionEvent event) {
        touchActive = true;
    }

    @Override
    public void onStickTouchEnd(MotionEvent event) {
        touchActive = false;
    }

    private StickScrollView parentScrollView;
    private int lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // onInterceptTouchEvent is skipped once the list itself handles the gesture, but
        // dispatchTouchEvent sees every event, so the flag is also cleared here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the parent reports isStickTop, it is told not to intercept, so this gesture
                // scrolls the list.
                if ((parentScrollView != null) && parentScrollView.isStickTop()) {
                    setParentScrollAble(false);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchActive = false;
                // Every gesture ends with the parent allowed to intercept again.
                setParentScrollAble(true);
                break;
            default:
                break;
        }

        // The flag is OR'd in, so a gesture driven by the sticky parent goes to the list even when
        // ListView would not intercept.
        intercept = super.onInterceptTouchEvent(event) || touchActive;

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getRawY is taken on screen, so it is not shifted when this view moves during the drag.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasContent() && isScrolledToTop()) {
                    // Example: a lastY of 300 and a y of 312 give a deltaY of 12, a downward pull.
                    int deltaY = y - lastY;
                    // Pulling down at the top hands scrolling back to the parent.
                    if (deltaY > 0) {
                        setParentScrollAble(true);
                        if (parentScrollView != null) {
                            parentScrollView.setStickAndAllowInterceptMove(false);
                            parentScrollView.updateStickState();
                        }
                    }
                }
                lastY = y;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean hasContent() {
        return getChildCount() > 0;
    }

    @Override
    public boolean isScrolledToTop() {
        // True only when row 0 is the first visible row and its top is not above the list's top
        // edge; an empty list gives false.
        return (getFirstVisiblePosition() == 0) && (getChildAt(0) != null)
                && (getChildAt(0).getTop() >= 0);
    }

    private void setParentScrollAble(boolean flag) {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    public void setParentScrollView(StickScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    protected boolean isOverScrollAllowed() {
    	return false;
    }

    private int overScrollFactor = 30;
    
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    	
        // A negative deltaY means a move toward the top.
        boolean isAtTop = getChildCount() > 0
                && getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() <= 0;
        // The passive case covers a fling or other non-touch scroll; it differs from the touch
        // case only in isTouchEvent.
        boolean isPassiveOverDrag = !isTouchEvent && deltaY < 0 && isAtTop
                && scrollY <= 0;
        boolean isTouchOverDrag = isTouchEvent && deltaY < 0 && isAtTop
                && scrollY <= 0;
        // A fling that runs past the top carries on in the parent.
        if (isPassiveOverDrag && (parentScrollView != null)
                && parentScrollView.isStickTop()) {
            // overScrollFactor scales the overshoot, so a deltaY of -5 becomes a parent fling
            // velocity of -150.
            parentScrollView.fling(overScrollFactor * deltaY);
            parentScrollView.updateStickState();
        }

        // Over-scroll runs only when the mode is NEVER, or when a subclass allows it and the move
        // is not a pull past the top; otherwise the move is dropped and false is returned.
        if (getOverScrollMode() == OVER_SCROLL_NEVER
                || (isOverScrollAllowed() && !isPassiveOverDrag && !isTouchOverDrag)) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                    isTouchEvent);
        }

        return false;
    }

    private int flingDivisor = 3;

    @Override
    public final ListAdapter getAdapter() {
        return super.getAdapter();
    }

    @Override
    public void scrollToTop(boolean flag) {
        // Jumps to row 0 only if that row is not already showing flush at the top, so repeated
        // calls leave a list already at the top alone.
        if(getChildCount() >= 1) {
            int firstVisible = getFirstVisiblePosition();
            if(firstVisible != 0
                    || getChildAt(0) == null || getChildAt(0).getTop() != 0) {
                setSelection(0);
            }
        }
    }
}
