package com.qq.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The main screen's bottom tab row: each child is one tab; a tap selects it and tells the listener
 * the old and the new index. setTabCount shows only the first count tabs; clearTabs drops the
 * selection.
 */
public class TabGroup extends LinearLayout {

    public interface OnTabChangedListener {
        void onTabChanged(int old, int now);
    }

    private OnTabChangedListener listener;
    private int selectedIndex = -1;
    private int tabCount = -1;

    public TabGroup(Context context) {
        super(context);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener l) {
        listener = l;
    }

    /** Selects a tab; the listener hears only a change to an enabled tab. */
    public void selectTab(int index) {
        if (!isTabEnabled(index) || index == selectedIndex) {
            return;
        }
        int old = selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onTabChanged(old, index);
        }
    }

    public boolean isTabEnabled(int index) {
        return index >= 0 && index < getChildCount() && (tabCount < 0 || index < tabCount)
                && getChildAt(index).isEnabled();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getCurrentTabIndex() {
        return selectedIndex;
    }

    public void setTabCount(int count) {
        tabCount = count;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
    }

    public void clearTabs() {
        selectedIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
