/*
 * Runs a ViewPager that shares its area with a page indicator. Once an indicator is attached,
 * touches below the indicator's top are not intercepted, so they reach the views beneath. Each
 * scroll also has its vertical position replaced by how far the indicator's bottom sits above the
 * banner height. Both heights are read from dimension resources when the view is built.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import color.support.v7.appcompat.R;

import androidx.viewpager.widget.ViewPager;

public class BannerHeaderPager extends ViewPager {
    public BannerHeaderPager(Context context) {
        this(context, null);
    }

    public BannerHeaderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.headerMenuHeight = getResources().getDimensionPixelSize(R.dimen.content_header_menu_container_height);
        this.bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height_default);
    }

    int headerMenuHeight = -1;
    int bannerHeight = -1;
    PagePointView pagePointView = null;

    /**
     * onInterceptTouchEvent skips its check while this is null, but scrollTo reads it on every
     * call.
     */
    public void setPagePointView(PagePointView pointView) {
        this.pagePointView = pointView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (null != this.pagePointView) {
            // Both locations are window coordinates, and subtracting the pager's y puts the
            // indicator's top in the pager's own space, where event.getY() is measured; an
            // indicator at 600 and a pager at 100 give a cutoff of 500.
            int[] originLoc = new int[2];
            this.pagePointView.getLocationInWindow(originLoc);
            int[] pagerLoc = new int[2];
            getLocationInWindow(pagerLoc);
            // Touches below the page indicator are left to the content underneath.
            if (event.getY() > originLoc[1] - pagerLoc[1]) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        int[] originLoc = new int[2];
        this.pagePointView.getLocationInWindow(originLoc);
        // A zero y or a zero height means the indicator is not placed or measured yet, so the
        // caller's y is kept.
        if (originLoc[1] != 0 && pagePointView.getHeight() != 0) {
            int pointViewBottomY = originLoc[1] + pagePointView.getHeight();
            // Example: a banner height of 720 and an indicator bottom at 700 give an offset of 20,
            // so the content scrolls to y = 20; once the bottom reaches 720 or more, the requested
            // y stays.
            int offset = this.bannerHeight - pointViewBottomY;
            if (offset > 0) {
                y = offset;
            }
        }
        super.scrollTo(x, y);
    }
}
