package com.calvofen.support.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import color.support.v7.appcompat.R;
import color.support.v7.internal.widget.ColorActionBarView;
import androidx.appcompat.widget.ViewUtils;

import com.calvofen.support.util.StyleUtil;

/**
 * Lays out the home views and the title of the action bar.
 * 
 * The title is centered when the home view is not visible and this is not
 * the main action bar.
 */
public class ColorActionBarUpContainerLayout extends LinearLayout {

    private View homeView = null;

    private View expandedHomeView = null;

    private View titleLayout = null;

    private final boolean useCustomStyle;

    public ColorActionBarUpContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ViewCompat.getImportantForAccessibility(this) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        // Any content description set through the layout attributes is cleared.
        setContentDescription(null);

        useCustomStyle = StyleUtil.isOppoStyle(context);
    }

    public ColorActionBarUpContainerLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The default pass runs first so children have measured sizes. With the custom style on,
        // the children are then placed again over that result.
        super.onLayout(changed, l, t, r, b);

        if (useCustomStyle) {
            // Children are looked up again on every pass. A field keeps the view from an earlier
            // pass if its id is no longer found.
            findChildViews(); // find child views

            r -= l; b -= t; l = 0; t = 0; // children are placed in this view's own coordinates
            layoutStartCentered(homeView, l, t, r, b); // home button
            layoutStartCentered(expandedHomeView, l, t, r, b); // expanded home
                                                               // button

            // action bar title
            if (null != titleLayout) {
                boolean homeVisible = (null != homeView)
                        && (View.VISIBLE == homeView.getVisibility());
                // A home view that is GONE or INVISIBLE reserves no width.
                int homeWidth = homeVisible ? homeView.getWidth() : 0;

                boolean isMainActionBar = false;
                if (this.getParent() instanceof ColorActionBarView){
                    isMainActionBar = ((ColorActionBarView)(this.getParent())).getMainActionBar();
                }

                // The title starts beside the home view when the home view is shown or this is the
                // main action bar. Otherwise it is centered across the whole width.
                if (homeVisible || isMainActionBar) {
                    boolean rtl = ViewUtils.isLayoutRtl(this);
                    // When p.a(this) is true, the home width is taken off the right bound instead
                    // of the left. Example: l=0, r=720, homeWidth=112 gives 112..720 in one case
                    // and 0..608 in the other.
                    int leftBound = rtl ? l : homeWidth;
                    int rightBound = rtl ? r - homeWidth : r;
                    layoutStartCentered(titleLayout, leftBound, t, rightBound, b);
                } else {
                    layoutCentered(titleLayout, l, t, r, b); // home button
                                                             // invisible, layout centered
                }
            }
        }
    }

    private void findChildViews() {
        int count = this.getChildCount();

        for (int index = 0; index < count; index++) {
            View child = this.getChildAt(index);

            if (child.getId() == R.id.color_title_layout) {
                titleLayout = child;
            } else if (child.getId() == R.id.color_home_view) {
                homeView = child;
            } else if (child.getId() == R.id.color_expanded_home_view) {
                expandedHomeView = child;
            }
        }
    }

    /**
     * Layouts this view, giving a bounding rectangle to position of itself.
     * First at start, and then vertical centered.
     * 
     * @param left Left position.
     * @param top Top position.
     * @param right Right position.
     * @param bottom Bottom position.
     */
    private void layoutStartCentered(View view, int left, int top, int right, int bottom) {
        if (null != view) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            if (ViewUtils.isLayoutRtl(view)) {
                // When p.a(view) is true, the view is aligned to the right bound instead of the
                // left.
                left = right - width;
            }

            // The offset is (bottom - height) / 2 added to top. Example: top=0, bottom=96,
            // height=40 places the view at 28..68.
            top += (bottom - height) / 2;
            view.layout(left, top, left + width, top + height);
        }
    }

    /**
     * Layouts this view, giving a bounding rectangle to position of itself.
     * First horizontal centered, and then vertical centered.
     * 
     * @param left Left position.
     * @param top Top position.
     * @param right Right position.
     * @param bottom Bottom position.
     */
    private void layoutCentered(View view, int left, int top, int right, int bottom) {
        if (null != view) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            // A view that has no measured size yet is measured unconstrained so that it can still
            // be centered.
            if ((0 == width) && (0 == height)) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
            }

            // Example: left=0, right=720, width=200 places the view at 260..460.
            left += (right - left - width) / 2;
            top += (bottom - top - height) / 2;
            view.layout(left, top, left + width, top + height);
        }
    }

}
