/*
 * Provides a vertical LinearLayout that inflates its own content and then moves two of the
 * inflated children. The menu container is pinned to the bottom edge and the page indicator sits
 * directly above it, both at full width. Other classes reach the two children through getters.
 * isStuck reports a flag that starts false and that this class never changes.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import color.support.v7.appcompat.R;

public class HeaderInfoView extends LinearLayout {

    public HeaderInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.banner_header_info_view, this);
        setOrientation(LinearLayout.VERTICAL);
        menuViewContainer = (ViewGroup) findViewById(R.id.header_view_menu_container);
        pagePointView = (PagePointView)findViewById(R.id.paged_view_indicator);
    }

    public HeaderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public HeaderInfoView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Menu container sits at the bottom, the page indicator right above it.
        int menuTop = (b - t) - menuViewContainer.getHeight();
        // The bounds passed in are in parent coordinates, but layout() on children expects
        // coordinates local to this view, so they are converted first.
        menuViewContainer.layout(0, menuTop, r - l, b - t);
        // Uses the menu's new top, so this call has to come after the menu is laid out.
        pagePointView.layout(0, menuViewContainer.getTop() - pagePointView.getHeight(), r - l, menuViewContainer.getTop());
    }

    private PagePointView pagePointView = null;
    private ViewGroup menuViewContainer = null;
    private boolean stuck = false;

    public PagePointView getPagePointerView() {
        return pagePointView;
    }

    public View getMenuViewContainer() {
        return menuViewContainer;
    }

    public boolean isStuck() {
        return stuck;
    }
}
