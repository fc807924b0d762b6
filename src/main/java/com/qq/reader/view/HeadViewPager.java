/*
 * Runs a banner ViewPager that can advance itself on a timer and count how often each ad page is
 * shown. setAdapter wraps the caller's adapter in MyPagerAdapter, which reports 10000 virtual
 * pages for more than two real pages so that swiping appears endless. getAdapter returns the
 * caller's adapter, whose count gives the real page count. startAutoScroll posts message 0 to a
 * WeakHandler. handleMessage records an exposure for the ad behind the current page and moves to
 * the next virtual page, and the public exposureCounts map collects the totals by ad id.
 */
package com.qq.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.core.utils.WeakHandler;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadViewPager extends ViewPager implements Handler.Callback
{
    private PagerAdapter adapter;

    public HeadViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    // 通过反射替换 ViewPager 内部的滚动器
    private void initScroller(Context context)
    {
        try
        {
            Field mScroller;
            // The ViewPager field is looked up by the name "mScroller"; if no field has that name, the
            // error is logged and the default scroller stays in use.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            // The field is private in ViewPager, so access must be enabled before the scroller can
            // be swapped.
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(context, null);
            mScroller.set(this, scroller);
        }
        catch (NoSuchFieldException e)
        {
            Log.printErrStackTrace("HeadViewPager", e, null, null);
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            Log.printErrStackTrace("HeadViewPager", e, null, null);
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            Log.printErrStackTrace("HeadViewPager", e, null, null);
            e.printStackTrace();
        }
    }

    @Override
    public void setAdapter(final PagerAdapter adapter)
    {
        // The wrapper is created before super.setAdapter so that ViewPager only ever pages through
        // virtual positions. A null adapter clears both references.
        myAdapter = adapter == null?null:new MyPagerAdapter(adapter);
        super.setAdapter(myAdapter);
        this.adapter = adapter;
    }

    @Override
    public PagerAdapter getAdapter()
    {
        return adapter;
    }

    private PagerAdapter myAdapter;
    public Map<String,Integer> exposureCounts = new HashMap<>();
    public PagerAdapter getMyPagerAdapter()
    {
        return myAdapter;
    }

    @Override
    public void setCurrentItem(int item)
    {
        // Unlike the plain ViewPager overload, this one always asks for smooth scrolling.
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        super.setCurrentItem(item, smoothScroll);
    }

    public void startAutoScroll(long delay)
    {
        // Removing any pending tick first keeps repeated start calls from stacking timers.
        // handleMessage posts no follow-up message, so each start call advances at most one page.
        stopAutoScroll();
        autoScrollHandler.sendEmptyMessageDelayed(0, delay);
    }

    public void startAutoScroll()
    {
        stopAutoScroll();
        autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
    }

    public void stopAutoScroll()
    {
        autoScrollHandler.removeMessages(0);
    }


    /**
     * True from touch down or move until up or cancel. A timer tick that arrives meanwhile is
     * consumed and does nothing.
     */
    private boolean userScrolling;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN||ev.getAction() == MotionEvent.ACTION_MOVE)userScrolling = true;
        else if(ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL)userScrolling = false;
        return super.onTouchEvent(ev);
    }

    WeakHandler autoScrollHandler = new WeakHandler(this);
    @Override
    public boolean handleMessage(Message msg)
    {
        // With one page or none there is nothing to rotate. Returning true marks the message
        // handled either way.
        if (getAdapter() == null || getAdapter().getCount() <=1 || userScrolling)
            return true;
        // The current item can be up to 9999 in the looped adapter, so it is mapped back to the
        // page index before exposure is counted.
        int idx = getCurrentItem();
        // Example: 5 real pages with current item 7 gives adIdx 2, so the third cached ad is
        // counted. The count is for the page being left, before the move.
        int adIdx = idx % getAdapter().getCount();
        try {
            //记录广告曝光次数
            List<AdvItem> advItems = AdCacheManager.getInstance(getContext()).getAdList("104285");
            
            if (advItems != null && advItems.size() > adIdx) {
                AdvItem advItem = advItems.get(adIdx);
                String advId = String.valueOf(advItem.getId());
                // Counts are kept under the ad id as a string and start from 0 on first sight.
                int exposureCount = exposureCounts.get(advId)!=null?exposureCounts.get(advId):0;
                exposureCounts.put(advId, ++exposureCount);
            }
        } catch (Exception e) {
            Log.printErrStackTrace("HeadViewPager", e, null, null);
        }
        // The move wraps to 0 only at the end of the wrapper's range. With 5 pages the jump
        // happens at 9999. With 2 pages the wrapper count is 2, so it alternates between 0 and 1.
        if (++idx < getMyPagerAdapter().getCount())
            setCurrentItem(idx, true);
        else
            setCurrentItem(0, true);
        return true;
    }

    private class MyPagerAdapter extends PagerAdapter
    {

        private PagerAdapter wrappedAdapter;

        public MyPagerAdapter(PagerAdapter wrappedAdapter)
        {
            this.wrappedAdapter = wrappedAdapter;
        }

        @Override
        public int getCount()
        {
            // With two or fewer pages the real count is reported, so those pagers do not loop.
            return wrappedAdapter.getCount() > 2 ? 10000 : wrappedAdapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Virtual positions map back to real pages by modulo. For example, with 3 pages
            // position 10 shows page 1.
            return wrappedAdapter.instantiateItem(container, position % wrappedAdapter.getCount());
        }

        @Override
        public int getItemPosition(Object object)
        {
            return wrappedAdapter.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Uses the same modulo mapping as instantiateItem, so the wrapped adapter removes the
            // page it created.
            wrappedAdapter.destroyItem(container, position % wrappedAdapter.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return wrappedAdapter.isViewFromObject(view, object);
        }
    }
}
