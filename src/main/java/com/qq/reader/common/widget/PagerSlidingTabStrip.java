package com.qq.reader.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The titles of a ViewPager's pages in a row, the current one underlined: a tap shows that page,
 * paging moves the line. A tab is the adapter's own view when the adapter is a TabViewProvider, else
 * a text with the tab's title. A tab can carry a red dot.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** An adapter that draws its tabs itself. */
    public interface TabViewProvider {
        View getTabView(int position);
    }

    /** The same, under the other name some screens use. */
    public interface CustomTabProvider extends TabViewProvider {
    }

    /** Told after the tabs' styles were applied, to colour the tab texts. */
    public interface UpdateTabTextListener {
        void onUpdateTabText(View container, int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TabInfo> tabs = new ArrayList<>();
    private final List<Boolean> redDots = new ArrayList<>();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;
    private ViewPager.OnPageChangeListener titleListener;
    private int currentPosition;
    private float currentOffset;
    private int indicatorHeight;
    private int indicatorBottomPadding;
    private int textSize = 15;
    private int tabStyle;
    private UpdateTabTextListener updateTabTextListener;
    private int lineLeftPadding;
    private int lineRightPadding;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private boolean compatible;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFF37B36B);
        dotPaint.setColor(0xFFF24C4C);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * The tabs to show; style 2 spreads them over the whole width.
     */
    public void setTabs(List<TabInfo> tabInfos, int style) {
        tabs.clear();
        if (tabInfos != null) {
            tabs.addAll(tabInfos);
        }
        tabStyle = style;
        notifyDataSetChanged();
    }

    /** The tabs to show, as setTabs. */
    public void setTabInfos(List<TabInfo> tabInfos, int style) {
        setTabs(tabInfos, style);
    }

    /** The tabs to show, as setTabs. */
    public void setTabList(List<TabInfo> tabInfos, int style) {
        setTabs(tabInfos, style);
    }

    /** Rebuilds the tabs from the tab list, or else from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = !tabs.isEmpty() || adapter == null ? tabs.size() : adapter.getCount();
        while (redDots.size() < count) {
            redDots.add(false);
        }
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = adapter instanceof TabViewProvider ? ((TabViewProvider) adapter).getTabView(i) : null;
            if (tab == null) {
                TextView text = new TextView(getContext());
                text.setText(i < tabs.size() ? tabs.get(i).title : adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                text.setSingleLine();
                tab = text;
            }
            int pad = indicatorHeight * 6;
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        pager.setCurrentItem(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = tabStyle == 2
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        if (pager != null) {
            currentPosition = pager.getCurrentItem();
        }
        updateTabStyles();
        invalidate();
    }

    /** Applies text size and typeface to the tabs, marks the selected one, then tells the listener. */
    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == currentPosition);
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                text.setTypeface(typeface, Math.max(typefaceStyle, 0));
            }
        }
        if (updateTabTextListener != null && compatible) {
            updateTabTextListener.onUpdateTabText(tabsContainer, currentPosition);
        }
    }

    public void setUpdateTabTextListener(UpdateTabTextListener listener) {
        this.updateTabTextListener = listener;
    }

    public void setCurrentItem(int item) {
        if (pager != null) {
            pager.setCurrentItem(item);
        }
    }

    public int getCurrentPagerViewItem() {
        return currentPosition;
    }

    /** The line under the tabs is hidden when there is at most one tab. */
    public boolean shouldHideDivider() {
        return tabsContainer.getChildCount() <= 1;
    }

    public boolean shouldHideTabLine() {
        return shouldHideDivider();
    }

    /** style -1 keeps the typeface's own style. */
    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    /** Insets of the selected tab's line from the tab's left and right edges. */
    public void setLineRightAndLeftPadding(int left, int right) {
        this.lineLeftPadding = left;
        this.lineRightPadding = right;
        invalidate();
    }

    /** In compatible mode the UpdateTabTextListener colours the tab texts. */
    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    /** Tabs share the width evenly (style 2) instead of taking their own width. */
    public void setShouldExpand(boolean shouldExpand) {
        tabStyle = shouldExpand ? 2 : 0;
    }

    public void setTextSize(int sizeDp) {
        textSize = sizeDp;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorBottomPadding(int padding) {
        indicatorBottomPadding = padding;
        invalidate();
    }

    public void setTabBackground(int color) {
        setBackgroundColor(color);
    }

    /** Told of page changes of the pager, beside the strip itself. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /** Told of page changes for the title (statistics, titles of the screen). */
    public void setOnPageChaneListenerForTitle(ViewPager.OnPageChangeListener listener) {
        titleListener = listener;
    }

    /** Shows or hides the red dot of a tab. */
    public void setRedDot(int position, boolean shown) {
        while (redDots.size() <= position) {
            redDots.add(false);
        }
        redDots.set(position, shown);
        invalidate();
    }

    public boolean hasRedDot(int position) {
        return position >= 0 && position < redDots.size() && redDots.get(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1 - currentOffset) * left;
            right = currentOffset * next.getRight() + (1 - currentOffset) * right;
        }
        int bottom = getHeight() - indicatorBottomPadding;
        canvas.drawRect(left + lineLeftPadding, bottom - indicatorHeight, right - lineRightPadding, bottom, indicatorPaint);
        for (int i = 0; i < tabsContainer.getChildCount() && i < redDots.size(); i++) {
            if (redDots.get(i)) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawCircle(tab.getRight() - indicatorHeight * 4, indicatorHeight * 4, indicatorHeight * 2, dotPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (titleListener != null) {
            titleListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentOffset = 0;
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
        if (titleListener != null) {
            titleListener.onPageSelected(position);
        }
        updateTabStyles();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
        if (titleListener != null) {
            titleListener.onPageScrollStateChanged(state);
        }
    }
}
