/*
 * Lays out the action bar's title block when the custom-style check passes. The constructor gives
 * the layout a fixed id and horizontal padding and records the title and subtitle ids.
 * onFinishInflate then centers the title text and zeroes the subtitle's top margin. When the check
 * fails, the layout behaves as a plain LinearLayout.
 */
package com.calvofen.support.internal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import color.support.v7.appcompat.R;

import com.calvofen.support.util.StyleUtil;

/**
 * Title container of the action bar: centers the title and removes the
 * subtitle's top margin when the custom style is enabled.
 */
public class ColorActionBarTitleLayout extends LinearLayout {

    private int paddingValue = 0;

    private int titleViewId = -1;

    private int subtitleViewId = -1;

    /**
     * Set once from the context. The constructor and onFinishInflate both branch on it, so the id
     * fields stay -1 whenever it is false.
     */
    private final boolean useCustomStyle;

    public ColorActionBarTitleLayout(Context context) {
        this(context, null);
    }

    public ColorActionBarTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps only this container out of the accessibility tree. Its child text views are still
        // reported on their own.
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        useCustomStyle = StyleUtil.isOppoStyle(context);
        if (useCustomStyle) {
            // ColorActionBarUpContainerLayout matches this id in findChildViews, so it must be set
            // for that layout to position the title block.
            setId(R.id.color_title_layout);
            titleViewId = R.id.action_bar_title;
            subtitleViewId = R.id.action_bar_subtitle;
            int padding = getResources().getDimensionPixelSize(
                    R.dimen.color_actionbar_title_padding);
            setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (useCustomStyle) {
            TextView titleView = (TextView) this.findViewById(titleViewId);
            if (null != titleView) {
                titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            }
            TextView subTitleView = (TextView) this.findViewById(subtitleViewId);
            if (null != subTitleView) {
                LayoutParams layoutParams = (LayoutParams) subTitleView.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.topMargin = 0;
                }
            }
        }
    }

    private void setTitleView(TextView titleView) {
        titleView.setSelected(true);
        titleView.setHorizontalFadingEdgeEnabled(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
}
