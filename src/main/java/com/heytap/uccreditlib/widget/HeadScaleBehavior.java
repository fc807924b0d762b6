/*
 * A CoordinatorLayout behavior that watches the content scrolling below a NearAppBarLayout and
 * reports how far that content has moved into the bar's height, as a fraction from 0 to 1. It
 * never takes part in nested scrolling itself, since acceptNestedScroll always returns false. On a
 * qualifying start, while headerHeight or totalScrollRange is still unset, it records the bar, its
 * height and the scroll target, and attaches a scroll listener. After that, each scroll event runs
 * updateOffset, which measures the on-screen top of the visible content and passes the fraction to
 * the bar only when the offset changes.
 */
package com.heytap.uccreditlib.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;

public class HeadScaleBehavior extends CoordinatorLayout.Behavior implements AbsListView.OnScrollListener {
    public NearAppBarLayout appBarLayout;
    /**
     * The last offset passed to the app bar, in pixels from 0 to headerHeight; kept so unchanged
     * offsets are skipped.
     */
    public int currentOffset;
    public int headerHeight = 0;
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the y coordinate.
     */
    public int[] location = new int[2];
    public View scrollTarget;
    public int totalScrollRange = 0;
    public View visibleChild;

    public HeadScaleBehavior() {
    }

    public HeadScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateOffset() {
        // Measures the first VISIBLE child of the target, or the target itself when it is not a
        // ViewGroup or has no visible child.
        this.visibleChild = null;
        if (this.scrollTarget instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.scrollTarget;
            if (viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                        this.visibleChild = viewGroup.getChildAt(i);
                        break;
                    }
                }
            }
        }
        if (this.visibleChild == null) {
            this.visibleChild = this.scrollTarget;
        }
        this.visibleChild.getLocationOnScreen(this.location);
        // Example with headerHeight 200: a child top at 250 gives 0, at 50 gives 150, and at -10
        // gives 200, so the offset stays within 0 to headerHeight.
        int offset = 0;
        if (this.location[1] < 0) {
            offset = this.headerHeight;
        } else if (this.location[1] <= this.headerHeight) {
            offset = this.headerHeight - this.location[1];
        }
        if (this.currentOffset != offset) {
            this.currentOffset = offset;
            // The fraction sent is currentOffset / headerHeight, e.g. 150 / 200 = 0.75.
            this.appBarLayout.a(((float) Math.abs(this.currentOffset)) / ((float) this.headerHeight));
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return acceptNestedScroll(coordinatorLayout, (NearAppBarLayout) child, directTargetChild, target, nestedScrollAxes, type);
    }

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, NearAppBarLayout child, View directTargetChild, final View target, int axes, int type) {
        // Starts only for vertical scrolling (axis bit 2, SCROLL_AXIS_VERTICAL), only when
        // child.b() is true, and only when the coordinator height minus the target height does not
        // exceed the bar height.
        boolean started = (((axes & 2) == 0 || !child.b()) || ((float) (coordinatorLayout.getHeight() - directTargetChild.getHeight())) > ((float) child.getHeight())) ? false : true;
        if (started && (this.headerHeight <= 0 || this.totalScrollRange <= 0)) {
            this.headerHeight = child.getMeasuredHeight();
            this.totalScrollRange = child.getTotalScaleRange();
            this.appBarLayout = child;
            this.scrollTarget = target;
            // API 23 and above allow a scroll listener on any view; older versions are hooked only
            // when the target is an AbsListView, and other targets get no updates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        HeadScaleBehavior.this.updateOffset();
                    }
                });
            } else if (target instanceof AbsListView) {
                ((AbsListView) target).setOnScrollListener(this);
            }
        }
        // Always declining leaves the nested scroll to other behaviors; this one only observes the
        // scroll through the listeners above.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateOffset();
    }
}
