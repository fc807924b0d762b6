/*
 * Manages a StickScrollView holding a header with a banner area, a menu strip and a sub container,
 * into which callers add one scrollable content view. During measure it grows its first child so
 * the banner can scroll away. Through ContentSizeListener it tells the content the height it may
 * take and two visible heights that depend on the top and bottom bars. Touches are offered to the
 * banner pager first, and once it intercepts, it gets the rest of that gesture in place of the
 * scroll view. The views are looked up in onFinishInflate and the pager comes from
 * setBannerHeaderPage, and later calls use them directly.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import color.support.v7.appcompat.R;

public class ScrollContentView extends StickScrollView {

    public ScrollContentView(Context context) {
        this(context, null);
    }

    public ScrollContentView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public ScrollContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        menuContainer =  findViewById(R.id.header_view_menu_container);
        headerInfoView = (HeaderInfoView)findViewById(R.id.scroll_content_header);
        subContainer = (ViewGroup)findViewById(R.id.scroll_content_sub_container);
    }

    
    public void setTabStripBgColor(final int bgcolor){
    	this.menuContainer.setBackgroundColor(bgcolor);
    }
    

    private BannerHeaderPager bannerHeaderPager = null;
    private ViewGroup subContainer = null;
    private View customScrollContent = null;
    private ContentSizeListener contentListener = null;
    private int extraScrollHeight = 15;
    public interface ContentSizeListener {
        void setMaxHeight(int height);
        void setInitVsbHeight(int vsbHeight, int innerVsbHeight);
    }
    
    public void setCustomScrollContent(View content, ContentSizeListener listener) {
        this.customScrollContent = content;
        this.contentListener = listener;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The content starts below the full banner while the header is not stuck and below the
        // header container height otherwise; isStuck is read once, at this call.
        if (!headerInfoView.isStuck()) {
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.banner_height_default) ;
        } else {
        	params.topMargin = getResources().getDimensionPixelSize(R.dimen.content_header_container_height);
        }
        // Adding the view starts a new layout, whose onMeasure passes the sizes to the listener.
        subContainer.addView(this.customScrollContent, params);
    }
    
    public View getCustomScrollContent() {
    	return this.customScrollContent;
    }

    public int getTabStripMarginTop() {
        ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
        // Gives 0 when the menu's parent supplies LayoutParams without margins.
        return (layoutParams instanceof MarginLayoutParams ?
                ((MarginLayoutParams) layoutParams).topMargin : 0);
    }

    private int topBarHeight;
    private int bottomBarHeight;
    public void setTopAndBottomBarHeight(int topBarHeight, int bottomBarHeight) {
        this.topBarHeight = topBarHeight;
        this.bottomBarHeight = bottomBarHeight;
    }

    @Override
    protected int getListLocationYInWindow() {
        int[] location = new int[2];
        customScrollContent.getLocationInWindow(location);
        return location[1];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An UNSPECIFIED height leaves the super measure as it is, since the targets below need a
        // bounded full height.
        if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int menuHeight = menuContainer.getMeasuredHeight();
            int menuMergin = getTabStripMarginTop();
            // A negative LayoutParams height such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) is
            // used as it stands.
            int childExtraheight = (null != this.headerInfoView.getLayoutParams())?(this.headerInfoView.getLayoutParams().height):0;
            int viewFullHeight = getMeasuredHeight();
            int targetHeight;
            int maxListViewH;
            int initListVSBH, innerListVSBH;
            // Example for this branch, with full 1000, top bar 100, header 400, menu 60, margin 0
            // and bottom bar 80: targetHeight 1300, maxListViewH 840, initListVSBH 360,
            // innerListVSBH 760.
            if(getPaddingTop() == topBarHeight) {
                targetHeight = viewFullHeight - topBarHeight + childExtraheight + menuMergin;
                maxListViewH = targetHeight - childExtraheight - (menuHeight + menuMergin);
                initListVSBH = viewFullHeight - topBarHeight - childExtraheight - (menuMergin + menuHeight) - bottomBarHeight;
                innerListVSBH = maxListViewH - bottomBarHeight;
            } else {
                targetHeight = viewFullHeight - topBarHeight + childExtraheight;
                maxListViewH = viewFullHeight - topBarHeight - menuHeight;
                initListVSBH = viewFullHeight - childExtraheight - menuHeight - bottomBarHeight;
                innerListVSBH = maxListViewH - bottomBarHeight;
            }

            // Makes the child end a little taller than the computed target, so 1300 becomes 1315.
            targetHeight += this.extraScrollHeight;
            // Only a shorter child is measured again, and only then is the listener called; a
            // taller child keeps its size.
            if (child.getMeasuredHeight() < targetHeight) {
                FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) child
                        .getLayoutParams();
                int childWMS = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), childLp.width);
                int childHMS = MeasureSpec.makeMeasureSpec(targetHeight,
                        MeasureSpec.EXACTLY);

                // The listener gets the sizes before the child is measured, so the content's own
                // onMeasure in this pass already sees them.
                if(contentListener != null) {
                    contentListener.setMaxHeight(maxListViewH);
                    contentListener.setInitVsbHeight(initListVSBH, innerListVSBH);
                }
                child.measure(childWMS, childHMS);
            }
        }
    }

    public void setBannerHeaderPage(BannerHeaderPager bannerHeaderPager) {
        this.bannerHeaderPager = bannerHeaderPager;
    }

    /**
     * True from the event where the banner pager claims a gesture until that gesture's up or
     * cancel.
     */
    boolean intercepted = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatch;
        // Once the banner pager claims a gesture, it gets every event until ACTION_UP or ACTION_CANCEL.
        if (!intercepted) {
            intercepted = this.bannerHeaderPager.onInterceptTouchEvent(ev);
        }
        if (intercepted) {
            // The pager's own result is ignored, and the event is reported as consumed.
            this.bannerHeaderPager.onTouchEvent(ev);
            dispatch = true;
            // ACTION_UP or ACTION_CANCEL releases the claim.
            if (MotionEvent.ACTION_UP == ev.getAction() || MotionEvent.ACTION_CANCEL == ev.getAction()) {
                intercepted = false;
            }
        } else {
            // Normal scroll view dispatch runs only while the pager has not claimed the gesture.
            dispatch = super.dispatchTouchEvent(ev);
        }

        return dispatch;
    }
    
    public HeaderInfoView headerInfoView;
    public View menuContainer;
}
