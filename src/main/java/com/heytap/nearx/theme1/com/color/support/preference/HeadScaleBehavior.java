/*
 * Drives a NearAppBarLayout's scale fraction from how far the content under it has scrolled. On
 * the first vertical nested scroll it caches the bar's height and screen Y and attaches a scroll
 * listener to the scrolling view, while declining the nested scroll itself. Each scroll callback
 * measures how much of the bar's height the topmost visible child covers and passes that share, 0
 * to 1, to setScaleFraction.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;

/**
 * 监听列表滚动，联动更新NearAppBarLayout的缩放比例
 */
public class HeadScaleBehavior extends CoordinatorLayout.Behavior implements AbsListView.OnScrollListener {

    /**
     * Set on the first accepted nested scroll; updateHeaderScale relies on both.
     */
    private NearAppBarLayout appBarLayout;
    private View scrollView;
    /**
     * The cached bar height and screen Y define the band in which the top child's Y maps to an
     * offset.
     */
    private int appBarHeight = 0;
    private int appBarScreenY;
    // 标题组件Y轴可滑动的最大距离
    private int totalScaleRange = 0;
    // 标题组件Y轴已经滑动的距离
    private int scrollOffset;
    private View topChild;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        // The attached child must be a NearAppBarLayout, or this cast fails.
        return initScrollTracking(coordinatorLayout, (NearAppBarLayout) child, directTargetChild, target, axes, type);
    }

    public HeadScaleBehavior() {
    }

    public HeadScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean initScrollTracking(CoordinatorLayout parent, NearAppBarLayout abl, View directTargetChild, View target, int nestedScrollAxes, int type) {
        boolean result = ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && abl.hasScrollableChildren() && parent.getHeight() - directTargetChild.getHeight() <= abl.getHeight());
        // Setup repeats only while the cached height or scale range is still zero or less.
        if (result && (appBarHeight <= 0 || totalScaleRange <= 0)) {
            appBarHeight = abl.getMeasuredHeight();
            int[] locations = new int[2];
            abl.getLocationOnScreen(locations);
            appBarScreenY = locations[1];
            totalScaleRange = abl.getTotalScaleRange();
            this.appBarLayout = abl;
            this.scrollView = target;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Replaces any scroll-change listener the target already had.
                target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                        updateHeaderScale();
                    }
                });
            } else {
                // Below API 23 only AbsListView targets are tracked, through this class's
                // onScroll.
                if (target instanceof AbsListView) {
                    AbsListView listView = (AbsListView) target;
                    listView.setOnScrollListener(this);
                }
            }
        }
        // Always declines, so no nested scroll callbacks follow; scaling comes only from the
        // listeners.
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeaderScale();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void updateHeaderScale() {
        topChild = null;
        if (scrollView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) scrollView;
            if (viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                        topChild = viewGroup.getChildAt(i);
                        break;
                    }
                }
            }
        }
        if (topChild == null) {
            topChild = scrollView;
        }
        int[] locations = new int[2];
        // 顶部可见子View在屏幕上的Y坐标
        topChild.getLocationOnScreen(locations);

        int topY = locations[1];
        int result;
        // Covered height is clamped to 0..appBarHeight: a bar at Y 0 with height 200 and a child
        // at Y 150 give 200 - 150 = 50, so the fraction is 0.25.
        if (topY < appBarScreenY) {
            result = appBarHeight;
        } else if (topY > (appBarHeight + appBarScreenY)) {
            result = 0;
        } else {
            result = appBarScreenY + appBarHeight - topY;
        }
        // Skips setScaleFraction when the offset is unchanged.
        if (scrollOffset == result) {
            return;
        }
        scrollOffset = result;
        float fraction = (float) (Math.abs(scrollOffset)) / appBarHeight;
        appBarLayout.setScaleFraction(fraction);
    }
}
