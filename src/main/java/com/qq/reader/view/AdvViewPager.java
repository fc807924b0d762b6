/*
 * A ViewPager whose scroller is swapped by reflection for a FixedDurationScroller and which moves
 * to the next page whenever its WeakHandler delivers a message, wrapping to the first page after
 * the last. Touch state gates each advance, so a page held under the finger does not move.
 * Detaching from the window drops pending messages with what 0.
 */
package com.qq.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.qq.reader.core.utils.WeakHandler;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 接受WeakHandler
 */
public class AdvViewPager extends ViewPager implements Handler.Callback {

    /**
     * 当前是否触摸着viewPage.
     */
    private boolean isTouching;

    private WeakHandler handler;

    public Map<String, Integer> pageIndices = new HashMap<>();

    public AdvViewPager(Context context) {
        super(context);
        // The handler is built with this view as its callback, so its messages reach
        // handleMessage.
        handler = new WeakHandler(this);
        initScroller(context);
    }

    public AdvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WeakHandler(this);
        initScroller(context);
    }

    /**
     * 初始 Scroller
     */
    private void initScroller(Context context) {
        Field field;
        try {
            // The scroller is looked up under the field name "mScroller". If no such field exists,
            // the default scroller stays in place and the error is only logged.
            field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);// 设置布尔值，指示反射的对象在使用时应该取消 Java 语言访问检查。
            FixedDurationScroller scroller = new FixedDurationScroller(context, null);
            // 写入我们的 Scroller，以控制滚动
            field.set(this, scroller);
        } catch (NoSuchFieldException e) {
            Log.printErrStackTrace("AdvViewPager", e, null, null);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.printErrStackTrace("AdvViewPager", e, null, null);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.printErrStackTrace("AdvViewPager", e, null, null);
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form is routed to the two-argument form with smooth scrolling, so every
        // call through it animates.
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 停止监听  阻止自动轮播
     */
    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP and ACTION_CANCEL both clear the flag, so an interrupted gesture does not
        // leave auto-advance blocked.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // With no adapter, or with at most one page, there is nothing to rotate; the message is
        // still reported as handled.
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return true;
        }
        if (!isTouching) {
            // The next index wraps: with 3 pages and current item 2, the next index 3 is not below
            // 3, so page 0 is shown.
            int duration = getCurrentItem() + 1;
            if (duration < getAdapter().getCount()) {
                setCurrentItem(duration, true);
            } else {
                setCurrentItem(0, true);
            }
        }
        return true;
    }
}
