/*
 * Tells a registered listener whether a touch on the layout was a drag or a tap. onTouchEvent
 * returns true for every action, which keeps the up event coming after the down. A release farther
 * than a quarter of the width or height from the down point counts as a finish, and anything
 * shorter counts as a cancel. release drops the listener, so later gestures report nothing.
 */
package com.qq.reader.readengine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The first-run help over the reader page: the user drags it away (onScrollFinish) or taps it
 * (onScrollCancel).
 */
public class HelpScrollLayout extends FrameLayout {
    public interface OnScrollListener {
        void onScrollFinish(View view, float x, float y);

        void onScrollCancel();
    }

    private OnScrollListener listener;
    private float downX;
    private float downY;

    public HelpScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // One axis is enough. On a view 1080 wide the limit is 270, so an up event 300
                    // px right of the down point finishes, while 200 px cancels.
                    if (Math.abs(event.getX() - downX) > getWidth() / 4f || Math.abs(event.getY() - downY) > getHeight() / 4f) {
                        listener.onScrollFinish(this, event.getX(), event.getY());
                    } else {
                        listener.onScrollCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Lets go of the listener. */
    public void release() {
        listener = null;
    }
}
