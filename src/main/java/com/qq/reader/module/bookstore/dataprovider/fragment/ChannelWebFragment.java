/*
 * Shows a channel as a web page and mirrors its scrolling into the parent tab header in the same
 * way as the list channel. loadChannelUrl takes the URL from the channel info in the extras,
 * applies immersive padding and, for immersive channels, starts with a transparent header. WebView
 * scroll callbacks update scrollRatio, the same-direction scroll total used for the top-view
 * ceiling, and the last scrollY, which onTouch reads to detect a downward pull near the top. A
 * refresh either reloads the page once while reloadPending is set or calls the page's resetPage()
 * script, which also runs each time the tab becomes visible.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.reader.module.bookstore.dataprovider.callback.ImmersionCallback;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelTabInfo;
import com.qq.reader.module.bookstore.dataprovider.manager.ChannelTabInfoManager;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.web.webview.WebView;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

public class ChannelWebFragment extends BookStoreRightsFragment implements ImmersionCallback, WebView.ScrollListener {

    private ChannelTabInfo channelTabInfo;
    /**
     * Header alpha from 0 to 1: it is 1 by default, 0 for immersive channels, and is then
     * recomputed from the scroll offset.
     */
    private float scrollRatio = 1.0f;
    private boolean userVisible = false;
    private int accumulatedScroll = 0;
    /**
     * Latest vertical offset reported by onScroll; onTouch reads it.
     */
    private int scrollY = 0;
    private int lastScrollDy = 0;

    /**
     * Y of the last ACTION_DOWN, used to measure how far the finger has pulled down.
     */
    private float touchDownY;

    @Override
    public void loadChannelUrl() {
        HashMap arguments = getExtras();
        if (arguments != null) {
            Object channel = arguments.get("channel_tab_info");
            if (channel instanceof ChannelTabInfo) {
                channelTabInfo = (ChannelTabInfo) channel;
                String tmpUrl = channelTabInfo.getUrl();
                Log.i("ReaderChannelWeb", "tmpUrl = " + tmpUrl);
                setUrl(tmpUrl);
                currentUrl = tmpUrl;
            }
        }
        // Padding is applied even without channel info, in which case isImmersive is false.
        ChannelTabInfoManager.applyImmersivePadding(contentView, refreshLayout, getParentFragment(), getContext(), isImmersive());
        if (isImmersive()) {
            scrollRatio = 0.0f;
            // The posted sync acts only if the parent is a NativeDynamicTabFragment and this tab
            // is visible.
            webView.post(this::syncParentState);
        }
    }

    private void syncParentState() {
        if (!(getParentFragment() instanceof NativeDynamicTabFragment) || !userVisible) {
            return;
        }
        ((NativeDynamicTabFragment) getParentFragment()).refreshFloatLayout(false);
        ((NativeDynamicTabFragment) getParentFragment()).setHeaderBackgroundAlpha(scrollRatio);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        webView.addScrollListener(this);
        webView.setOnTouchListener(this);
        // Pull handling is attached only when refreshLayout exists.
        setupRefresh();
        return view;
    }

    private void setupRefresh() {
        if (refreshLayout != null) {
            refreshLayout.addOnPullListener(this::syncRefreshState);
        }
    }

    private void syncRefreshState() {
        if (getParentFragment() == null) return;
        if (isImmersive()) {
            // Uses getScrollState, which applies the same 0.2 threshold as the list channel's bar
            // state.
            ChannelTabInfoManager.updateBackgroundAlphaByHeader(getScrollState(), refreshLayout, getParentFragment());
        }
        ChannelTabInfoManager.handleRefreshTopViewCeiling(getParentFragment(), refreshLayout);
    }

    @Override
    public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
        Log.d("ReaderChannelWeb", "onScroll() called with: x = [" + scrollX + "], y = [" + scrollY + "], oldX = [" + oldX + "], oldY = [" + oldY + "]");
        // scrollY is stored before the early returns, so onTouch always sees the latest offset.
        this.scrollY = scrollY;
        int dx = scrollX - oldX;
        int dy = scrollY - oldY;
        if (dx == 0 && dy == 0) return;
        if (channelTabInfo == null || getParentFragment() == null) return;
        if (isImmersive()) {
            // Alpha is derived here from the absolute scroll offset, not from list positions.
            scrollRatio = ChannelTabInfoManager.updateBackgroundAlphaByOffset(getParentFragment(), scrollY, scrollRatio);
            if (getParentFragment() instanceof NativeDynamicTabFragment) {
                ((NativeDynamicTabFragment) getParentFragment()).refreshFloatLayout(false);
            }
        }
        // Only a dy with the same sign as the previous one is added; for dy 10 then 15 the total
        // becomes 15 before handleTopViewCeiling, and a following -5 resets it to 0.
        if ((dy > 0 && lastScrollDy > 0) || (dy < 0 && lastScrollDy < 0)) {
            accumulatedScroll += dy;
            accumulatedScroll = ChannelTabInfoManager.handleTopViewCeiling(getParentFragment(), accumulatedScroll);
        } else {
            accumulatedScroll = 0;
        }
        lastScrollDy = dy;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("ReaderChannelWeb", "onTouch: v.getTop()" + v.getTop());
        Log.d("ReaderChannelWeb", "onTouch: event.getY()" + event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //往下是滑动到了Top
                float diff = event.getY() - touchDownY;
                // For example, a touch down at y 200 and a move to 260 give a diff of 60, which
                // releases the top-view ceiling if scrollY is below scrollUpThreshold.
                if (diff > 50f && scrollY < ChannelTabInfoManager.scrollUpThreshold) {
                    ChannelTabInfoManager.handleRefreshTopViewCeiling(getParentFragment(), null);
                }
                break;
            default:
                break;

        }
        // The base class result is returned, so its own touch handling still runs.
        return super.onTouch(v, event);
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (refreshLayout != null) {
            if (webView != null && webView.getScaleY() > 0) {
                webView.scrollTo(0, 0);
            }
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected void initRefreshListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (webView == null) return;
                    // A pending full reload is used once and then cleared; otherwise the page's
                    // resetPage() script refreshes it.
                    if (reloadPending) {
                        reloadPage();
                        reloadPending = false;
                    } else {
                        refreshFromJs();
                    }
                }

                @Override
                public void onRefreshStart() {

                }

                @Override
                public void onRefreshFinish() {

                }

                @Override
                public void onStateChanged(int state) {

                }
            });
        }
    }

    public int getScrollState() {
        // For example, a ratio of 0.1 gives 1 and 0.5 gives 0.
        return scrollRatio < 0.2F ? 1 : 0;
    }

    @Override
    public float getScrollAlpha() {
        return scrollRatio;
    }

    @Override
    public boolean isImmersive() {
        // Unlike the list channel, there is no ROM support check.
        if (channelTabInfo == null) return false;
        return channelTabInfo.isImmersion();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Does not call super; each time the tab becomes visible, resetPage() is run.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            refreshFromJs();
        }
    }

    public void refreshFromJs() {
        if (webView != null) {
            Log.i("ReaderChannelWeb", "refreshTab from JS");
            // Runs the loaded page's resetPage() function through a javascript: URL.
            webView.loadUrl("javascript:resetPage()");
        }
    }

}
