/*
 * Looping, self-advancing ViewPager. The constructors swap in a FixedDurationScroller through
 * reflection. setAdapter wraps the caller's adapter so that more than two pages appear as 10000
 * positions, each mapped back by modulo. startAutoScroll queues message 0 for 5000 ms later, and
 * handleMessage then moves to the next page or back to 0 unless onTouchEvent has marked a finger
 * as down.
 */
package com.qq.reader.audiobook.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.reader.core.utils.WeakHandler;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HeadViewPager extends ViewPager implements Handler.Callback {

    public Map<String, Integer> indexMap = new HashMap();
    /**
     * The handler is given this class as its callback, so queued messages arrive in handleMessage.
     */
    WeakHandler handler = new WeakHandler(this);
    private PagerAdapter originalAdapter;
    private PagerAdapter wrappedAdapter;
    private boolean touching;

    public HeadViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    public HeadViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initScroller(context);
    }

    // Replaces ViewPager's internal scroller so page changes use a fixed duration
    private void initScroller(Context context) {
        try {
            // The scroller is looked up under the field name "mScroller". If no such field exists, the
            // default scroller stays in place and the error is only logged.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            declaredField.set(this, new FixedDurationScroller(context, null));
        } catch (NoSuchFieldException e) {
            Log.printErrStackTrace("HeadViewPager", e, null, null);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.printErrStackTrace("HeadViewPager", e, null, null);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.printErrStackTrace("HeadViewPager", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * super receives the wrapper while the original is kept for getAdapter; a null adapter passes
     * through as null, and the view then has no adapter.
     */
    public void setAdapter(PagerAdapter pagerAdapter) {
        PagerAdapterWrapper pagerAdapterWrapper;
        if (pagerAdapter == null) {
            pagerAdapterWrapper = null;
        }else {
            pagerAdapterWrapper = new PagerAdapterWrapper(pagerAdapter);
        }
        wrappedAdapter = pagerAdapterWrapper;
        super.setAdapter(wrappedAdapter);
        this.originalAdapter = pagerAdapter;
    }


    /**
     * Hides the wrapper, so getCount here is the real page count, for example 5 rather than 10000.
     */
    public PagerAdapter getAdapter() {
        return this.originalAdapter;
    }

    public PagerAdapter getMyPagerAdapter() {
        return this.wrappedAdapter;
    }

    /**
     * The one-argument form always asks for an animated scroll.
     */
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void startAutoScroll() {
        // Removing any pending message first keeps at most one queued, however often this is
        // called.
        stopAutoScroll();
        this.handler.sendEmptyMessageDelayed(0, 5000);
    }

    public void stopAutoScroll() {
        this.handler.removeMessages(0);
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        // Auto-scroll pauses while a finger is down.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN || motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            this.touching = true;
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.touching = false;
        }
        return super.onTouchEvent(motionevent);
    }

    public boolean handleMessage(Message message) {
        // Advances only when the real adapter has more than one page and no finger is down;
        // otherwise the message is consumed without moving.
        if (getAdapter() != null && getAdapter().getCount() > 1 && !this.touching) {
            int i = getCurrentItem();
            // Compared against the wrapper's count: with 5 real pages that is 10000, so item 9999
            // wraps to 0; with 2 real pages it is 2, so item 1 wraps to 0.
            if (i + 1 < getMyPagerAdapter().getCount()) {
                setCurrentItem(i + 1, true);
                return true;
            }
            setCurrentItem(0, true);
        }
        // No new message is posted here, so each startAutoScroll call leads to at most one page
        // change.
        return true;
    }

    private class PagerAdapterWrapper extends PagerAdapter {

        private PagerAdapter delegate;

        public PagerAdapterWrapper(PagerAdapter adapter) {
            this.delegate = adapter;
        }

        public int getCount() {
            // With 3 or more real pages, 10000 positions make forward swiping seem endless; 1 or 2
            // pages are shown as they are.
            if (delegate.getCount() > 2) {
                return 10000;
            }
            return delegate.getCount();
        }

        public Object instantiateItem(ViewGroup viewgroup, int position) {
            // Virtual positions map back by modulo, so position 7 with 3 real pages instantiates
            // page 1.
            return delegate.instantiateItem(viewgroup, position % delegate.getCount());
        }

        public int getItemPosition(Object object) {
            return delegate.getItemPosition(object);
        }

        public void destroyItem(ViewGroup viewgroup, int position, Object object) {
            // Uses the same modulo mapping as instantiateItem, so the delegate destroys the page
            // it created.
            delegate.destroyItem(viewgroup, position % delegate.getCount(), object);
        }


        public boolean isViewFromObject(View view, Object object) {
            return delegate.isViewFromObject(view, object);
        }
    }

}
