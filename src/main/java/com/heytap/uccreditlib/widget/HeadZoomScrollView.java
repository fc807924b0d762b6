/*
 * A ScrollView that drives two header effects from its scroll position. When a listener is set and
 * its activity has a transparent status bar, it switches the toolbar icon, title color, menu icon,
 * app bar background and status-bar flags between two styles once the scroll passes 90% of the app
 * bar height. When a zoom view is set, pulling past the top (negative t) enlarges that view about
 * its horizontal center. Normal scrolling instead slides the zoom view up with a negative top
 * margin equal to the offset. The zoom view's base size is captured on the first overscroll.
 */
package com.heytap.uccreditlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.sybetro.ui.WindowUtils;
import com.sybetro.ui.WindowZoomListener;
import com.heytap.uccreditlib.CreditResources;
import com.heytap.uccreditlib.internal.BaseActivity;
import com.heytap.uccreditlib.internal.CreditSignMainActivity;

public class HeadZoomScrollView extends ScrollView {
    public OnZoomScrollListener scrollListener;
    public int zoomBaseHeight;
    public float maxZoomRatio;
    public View zoomView;
    public int zoomBaseWidth;

    public interface OnZoomScrollListener {
    }

    public HeadZoomScrollView(Context context) {
        this(context, null);
    }

    public HeadZoomScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadZoomScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.zoomBaseWidth = 0;
        this.zoomBaseHeight = 0;
        // The zoom view may grow to at most twice its base height.
        this.maxZoomRatio = 2.0f;
    }

    public void setOnScrollListener(OnZoomScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            // The stored listener must be a WindowZoomListener; any other OnZoomScrollListener
            // implementation fails this cast.
            WindowZoomListener listener = (WindowZoomListener) this.scrollListener;
            BaseActivity baseActivity = listener.activity;
            if (baseActivity.statusBarTransparent) {
                // Progress is the offset clamped to 0 to the bar height, divided by that height.
                // With height 200 and t 185 it is 0.925, above 0.9, so the first branch runs. A
                // height of 0 yields NaN, which fails the comparison and selects the second
                // branch.
                int measuredHeight = baseActivity.appBarLayout.getMeasuredHeight();
                // Switch the toolbar style once the header has almost scrolled out of view
                if ((float) Math.min(Math.max(t, 0), measuredHeight) / measuredHeight > 0.9) {
                    listener.activity.getSupportActionBar().setHomeAsUpIndicator(CreditResources.drawable.icon_home_red);
                    CreditSignMainActivity activity = listener.activity;
                    activity.toolbar.setTitleTextColor(activity.getResources().getColor(CreditResources.color.heytap_action_bar_title_text_color));
                    if (listener.activity.historyMenuItem != null) {
                        listener.activity.historyMenuItem.setIcon(CreditResources.drawable.uc_icon_right_red);
                    }
                    activity.appBarLayout.setBackgroundColor(activity.getResources().getColor(CreditResources.color.usercenter_white_text_color));
                    // The status-bar flags are toggled in both branches, so they switch at the
                    // same threshold as the background.
                    WindowUtils.addLightStatusFlags(listener.window);
                } else {
                    listener.activity.getSupportActionBar().setHomeAsUpIndicator(CreditResources.drawable.color_back_arrow_inverse_selector);
                    CreditSignMainActivity activity = listener.activity;
                    activity.toolbar.setTitleTextColor(activity.getResources().getColor(CreditResources.color.color_actionbar_back_title_text_selector));
                    if (listener.activity.historyMenuItem != null) {
                        listener.activity.historyMenuItem.setIcon(CreditResources.drawable.uc_ic_checked_normal);
                    }
                    activity.appBarLayout.setBackgroundColor(activity.getResources().getColor(CreditResources.color.transparent));
                    WindowUtils.clearLightStatusFlags(listener.window);
                }
            }
        }
        if (this.zoomView != null) {
            if (t < 0) {
                // The base size is captured once and reused, so the zoom is always computed from
                // the unzoomed size.
                if (this.zoomBaseWidth <= 0 || this.zoomBaseHeight <= 0) {
                    this.zoomBaseWidth = this.zoomView.getMeasuredWidth();
                    this.zoomBaseHeight = this.zoomView.getMeasuredHeight();
                }
                // -t turns the overscroll into a positive zoom distance; the return skips the
                // margin update below.
                setZoom(-t);
                return;
            }
            // For t >= 0 the view moves up with the content through a top margin of -t; its layout
            // params must be MarginLayoutParams.
            ViewGroup.LayoutParams layoutParams = this.zoomView.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = -t;
            this.zoomView.setLayoutParams(layoutParams);
        }
    }

    private void setZoom(float zoom) {
        if (this.zoomBaseHeight > 0) {
            // The scale is (baseHeight + 2 * zoom) / baseHeight. With a base of 600x300 and zoom
            // 75 it is 450 / 300 = 1.5, within the cap; past the cap the view keeps its last size.
            float extraScale = (float) ((this.zoomBaseHeight + (2.0f * zoom)) / (this.zoomBaseHeight * 1.0));
            if (extraScale <= this.maxZoomRatio) {
                ViewGroup.LayoutParams layoutParams = this.zoomView.getLayoutParams();
                // Width scales by the same ratio (600 * 1.5 = 900), and equal side margins of
                // -(900 - 600) / 2 = -150 keep the view centered.
                layoutParams.width = (int) ((((float) this.zoomBaseHeight) + (2.0f * zoom)) / ((float) this.zoomBaseHeight) * this.zoomBaseWidth);
                layoutParams.height = (int) (((float) this.zoomBaseHeight) + (2.0f * zoom));
                zoom = (float) ((-(layoutParams.width - this.zoomBaseWidth)) / 2);
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins((int) zoom, 0, (int) zoom, 0);
                this.zoomView.setLayoutParams(layoutParams);
            }
        }
    }
}
