/*
 * A RelativeLayout that hands touch gestures to a page switcher. When a switcher is set, the down
 * event is recorded and fed to this view's onTouchEvent, while children still receive it. A move
 * past a 3dp slop on either axis is intercepted, so the rest of the gesture reaches onTouchEvent,
 * which forwards events to the switcher. setY sets a lock line: gestures whose recorded down point
 * lies above it get plain RelativeLayout handling.
 */
package com.qq.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.module.readpage.ReaderPageSwither;

public class ReaderViewGroup extends RelativeLayout {

    private ReaderPageSwither pageSwitcher;
    /**
     * -1 means no lock line.
     */
    private int lockY = -1;
    private float downX;
    private float downY;
    private int touchSlop;

    public ReaderViewGroup(Context context) {
        super(context);
        initTouchSlop();
    }

    public ReaderViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public ReaderViewGroup(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private void initTouchSlop() {
        // 3dp converted to pixels; the slop is compared against raw pixel distances.
        touchSlop = CommonUtility.dip2px(3.0F);
    }

    public void setSwitherListener(ReaderPageSwither pageSwitcher) {
        this.pageSwitcher = pageSwitcher;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pageSwitcher != null) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Calling onTouchEvent directly lets the switcher see the down event, and
                    // returning false still lets children receive it.
                    onTouchEvent(ev);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    float dx = moveX - downX;
                    float dy = moveY - downY;
                    // For example, with a 6px slop, a move of dx 4, dy -7 intercepts because 7 >
                    // 6, while dx 4, dy 5 does not.
                    return !(Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop);
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // downY is only recorded when a switcher is set. Without one, the lock compares against
        // the last recorded or initial value.
        if (lockY != -1 && downY < lockY) {
            return super.onTouchEvent(event);
        }
        if (pageSwitcher != null) {
            pageSwitcher.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes an int, so it overloads View.setY(float) instead of overriding it, and only sets the
     * lock line.
     */
    public void setY(int y) {
        lockY = y;
    }
}
