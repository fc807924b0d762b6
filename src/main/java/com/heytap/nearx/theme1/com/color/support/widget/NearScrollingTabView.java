/*
 * Shows a ViewPager's page titles as a horizontally scrolling row of tabs, with a tinted drawable
 * marking the selected tab. setViewPager registers this view as the pager's listener and rebuilds
 * the tabs from the adapter, recording each title's text width first. In each measure pass,
 * onMeasure picks padding and a base tab width, and countWideTabs and updateMaxWidth settle the
 * text size and width limits. TabContainer then gives every tab an exact width from getTabWidth
 * and lays the tabs out in a row. Page-scroll callbacks move the indicator between neighbouring
 * tabs and scroll the row. Page-selection callbacks move the selected state from one tab to
 * another.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.theme1.com.color.support.util.DrawableTintUtil;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.FontScaleUtils;
import com.heytap.nearx.theme1.com.color.support.util.ScreenUtils;
import com.brivozo.R;

import java.util.ArrayList;

public class NearScrollingTabView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private Drawable background;
    /**
     * Text size in pixels that countWideTabs picks in each outer measure pass; every TabTextView
     * applies it when measured.
     */
    private int currentTextSize;
    /**
     * The three width lists hold one entry per adapter position, in adapter order; countWideTabs
     * checks them in turn, one pass per text size level.
     */
    private ArrayList<Integer> fittedTextWidths;
    private int focusLineColor;
    private int focusLineHeight;
    private int largePadding;
    /**
     * Upper bound on a tab's width, recomputed by updateMaxWidth on each measure pass; the value
     * loaded in the constructor is replaced there.
     */
    private int maxTabWidth;
    /**
     * Padded width of the last over-wide title found by countWideTabs; read only when exactly four
     * tabs are shown.
     */
    private int maxTextWidth;
    private int minTabWidth;
    /**
     * Child index of the tab in the selected state, or -1 before any tab exists; it is kept apart
     * from TabContainer's own index, which follows scrolling.
     */
    private int selectedIndex;
    private Drawable selectedDrawable;
    private ArrayList<Integer> adjustedTextWidths;
    private ArrayList<Integer> textWidths;
    private Paint textPaint;
    private ArrayList<String> titles;
    private int firstLevelMaxWidth;
    private int secondLevelMaxWidth;
    private int smallPadding;
    /**
     * Base width of one tab: an equal share of viewWidth for one to four tabs, otherwise
     * secondLevelMaxWidth.
     */
    private int tabWidth;
    private TabContainer tabContainer;
    private int tabHeight;
    private int tabMargin;
    private int textSize;
    private int textSizeSecond;
    private int textSizeThird;
    private ViewPager viewPager;
    /**
     * Width available to the tabs: the measured width, minus the side padding when four or fewer
     * tabs are shown.
     */
    private int viewWidth;

    /**
     * Row holding one TabTextView per page; it sets each child's width and draws the selection
     * indicator behind the titles.
     */
    private class TabContainer extends LinearLayout {
        private int selectedIndex;
        private float positionOffset;
        private View selectedView;
        private int selectedLeft;
        private int selectedRight;

        public TabContainer(Context context) {
            this(context, null);
        }

        public TabContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
            setGravity(Gravity.CENTER);
            setWillNotDraw(false);
        }

        /**
         * Called from onPageScrolled with a child index and a fraction from 0 to 1 of the way
         * toward the next tab; the pixel offset is not used here.
         */
        void setScrollPosition(int position, float positionOffset, int positionOffsetPixels) {
            this.selectedIndex = position;
            this.positionOffset = positionOffset;
            updateIndicator();
            invalidate();
        }

        /**
         * Once bounds are interpolated toward the next tab, scrolls by the distance between the
         * tab's left edge and the left edge that would centre it. Example: scrollX 0, view width
         * 1000, tab left 900 and width 200 gives a centred left of 400, so the row scrolls by 500.
         */
        private void updateIndicator() {
            if (getChildCount() > 0) {
                updateSelectedBounds(selectedIndex);
                if (interpolateBounds() && shouldScrollToSelected(selectedLeft, selectedRight)) {
                    int scrollDelta = selectedLeft - centerOffset(selectedRight - selectedLeft);
                    NearScrollingTabView.this.scrollBy(scrollDelta, 0);
                }
            }
        }

        /**
         * Each child is measured with an exact width from getTabWidth, and the row is as wide as
         * their sum, so it can exceed the viewport and scroll.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int tabCount = this.getChildCount();
            int totalWidth = 0;
            for (int i = 0; i < tabCount; i++) {
                int tabWidth = getTabWidth(tabCount, i);
                int widthSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
                View child = this.getChildAt(i);
                child.measure(widthSpec, heightMeasureSpec);
                totalWidth += tabWidth;
            }
            setMeasuredDimension(totalWidth, MeasureSpec.getSize(heightMeasureSpec));
        }

        /**
         * Places children edge to edge, starting at the left padding; in RTL the loop walks from
         * the last child down, so child 0 ends up rightmost.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int nextLeft = getPaddingLeft();
            // Holds the child count until the loop starts; inside the loop the same variable holds
            // each child's left edge.
            int lastViewWidth = getChildCount();
            boolean layoutRtl = NearScrollingTabView.this.isLayoutRtl();
            int startIdx = 0;
            int endIdx = lastViewWidth;
            int step = 1;
            if (layoutRtl) {
                startIdx = lastViewWidth - 1;
                endIdx = -1;
                step = -1;
            }
            for (int i = startIdx; i != endIdx; i += step) {
                View child = this.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                lastViewWidth = nextLeft + lp.leftMargin;
                nextLeft = lastViewWidth + child.getMeasuredWidth();
                child.layout(lastViewWidth, 0, nextLeft, b - t);
                // Adds the left margin again after the child, so each margin also acts as a gap on
                // the right; addTab's layout params have no margins.
                nextLeft += lp.leftMargin;
            }
        }

        /**
         * The indicator stretches between the selected tab's edges and those of the next tab,
         * weighted by positionOffset. Example: offset 0.25, current tab 0–200, next tab 200–400
         * gives 50–250.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int tabCount = getChildCount();
            if (tabCount > 0) {
                canvas.save();
                this.updateSelectedBounds(this.selectedIndex);
                View selectedTitle = getChildAt(this.selectedIndex);
                int selectedLeft = selectedTitle.getLeft();
                int selectedRight = selectedTitle.getRight();
                boolean hasNextTab = this.selectedIndex < tabCount - 1;
                if (this.positionOffset > 0.0F && hasNextTab) {
                    selectedTitle = getChildAt(this.selectedIndex + 1);
                    int nextTitleLeft = selectedTitle.getLeft();
                    int nextTitleRight = selectedTitle.getRight();
                    selectedLeft = (int) (positionOffset * nextTitleLeft + (1.0F - positionOffset) * selectedLeft);
                    selectedRight = (int) (positionOffset * nextTitleRight + (1.0F - positionOffset) * selectedRight);
                }
                // The drawable is bounded from 0, so the canvas is moved to the indicator's left
                // edge and restored after drawing.
                canvas.translate((float) selectedLeft, 0.0f);
                selectedDrawable.setBounds(0, 0, selectedRight - selectedLeft, getHeight());
                selectedDrawable.draw(canvas);
                canvas.restore();
            }
        }

        /**
         * Returns the left x, in row coordinates, at which a box of the given width would sit
         * centred in the scroll view's current visible span.
         */
        private int centerOffset(int width) {
            return NearScrollingTabView.this.getScrollX() + NearScrollingTabView.this.getWidth() / 2 - width / 2;
        }

        private void updateSelectedBounds(int position) {
            selectedView = this.getChildAt(position);
            selectedLeft = selectedView.getLeft();
            selectedRight = selectedView.getRight();
        }

        /**
         * Returns true, after blending selectedLeft and selectedRight toward the neighbour tab,
         * only while the pager is between pages and a neighbour exists in the scroll direction.
         */
        private boolean interpolateBounds() {
            boolean ltr;
            if (NearScrollingTabView.this.shouldReverseOrder()) {
                ltr = selectedIndex > 0;
            } else {
                ltr = selectedIndex < getChildCount() - 1;
            }
            if (positionOffset > 0.0F && ltr) {
                // With reversed order the next page is the child to the left, so the neighbour
                // index steps down instead of up.
                int offset = NearScrollingTabView.this.shouldReverseOrder() ? -1 : 1;
                View nextTitle = this.getChildAt(selectedIndex + offset);
                int nextTitleLeft = nextTitle.getLeft();
                int nextTitleRight = nextTitle.getRight();
                selectedLeft = (int) (positionOffset * nextTitleLeft + (1.0F - positionOffset) * selectedLeft);
                selectedRight = (int) (positionOffset * nextTitleRight + (1.0F - positionOffset) * selectedRight);
                return true;
            }
            return false;
        }

        /**
         * Decides whether the row may scroll to keep the tab centred. It never scrolls when the
         * row's width exactly matches the visible width. Otherwise it scrolls anywhere strictly
         * inside the scroll range. At the left end, it scrolls only if the tab's centre is right
         * of the visible centre; at the right end, only if the tab's centre is left of it.
         */
        private boolean shouldScrollToSelected(int left, int right) {
            int contentWidth = right - left;
            int scrollOffset = NearScrollingTabView.this.getScrollX();
            int scrollerWidth = NearScrollingTabView.this.getWidth() - NearScrollingTabView.this.getPaddingLeft() - NearScrollingTabView.this.getPaddingRight();
            int maxScrollX = getWidth() - scrollerWidth;

            boolean shouldScroll;
            if (maxScrollX == 0) {
                shouldScroll = false;
            } else {
                int spaceOnLeft = left + contentWidth / 2 - (scrollerWidth / 2 + scrollOffset);
                int spaceOnRight = (scrollOffset + scrollerWidth / 2) - (right - contentWidth / 2);
                shouldScroll = (spaceOnLeft > 0 && scrollOffset == 0) || (scrollOffset > 0 && scrollOffset < maxScrollX) || (spaceOnRight > 0 && scrollOffset == maxScrollX);
            }
            return shouldScroll;
        }
    }

    /**
     * Tab title whose side padding and text size follow the current tab count and the size chosen
     * by countWideTabs.
     */
    private class TabTextView extends AppCompatTextView {

        public TabTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // More than four tabs use the larger padding, matching the padding getTabWidth adds to
            // each text width.
            if (tabContainer.getChildCount() > 4) {
                setPadding(largePadding, 0, largePadding, 0);
            } else {
                setPadding(smallPadding, 0, smallPadding, 0);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        }
    }

    public NearScrollingTabView(Context context) {
        this(context, null);
    }

    /**
     * Passes the theme attribute for this widget's style so styled values apply when no explicit
     * style is given.
     */
    public NearScrollingTabView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorScrollingTabViewStyle);
    }

    public NearScrollingTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedIndex = -1;
        focusLineColor = 0;
        focusLineHeight = 3;
        background = null;
        selectedDrawable = null;
        maxTabWidth = 0;
        tabHeight = 0;
        textWidths = new ArrayList();
        adjustedTextWidths = new ArrayList();
        fittedTextWidths = new ArrayList();
        titles = new ArrayList();
        tabWidth = 0;
        viewWidth = 0;
        textSize = 0;
        textSizeSecond = 0;
        textSizeThird = 0;
        firstLevelMaxWidth = 0;
        secondLevelMaxWidth = 0;
        maxTextWidth = 0;
        minTabWidth = 0;
        textPaint = null;
        currentTextSize = 0;
        // Fill-viewport stretches the tab row to at least the visible width when its tabs are
        // narrower.
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        maxTabWidth = getResources().getDimensionPixelOffset(R.dimen.color_actionbar_tab_view_max_width);
        tabMargin = getResources().getDimensionPixelSize(R.dimen.color_actionbar_tab_view_margin);
        firstLevelMaxWidth = getResources().getDimensionPixelSize(R.dimen.color_tabwidget_maxwidth_first_level);
        secondLevelMaxWidth = getResources().getDimensionPixelSize(R.dimen.color_tabwidget_maxwidth_second_level);
        minTabWidth = getResources().getDimensionPixelOffset(R.dimen.color_tabwidget_min_width);
        smallPadding = getResources().getDimensionPixelSize(R.dimen.M3);
        largePadding = getResources().getDimensionPixelSize(R.dimen.M7);
        textSize = getResources().getDimensionPixelSize(R.dimen.TD08);
        // The resource text size is passed through FontScaleUtils with the system font scale
        // before use; both fallback sizes start equal to it.
        textSize = (int) FontScaleUtils.getSuitableFontSize(textSize, getResources().getConfiguration().fontScale, 2);
        textSizeSecond = textSize;
        textSizeThird = textSize;
        textPaint = new TextPaint();
        // Only the attributes actually set are visited; any not set keep the defaults assigned
        // above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearScrollingTabView, defStyleAttr, 0);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.NearScrollingTabView_colorScrollingTabViewBackground) {
                background = DrawableUtil.getDrawable(context, typedArray, attr);
            } else if (attr == R.styleable.NearScrollingTabView_colorScrollingTabViewFocusLineColor) {
                focusLineColor = typedArray.getColor(attr, 0);
            } else if (attr == R.styleable.NearScrollingTabView_colorScrollingTabViewHeight) {
                tabHeight = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.NearScrollingTabView_colorScrollingTabViewFocusLineHeight) {
                focusLineHeight = typedArray.getDimensionPixelSize(attr, 0);
            }
        }
        selectedDrawable = DrawableUtil.getDrawable(getContext(), R.drawable.theme1_tab_selected);
        // The selection indicator is tinted with the theme's colorTintControlNormal, falling back
        // to 0 when the attribute is absent.
        selectedDrawable = DrawableTintUtil.tintDrawable(selectedDrawable, ScreenUtils.getAttrColor(context, R.attr.colorTintControlNormal, 0));

        tabContainer = new TabContainer(context);
        // Width wraps the tabs so the row can be wider than the scroll view; height fills it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(tabContainer, layoutParams);
        setBackgroundDrawable(background);
        typedArray.recycle();
    }

    /**
     * Padding is set before the widths are computed: with more than four tabs the row runs edge to
     * edge; otherwise both sides get largePadding and viewWidth shrinks by twice that. The height
     * is always forced to tabHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (tabContainer.getChildCount() > 4) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(largePadding, getPaddingTop(), largePadding, getPaddingBottom());
            viewWidth = viewWidth - largePadding * 2;
        }
        // Must run before the children are measured, since getTabWidth reads tabWidth and
        // maxTabWidth and TabTextView reads currentTextSize.
        adjustTabWidths(tabContainer.getChildCount());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Expects the pager to already have an adapter; a null adapter fails at getCount in
     * populateTabs.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        populateTabs(adapter);
    }

    /**
     * Rebuilds every tab, and clears the width lists first because measureTitle inserts by
     * position.
     */
    private void populateTabs(PagerAdapter adapter) {
        tabContainer.removeAllViews();
        clearTextWidths();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // An empty or null title is measured as a single space, so every position still gets a
            // width entry and the lists stay aligned with the children.
            if (!TextUtils.isEmpty(adapter.getPageTitle(i))) {
                measureTitle(i, adapter.getPageTitle(i).toString());
            } else {
                measureTitle(i, " ");
            }
            this.addTab(adapter.getPageTitle(i), i);
        }
    }


    private void addTab(CharSequence text, int position) {
        TextView textView = new TabTextView(getContext(), null, R.attr.colorScrollingTabViewTextStyle);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The click jumps straight to the page without a smooth scroll; the page-change callbacks
        // then update the indicator and the selected state.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewPager viewPager = NearScrollingTabView.this.viewPager;
                viewPager.setCurrentItem(NearScrollingTabView.this.toChildIndex(position), false);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.addView(textView, layoutParams);
        // The first tab starts out selected, matching the indicator drawn at child 0 before any
        // page callback arrives.
        if (position == 0) {
            selectedIndex = 0;
            setTabSelected(textView, true);
        }
    }

    /**
     * The provisional tabWidth set here must exist before countWideTabs measures titles against
     * it; updateMaxWidth may then replace it. Integer division drops the remainder, e.g. 1000 px
     * over 3 tabs gives 333.
     */
    private void adjustTabWidths(int tabCount) {
        switch(tabCount) {
            case 1:
                tabWidth = viewWidth;
                break;
            case 2:
                tabWidth = viewWidth / 2;
                break;
            case 3:
                tabWidth = viewWidth / 3;
                break;
            case 4:
                tabWidth = viewWidth / 4;
                break;
            default:
                tabWidth = secondLevelMaxWidth;
                break;
        }
        int wideTabCount = countWideTabs(tabCount);
        updateMaxWidth(tabCount, wideTabCount);
    }

    /**
     * Inserts by position, so positions must arrive in order from 0 with none skipped; a position
     * beyond the list size throws IndexOutOfBoundsException.
     */
    public void measureTitle(int position, String title) {
        if (!TextUtils.isEmpty(title)){
            textPaint.setTextSize(textSize);
            int textWidth = (int) textPaint.measureText(title);
            textWidths.add(position, textWidth);
            adjustedTextWidths.add(position, textWidth);
            fittedTextWidths.add(position, textWidth);
        }
    }

    /**
     * With two or three tabs the wide-tab count is ignored, and one to three tabs all share the
     * equal width. With exactly four tabs and one wide title, that tab takes its padded text
     * width, capped at firstLevelMaxWidth, and the other three split the rest. Example: viewWidth
     * 1000, padded text 340, cap 400: the three get (1000-340)/3 = 220 each, and maxTabWidth =
     * max(1000-660, 340) = 340.
     */
    private void updateMaxWidth(int tabCount, int wideTabCount) {
        if (tabCount == 2 || tabCount == 3) {
            wideTabCount = 0;
        }
        switch(tabCount) {
            case 1:
            case 2:
            case 3:
                maxTabWidth = tabWidth;
                break;
            case 4:
                if (wideTabCount == 1) {
                    maxTabWidth = Math.min(maxTextWidth, firstLevelMaxWidth);
                    int leftoverTabSpaceWidth = viewWidth - maxTabWidth;
                    tabWidth = leftoverTabSpaceWidth / (tabCount - 1);
                    maxTabWidth = Math.max(viewWidth - tabWidth * (tabCount - 1), maxTabWidth);
                } else {
                    maxTabWidth = tabWidth;
                }
                break;
            // More than four tabs, and also zero tabs, use the fixed second-level width as both
            // base and limit.
            default:
                tabWidth = secondLevelMaxWidth;
                maxTabWidth = secondLevelMaxWidth;
        }
    }

    /**
     * A title is wide when its text exceeds the tab width minus both paddings. Example: tabWidth
     * 250, padding 20, so 210 fits, and a 240 px title counts, setting maxTextWidth to 280. Each
     * further pass runs only when the pass before it found a wide title, and the last pass run
     * decides the returned count and text size.
     */
    private int countWideTabs(int tabCount) {
        int wideTabCount = 0;
        int maxScalableWidth = tabWidth - (tabCount > 4 ? largePadding : smallPadding) * 2;

        for (int i = 0; i < tabCount; i++) {
            if (textWidths.get(i).intValue() > maxScalableWidth) {
                wideTabCount++;
                maxTextWidth = textWidths.get(i).intValue() + (tabCount > 4 ? largePadding : smallPadding) * 2;
            }
        }

        if (wideTabCount > 0) {
            wideTabCount = 0;
            for (int i = 0; i < tabCount; i++) {
                if (adjustedTextWidths.get(i).intValue() > maxScalableWidth) {
                    wideTabCount++;
                    maxTextWidth = adjustedTextWidths.get(i).intValue() + (tabCount > 4 ? largePadding : smallPadding) * 2;
                }
            }
            if (wideTabCount > 0) {
                wideTabCount = 0;
                for (int i = 0; i < tabCount; i++) {
                    if (fittedTextWidths.get(i).intValue() > maxScalableWidth) {
                        wideTabCount++;
                        maxTextWidth = fittedTextWidths.get(i).intValue() + (tabCount > 4 ? largePadding : smallPadding) * 2;
                    }
                }
                currentTextSize = textSizeThird;
            } else {
                currentTextSize = textSizeSecond;
            }
        } else {
            currentTextSize = textSize;
        }
        return wideTabCount;
    }

    public void clearTextWidths() {
        textWidths.clear();
        adjustedTextWidths.clear();
        fittedTextWidths.clear();
    }

    /**
     * With more than four tabs each tab is its padded text width, clamped to [minTabWidth,
     * maxTabWidth]. Otherwise a tab wider than the base share takes what the others leave, e.g.
     * 1000 − 2×333 = 334 for three tabs; any other tab takes the base share.
     */
    private int getTabWidth(int tabCount, int tabIndex) {
        int textWidth = textWidths.get(tabIndex).intValue();
        int width = textWidth + (tabCount > 4 ? largePadding : smallPadding) * 2;
        if (tabCount > 4) {
            if (width > maxTabWidth) {
                width = maxTabWidth;
            } else if (minTabWidth > width) {
                width = minTabWidth;
            }
        } else if (width > tabWidth) {
            width = viewWidth - tabWidth * (tabCount - 1);
        } else if (width > maxTabWidth) {
            width = maxTabWidth;
        } else if (width <= tabWidth) {
            width = tabWidth;
        }
        return width;
    }

    /**
     * Layout direction is read only above JELLY_BEAN, since getLayoutDirection is not available
     * earlier; older releases are treated as left-to-right.
     */
    public boolean isLayoutRtl() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? false : getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabIndex = toChildIndex(position);
        int tabCount = tabContainer.getChildCount();
        // Positions that map outside the current children are ignored, e.g. callbacks arriving
        // before tabs are added.
        if (tabCount != 0 && tabIndex >= 0 && tabIndex < tabCount) {
            tabContainer.setScrollPosition(tabIndex, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int tabIndex = toChildIndex(position);
        int tabCount = tabContainer.getChildCount();
        if (tabCount != 0 && tabIndex >= 0 && tabIndex < tabCount) {
            // The previous tab is cleared only if its index is still valid, which also covers the
            // initial -1.
            if (selectedIndex >= 0 && selectedIndex < tabCount) {
                setTabSelected((TextView) tabContainer.getChildAt(selectedIndex), false);
            }
            setTabSelected((TextView) tabContainer.getChildAt(tabIndex), true);
            selectedIndex = tabIndex;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Maps between adapter positions and child indices in both directions; with reversal, index i
     * maps to count-1-i, otherwise the index is unchanged.
     */
    private int toChildIndex(int adapterIndex) {
        if (shouldReverseOrder()) {
            return tabContainer.getChildCount() - 1 - adapterIndex;
        }
        return adapterIndex;
    }

    private void setTabSelected(TextView child, boolean selected) {
        if (child != null) {
            child.setSelected(selected);
        }
    }

    // Tab order always follows the adapter order.
    private boolean shouldReverseOrder() {
        return false;
    }
}
