package com.qq.reader.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.List;

/**
 * The tab bar over a ViewPager: one tab per page (the adapter's own view when it is a
 * CustomTabProvider, else a text with the tab's title), a tap selects the page, and a line under
 * the selected tab follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that makes the view of each tab itself. */
    public interface CustomTabProvider {
        View getTabView(int position);
    }

    /** Told after the tabs' styles were applied, to colour the tab texts. */
    public interface UpdateTabTextListener {
        void onUpdateTabText(View container, int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener titleListener;
    private UpdateTabTextListener updateTabTextListener;
    private List<TabInfo> tabList;
    private int currentPosition;
    private float currentPositionOffset;
    private int indicatorColor = 0xFF3DA6FF;
    private int indicatorHeight;
    private int lineLeftPadding;
    private int lineRightPadding;
    private int textSize = 16;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private boolean shouldExpand;
    private boolean compatible;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
                if (titleListener != null) {
                    titleListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0;
                updateTabStyles();
                scrollToTab(position);
                if (titleListener != null) {
                    titleListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (titleListener != null) {
                    titleListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChaneListenerForTitle(ViewPager.OnPageChangeListener listener) {
        this.titleListener = listener;
    }

    public void setUpdateTabTextListener(UpdateTabTextListener listener) {
        this.updateTabTextListener = listener;
    }

    /** The tabs' titles, for adapters that make no tab views; mode is kept for the callers. */
    public void setTabList(List<TabInfo> tabList, int mode) {
        this.tabList = tabList;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter instanceof CustomTabProvider ? ((CustomTabProvider) adapter).getTabView(i) : null;
            if (tab == null) {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                CharSequence title = tabList != null && i < tabList.size() ? tabList.get(i).title : adapter.getPageTitle(i);
                text.setText(title);
                tab = text;
            }
            addTab(i, tab);
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(v -> {
            if (pager != null) {
                pager.setCurrentItem(position);
            }
        });
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /** Applies text size and typeface to the tabs, marks the selected one, then tells the listener. */
    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == currentPosition);
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                if (typeface != null || typefaceStyle >= 0) {
                    text.setTypeface(typeface, Math.max(typefaceStyle, 0));
                }
                if (!compatible) {
                    text.setTextColor(i == currentPosition ? Color.BLACK : Color.GRAY);
                }
            }
        }
        if (updateTabTextListener != null) {
            updateTabTextListener.onUpdateTabText(tabsContainer, currentPosition);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2), 0);
        }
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
    public boolean shouldHideTabLine() {
        return tabsContainer.getChildCount() <= 1;
    }

    /** style -1 keeps the typeface's own style. */
    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        invalidate();
    }

    /** Insets of the selected tab's line from the tab's left and right edges. */
    public void setLineRightAndLeftPadding(int left, int right) {
        this.lineLeftPadding = left;
        this.lineRightPadding = right;
        invalidate();
    }

    /** Tabs share the width evenly instead of taking their own width. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    /** In compatible mode the tab texts keep the colours the UpdateTabTextListener gives them. */
    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0 && next != null) {
            left = currentPositionOffset * next.getLeft() + (1 - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1 - currentPositionOffset) * right;
        }
        indicatorPaint.setColor(indicatorColor);
        int height = getHeight();
        canvas.drawRect(left + lineLeftPadding, height - indicatorHeight, right - lineRightPadding, height, indicatorPaint);
    }
}
