/*
 * Adapts a TabGroup inflated from bottom_tabs_main to the TabStrip interface. attach must run
 * first with a non-null root, since every other method uses the tabGroup, tip and button views it
 * finds. Tab changes pass straight through to the registered OnChangeListener, and setSelected
 * toggles red-dot hints on tabs 0, 3 and 4.
 */
package com.qq.reader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.nearx.theme1.com.color.support.widget.NearHintRedDot;
import com.qq.reader.res.R;
import com.qq.reader.widget.TabStrip;
import com.tencent.mars.xlog.Log;

public class ReaderBottomNavigationView implements TabStrip {
    private final String tag = "ReaderBottomNavigationView";
    private TabGroup tabGroup;
    private NearHintRedDot myselfTip;
    private NearHintRedDot bookstandTip;
    private NearHintRedDot webClassifyTip;
    private View recommendButton;
    private OnChangeListener tabChangeListener;

    private int[] recommendRect = null;


    @Override
    public void attach(Context mContext, ViewGroup rootView) {
        // On a null root nothing is inflated and tabGroup stays null, so the other methods must
        // not be called.
        if (rootView == null) {
            Log.e(tag, "rootView is null");
            return;
        }
        // The group is inflated without a parent and then added to rootView, so the views are
        // looked up before they are attached.
        View group = LayoutInflater.from(mContext).inflate(R.layout.bottom_tabs_main, null);
        tabGroup = group.findViewById(R.id.main_radio);
        myselfTip = tabGroup.findViewById(R.id.maintab_myself_tip);
        bookstandTip = tabGroup.findViewById(R.id.maintab_bookstand_tip);
        webClassifyTip = tabGroup.findViewById(R.id.maintab_web_classify_tip);
        recommendButton = tabGroup.findViewById(R.id.radio_button_recommend);
        rootView.addView(group);

        // The listener is read at change time, so setOnChangeListener may be called before or
        // after attach.
        tabGroup.setOnTabChangedListener(new TabGroup.OnTabChangedListener() {
            @Override
            public void onTabChanged(int old, int now) {
                if (tabChangeListener != null) {
                    tabChangeListener.onChanged(old, now);
                }
            }
        });
    }

    @Override
    public boolean isItemEnabled(int index) {
        return tabGroup.isTabEnabled(index);
    }

    @Override
    public void setOnChangeListener(OnChangeListener listener) {

        tabChangeListener = listener;
    }

    @Override
    public int getCurrentIndex() {
        return tabGroup.getSelectedIndex();
    }

    /**
     * The number of tabs in the group, one per child; tabs hidden by setCount still count.
     */
    @Override
    public int getCount() {
        return tabGroup.getChildCount();
    }

    @Override
    public void setCount(int count) {
        tabGroup.setTabCount(count);
    }

    @Override
    public void clear() {
        tabGroup.clearTabs();
    }

    @Override
    public void setSelected(int index, boolean selected) {
        // Here "selected" shows or hides a red-dot hint rather than selecting a tab. Tab 0 is the
        // bookstand, 3 the web classify and 4 the myself tab; other indexes are ignored.
        if (selected) {
            if (index == 0) {
                // Point mode is set again on each show, so the dot looks the same however it was
                // hidden.
                bookstandTip.setPointMode(1);
                bookstandTip.setVisibility(View.VISIBLE);
            } else if (index == 3) {
                webClassifyTip.setPointMode(1);
                webClassifyTip.setVisibility(View.VISIBLE);
            } else if (index == 4) {
                myselfTip.setPointMode(1);
                myselfTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (index == 0) {
                bookstandTip.setVisibility(View.GONE);
            } else if (index == 3) {
                webClassifyTip.setVisibility(View.GONE);
            } else if (index == 4) {
                myselfTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int[] getPositions() {
        // The recommend button's [left, top, right, bottom] screen rectangle is taken on the first
        // call and cached, so a button at (0, 1800) sized 200x120 always gives [0, 1800, 200,
        // 1920].
        if (recommendRect == null) {
            View v = recommendButton;
            recommendRect = new int[4];
            v.getLocationOnScreen(recommendRect);
            recommendRect[2] = recommendRect[0] + v.getWidth();
            recommendRect[3] = recommendRect[1] + v.getHeight();
        }
        return recommendRect;

    }

    @Override
    public View getView() {
        return tabGroup;
    }
}
