/*
 * Fetches the channel tab list from the server, stores the JSON in ChannelConfig with a bundled
 * asset file as fallback, and updates the force-show recommendation flags. It also drives header
 * hiding, background alpha, padding and search bar styling on NativeDynamicTabFragment pages.
 * Network results arrive through a ReaderProtocolTaskListener, and ChannelTabCallback
 * notifications are posted to the main looper. The scroll helpers share mutable static fields:
 * handleTopViewCeiling recomputes both thresholds and alphaScrollRange from the measured header
 * height. Until it has done so, the alpha helpers use the default range of 120. Helpers that take
 * a plain Fragment act only when it is a NativeDynamicTabFragment.
 */
package com.qq.reader.module.bookstore.dataprovider.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelTabInfo;
import com.qq.reader.module.bookstore.dataprovider.callback.ImmersionCallback;
import com.qq.reader.module.bookstore.dataprovider.fragment.NativeDynamicTabFragment;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreUrls;
import com.qq.reader.module.bookstore.qnative.adapter.NativeRecyclerAdapter;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.widget.refreshlayout.RefreshLayout;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ChannelTabInfoManager
 * 此类是频道二级Tab页的静态管理器
 * 负责加载云端下发或者离线TabInfo数据并写入Config，以及频道页顶部的滚动与沉浸效果
 */
public class ChannelTabInfoManager {

    /**
     * Shared by all pages. updateScrollThresholds overwrites both values, so the 150 defaults
     * apply only before a header has been measured.
     */
    public static int scrollUpThreshold = 150; // 上滑临界值
    public static int scrollDownThreshold = 150; // 下滑临界值

    /**
     * Scroll distance over which the header background alpha goes from 0 to 1.
     * updateScrollThresholds resets it to the header height plus 20.
     */
    public static int alphaScrollRange = 120;
    /**
     * Set to false after the first non-empty server response. Nothing in this class sets it back
     * to true.
     */
    public static boolean useDefaultTabInfo = true;  // 是否使用默认的TabInfo方案

    /**
     * 设置ChannelTabFragment回调
     */
    public static void setFragmentCallback(Fragment fragment, ChannelTabCallback callback) {
        // Only a NativeDynamicTabFragment receives the callback; a null fragment or any other
        // fragment type is ignored.
        if (fragment == null) {
            return;
        }
        if (fragment instanceof NativeDynamicTabFragment) {
            ((NativeDynamicTabFragment) fragment).loadDataWithCallback(callback);
        }
    }

    /**
     * 加载频道TabInfo数据，不设置回调
     */
    public static void loadChannelTabInfo() {
        // Same fetch as requestChannelTabInfo, with no one notified of the result.
        requestChannelTabInfo(null);
    }

    /**
     * 请求云端最新TabInfo数据
     * 成功则写入Config数据
     * 若失败且Config中没有数据则写入离线数据
     */
    public static void requestChannelTabInfo(ChannelTabCallback callback) {
        // The listener writes ChannelConfig directly, but posts every callback notification to the
        // main looper, so ChannelTabCallback methods run on the UI thread.
        ReaderProtocolJSONTask readerProtocolJSONTask = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String serverResponseString, long receiveDataTime) {
                // An empty body is handled like a connection error. The asset file is written only
                // when Config holds no tab info yet, so a copy saved from an earlier successful
                // fetch is kept.
                if (TextUtils.isEmpty(serverResponseString)) {
                    if (TextUtils.isEmpty(ChannelConfig.getChannelTabInfo())) {
                        ChannelConfig.setChannelTabInfo(FileUtils2.readAssetFile("tabinfo/channel_tab_info.json"));
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        notifyFailed(callback);
                    });
                    Log.e("ChannelTabInfoManager", "onConnectionRecieveData: \u9891\u9053 TabInfo \u83b7\u53d6\u5931\u8d25");
                    return;
                }
                // A non-empty response replaces the stored JSON without being parsed first.
                // Parsing happens only later, in handleRecommendForceExposure.
                ChannelConfig.setChannelTabInfo(serverResponseString);
                useDefaultTabInfo = false;
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyLoaded(callback, serverResponseString);
                });
                // Runs synchronously on the listener's thread, while the onLoaded notification
                // waits in the main looper's queue.
                handleRecommendForceExposure(serverResponseString);
                Log.d("ChannelTabInfoManager", "onConnectionRecieveData: \u9891\u9053 TabInfo \u83b7\u53d6\u6210\u529f s = " + serverResponseString);
            }

            private void notifyFailed(ChannelTabCallback callback) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            private void notifyLoaded(ChannelTabCallback callback, String serverResponseString) {
                if (callback != null) {
                    callback.onLoaded(serverResponseString);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                // Same fallback as for an empty body: the asset JSON is stored only when Config
                // holds nothing.
                if (TextUtils.isEmpty(ChannelConfig.getChannelTabInfo())) {
                    ChannelConfig.setChannelTabInfo(FileUtils2.readAssetFile("tabinfo/channel_tab_info.json"));
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyFailedOnError(callback);
                });
                Log.e("ChannelTabInfoManager", "onConnectionError: \u9891\u9053 TabInfo \u83b7\u53d6\u5931\u8d25 e = " + exception.toString());
                Log.printErrStackTrace("obtainChannelTabInfo", exception, null, null);
            }

            private void notifyFailedOnError(ChannelTabCallback callback) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
        Log.e("ChannelTabInfoManager", "onConnectionError: \u9891\u9053 TabInfo url = " + BookstoreUrls.navBarUrl + CommonConfig.getWebUserLike());
        // The request URL is the nav bar base URL with the user-like value from CommonConfig
        // appended. Results reach the listener above.
        readerProtocolJSONTask.setUrl(BookstoreUrls.navBarUrl + CommonConfig.getWebUserLike());
        ReaderTaskManager.getInstance().addTask(readerProtocolJSONTask);
    }

    /**
     * Scans the tabs in order for the first one with a valid force-show window. For that tab, the
     * need-force-show flag becomes false if both the stored time key and the stored tab id match
     * it. Otherwise the flag becomes true and the tab id is saved, and the scan then stops. Each
     * tab before it sets the flag to false, so with no valid window the flag ends false. If the
     * JSON does not parse, the flags are left as they were.
     */
    private static void handleRecommendForceExposure(String serverResponseString) {
        Log.i("ChannelTabInfoManager", "handleRecommendForceExposure");
        ChannelTabInfo[] channelTabInfos = GsonUtils.fromJson(serverResponseString, ChannelTabInfo[].class);
        if (channelTabInfos == null) {
            return;
        }
        for (int i = 0; i < channelTabInfos.length; i++) {
            ChannelTabInfo channelTabInfo = channelTabInfos[i];
            long beginRecommend = channelTabInfo.getForceShowBeginTime();
            long endRecommend = channelTabInfo.getForceShowEndTime();
            // Example: begin 100 and end 200 give the key "100_200", which is compared with the
            // key stored in ChannelConfig.
            String builderKey = beginRecommend + "_" + endRecommend;
            // 缓存中的时间段与forceShowTabId都满足时才不刷新，任意不满足都尝试刷新

            boolean needForceExposureRecommend = false;
            {
                // Both times must be nonzero and begin must be earlier than end. For example,
                // begin 200 with end 100 is skipped.
                if ((beginRecommend != 0 && endRecommend != 0) && (beginRecommend < endRecommend)) {
                    needForceExposureRecommend = true;
                }
            }
            Log.i("ChannelTabInfoManager", "handleRecommendForceExposure needExposure = " + needForceExposureRecommend);
            if (needForceExposureRecommend) {
                if (ChannelConfig.getForceShowTimeKey().equals(builderKey) && channelTabInfo.getId() == ChannelConfig.getForceShowTabId()) {
                    ChannelConfig.setNeedForceShowRecommend(false);
                } else {
                    ChannelConfig.setNeedForceShowRecommend(true);
                    ChannelConfig.setForceShowTabId(channelTabInfo.getId());
                }
                // Only the first tab with a valid window decides the flag; later tabs are not
                // examined.
                break;
            } else {
                ChannelConfig.setNeedForceShowRecommend(false);
                continue;
            }

        }

    }

    /**
     * 加载默认TabInfo数据
     */
    public static String loadDefaultTabInfo() {
        // Unlike the failure paths, this overwrites Config even when server data is already
        // stored. It also leaves useDefaultTabInfo untouched.
        String tabInfo = FileUtils2.readAssetFile("tabinfo/channel_tab_info.json");
        ChannelConfig.setChannelTabInfo(tabInfo);
        return tabInfo;
    }

    /**
     * 适配状态栏覆盖控件
     *
     * @param scrollView ScrollView控件
     * @param fragment   Fragment
     * @param isStayUp   是否浮于ActionBar之上
     */
    public static void applyImmersivePadding(View scrollView, RefreshLayout refreshLayout, Fragment fragment, Context context, boolean isStayUp) {
        // Returns if scrollView, context or fragment is null; refreshLayout may be null.
        if (scrollView == null || context == null || fragment == null) {
            return;
        }
        if (fragment instanceof NativeDynamicTabFragment) {
            NativeDynamicTabFragment dynamicTabFragment = (NativeDynamicTabFragment) fragment;
            View layout = dynamicTabFragment.adjustLayout();
            // In stay-up mode the content starts under the header, so the top padding is zeroed
            // and the refresh layout switches to immersive mode.
            if (isStayUp) {
                scrollView.setPadding(0, 0, 0, 0);
                if (refreshLayout != null) {
                    refreshLayout.setImmerseMode(true);
                }
            } else {
                // Posted to the header layout so that the offset is computed after layout, when
                // getMeasuredHeight holds the real height.
                layout.post(() -> {
                    int topOffset = dynamicTabFragment.getContentTopOffset();
                    // A negative offset from the fragment falls back to the title bar height plus
                    // the header height. The net error height is then added in both cases.
                    // Example: title bar 132 and header 200 with net error 48 give a top padding
                    // of 380.
                    if (topOffset < 0) {
                        // 标题栏高度加上顶部布局的高度
                        topOffset = context.getResources().getDimensionPixelOffset(R.dimen.channel_titlerbar_height) + layout.getMeasuredHeight();
                    }
                    int netErrorHeight = dynamicTabFragment.getNetErrorHeight();
                    topOffset += netErrorHeight;
                    scrollView.setPadding(0, topOffset, 0, 0);
                });
            }
        }
    }

    /**
     * 根据NestedScrollView的OffsetY位移距离设置背景渐变
     */
    public static float updateBackgroundAlphaByOffset(Fragment fragment, int nestedScrollOffsetY, float state) {
        // Returns the incoming state unchanged when fragment is null or is not a
        // NativeDynamicTabFragment.
        if (fragment == null) {
            return state;
        }
        if (fragment instanceof NativeDynamicTabFragment) {
            NativeDynamicTabFragment tabFragment = (NativeDynamicTabFragment) fragment;
            Log.d("ChannelTabInfoManager", "setTopBackgroundAlpha: offsetY:  " + nestedScrollOffsetY);
            // Example: offset 60 with range 120 gives 0.5. An offset of 300 clamps to 1, and
            // negative offsets clamp to 0.
            float alpha = nestedScrollOffsetY / (alphaScrollRange * 1.0f);
            Log.d("ChannelTabInfoManager", "setTopBackgroundAlpha: \u80cc\u666f\u900f\u660e\u5ea6:  " + alpha);
            if (alpha > 1) {
                alpha = 1;
            } else if (alpha < 0) {
                alpha = 0;
            }
            state = alpha;
            tabFragment.setHeaderBackgroundAlpha(state);
            Log.d("ChannelTabInfoManager", "setTopBackgroundAlpha: dynamicTabFragment: " + tabFragment + " state: " + state);
        }
        return state;
    }

    /**
     * 根据NestedScrollView的ListView第一个坐标的改变量设置背景渐变
     */
    public static float updateBackgroundAlphaByList(RecyclerView recyclerView, Fragment fragment, NativeRecyclerAdapter adapter, float state) {
        // recyclerView must be non-null and must use a LinearLayoutManager, because the cast comes
        // before the null checks.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null || fragment == null || adapter == null) {
            return state;
        }
        // The position equal to the header count is the first item after the adapter headers. If
        // that view is not laid out, the state is returned unchanged and the alpha keeps its last
        // value.
        View child = layoutManager.findViewByPosition(adapter.getHeaderLayoutCount());
        if (child == null) {
            return state;
        }
        if (fragment instanceof NativeDynamicTabFragment) {
            NativeDynamicTabFragment tabFragment = (NativeDynamicTabFragment) fragment;
            int firstViewTop = child.getTop();
            Log.d("ChannelTabInfoManager", "setTopBackgroundAlpha: firstViewTop:  " + firstViewTop);
            // The item's top becomes negative as the list scrolls up. A top of -60 with range 120
            // gives 0.5, and a positive top clamps to 0.
            float alpha = firstViewTop / (-1.0f * alphaScrollRange);
            Log.d("ChannelTabInfoManager", "setTopBackgroundAlpha: \u80cc\u666f\u900f\u660e\u5ea6:  " + alpha);
            if (alpha > 1) {
                alpha = 1;
            } else if (alpha < 0) {
                alpha = 0;
            }
            state = alpha;
            tabFragment.setHeaderBackgroundAlpha(state);
            Log.d("ChannelTabInfoManager", "setTopBackgroundAlpha: dynamicTabFragment: " + tabFragment + " state: " + state);
        }
        return state;
    }

    /**
     * 根据RefreshLayout的Header状态设置背景渐变
     */
    public static void updateBackgroundAlphaByHeader(int state, RefreshLayout mRefreshLayout, Fragment fragment) {
        // A state of 0 leaves the header views as they are; any other value triggers a recompute.
        if (mRefreshLayout == null || state == 0) {
            return;
        }
        if (fragment instanceof NativeDynamicTabFragment) {
            NativeDynamicTabFragment dynamicTabFragment = (NativeDynamicTabFragment) fragment;
            int headerOffset = mRefreshLayout.getHeaderOffset();
            // Header views fade as the refresh header is pulled. An offset of 40 gives 0.6, and
            // 100 or more gives 0. The division by 100.0 is done in floating point.
            float state1 = 1.0f - (float) (headerOffset / 100.0);
            if (state1 > 1) {
                state1 = 1;
            } else if (state1 < 0) {
                state1 = 0;
            }
            dynamicTabFragment.setHeaderViewsAlpha(state1);
        }
    }

    /**
     * 处理NestedScrollView顶部悬浮逻辑
     */
    public static int handleTopViewCeiling(Fragment fragment, int dy) {
        // Returns dy unchanged when fragment is null, is not a NativeDynamicTabFragment, or its
        // header has not been measured yet.
        if (fragment == null) {
            return dy;
        }
        if (fragment instanceof NativeDynamicTabFragment) {
            NativeDynamicTabFragment dynamicTabFragment = (NativeDynamicTabFragment) fragment;
            View layout = dynamicTabFragment.adjustLayout();
            int layoutHeight = layout.getHeight();
            if (layoutHeight <= 0) {
                Log.e("ChannelTabInfoManager", "handleTopViewCeiling: \u6ca1\u6709\u83b7\u53d6\u5230SearchTop\u7684\u8ddd\u79bb");
                return dy;
            }
            // Example: a header of 300 and a status bar of 60 give a height of 240. If dip2px(10)
            // is 30, both thresholds become 270 and the alpha range becomes 260.
            int height = layoutHeight - AppConstant.statusBarHeight;
            Log.d("ChannelTabInfoManager", "handleTopViewCeiling: dy: " + dy);
            Log.d("ChannelTabInfoManager", "handleTopViewCeiling: height: " + height);
            // 上滑的临界值改成距离+10dp
            updateScrollThresholds(height);
            // Above the up threshold the header is hidden, and below the negative down threshold
            // it is shown. Either switch returns 0; otherwise dy passes through unchanged.
            if (dy > scrollUpThreshold) {
                Log.d("ChannelTabInfoManager", "handleTopViewCeiling: \u5411\u4e0a");
                dynamicTabFragment.hideHeaderAnimated(height);
                dy = 0;
            } else if (dy < -1 * scrollDownThreshold) {
                Log.d("ChannelTabInfoManager", "handleTopViewCeiling: \u5411\u4e0b");
                dynamicTabFragment.showHeaderAnimated(height);
                dy = 0;
            }
        }
        return dy;
    }

    /**
     * 更新滚动阈值
     */
    private static void updateScrollThresholds(int threshold) {
        // Writes the static fields shared with the alpha helpers, so every page is affected by the
        // most recently measured header.
        scrollDownThreshold = Utility.dip2px(10) + threshold;
        scrollUpThreshold = Utility.dip2px(10) + threshold;
        // 背景色渐变范围为距离加20像素
        alphaScrollRange = threshold + 20;
    }

    /**
     * 处理向下刷新吸顶逻辑
     */
    public static void handleRefreshTopViewCeiling(Fragment fragment, RefreshLayout mRefreshLayout) {
        if (fragment == null || mRefreshLayout == null) {
            return;
        }
        // A refresh pull offset of 40 or more shows the header again.
        if (mRefreshLayout.getHeaderOffset() >= 40) {
            if (fragment instanceof NativeDynamicTabFragment) {
                NativeDynamicTabFragment dynamicTabFragment = (NativeDynamicTabFragment) fragment;
                View layout = dynamicTabFragment.adjustLayout();
                int layoutHeight = layout.getHeight();
                if (layoutHeight <= 0) {
                    Log.e("ChannelTabInfoManager", "handleRefreshTopViewCeiling: \u6ca1\u6709\u83b7\u53d6\u6389SearchTop\u7684\u8ddd\u79bb");
                    return;
                }
                // Uses the same height formula as handleTopViewCeiling, but does not recompute the
                // thresholds.
                dynamicTabFragment.showHeaderAnimated(layoutHeight - AppConstant.statusBarHeight);
            }
        }
    }

    /**
     * 根据滑动距离更新搜索栏样式
     */
    public static void updateSearchBarStyle(ImmersionCallback immersionCallback, AtomicInteger mSearchBarStyleState, ChannelTabInfo currentTabInfo, TextView mTvSearch, View mSearchBg, ImageView mIvSearch, ImageView mIvSearchViaCamera, PagerSlidingTabStrip tabStrip, boolean forceUpdate) {
        // mSearchBarStyleState is not part of the null check, so it must not be null.
        if (immersionCallback == null || currentTabInfo == null || mTvSearch == null || mSearchBg == null || mIvSearch == null || mIvSearchViaCamera == null || tabStrip == null) {
            return;
        }

        // 0.8透明度处切换样式
        if ((immersionCallback.getScrollAlpha() >= 0.8 && mSearchBarStyleState.get() != 0) || forceUpdate) {
            // 透明度不小于0.8且当前不是该样式（或强制更新）时，切换到0.8以上的样式
            mSearchBarStyleState.set(0);
            // State 0 marks the style for alpha 0.8 or above. The AtomicInteger stops repeated
            // calls from reapplying it, while forceUpdate applies this style whatever the alpha
            // is.
            mTvSearch.setHintTextColor(0x5911141A);
            mSearchBg.setBackgroundResource(R.drawable.bg_channel_search);
            // The camera icon is changed only when img holds a non-empty entry at index 0;
            // otherwise the previous icon stays.
            if (currentTabInfo.getImg() != null && currentTabInfo.getImg().length > 0 && !TextUtils.isEmpty(currentTabInfo.getImg()[0])) {
                ImageLoaderUtil.loadLocalStoreIcon(mIvSearchViaCamera, currentTabInfo.getImg()[0]);
            }
            mIvSearch.setImageResource(R.drawable.ic_search);
            tabStrip.updateTabStyles();
        } else if ((immersionCallback.getScrollAlpha() < 0.8) && mSearchBarStyleState.get() != 1) {
            // 透明度小于0.8且当前不是0.8以下样式时切换
            mSearchBarStyleState.set(1);
            // State 1 is applied once each time alpha drops below 0.8. forceUpdate never selects
            // this branch.
            mSearchBg.setBackgroundResource(R.drawable.bg_channel_search_immersion);
            mTvSearch.setHintTextColor(0x4DFFFFFF);
            // Index 1 must exist and be non-empty; otherwise the camera icon keeps whatever it
            // showed before.
            if (currentTabInfo.getImg() != null && currentTabInfo.getImg().length > 1 && !TextUtils.isEmpty(currentTabInfo.getImg()[1])) {
                ImageLoaderUtil.loadLocalStoreIcon(mIvSearchViaCamera, currentTabInfo.getImg()[1]);
            }
            mIvSearch.setImageResource(R.drawable.ic_search);
            tabStrip.updateTabStyles();
        }
    }

    /**
     * 根据滑动距离更新Fragment沉浸效果
     */
    public static void updateFragmentImmersion(ImmersionCallback immersionCallback, NativeDynamicTabFragment dynamicTabFragment) {
        if (immersionCallback == null || dynamicTabFragment == null) {
            return;
        }
        // As in updateSearchBarStyle, the code treats 1 as the style for alpha below 0.8.
        int searchBarStyle = dynamicTabFragment.getSearchBarState();

        // Both branches choose the same visibility from the style. Only the immersive branch also
        // copies the scroll alpha to the header background.
        if (immersionCallback.isImmersive()) {
            // 当处于沉浸式状态时，更新头部视图透明度
            dynamicTabFragment.setHeaderBackgroundAlpha(immersionCallback.getScrollAlpha());

            if (searchBarStyle == 1) {
                // 0.8以下样式时，显示沉浸式搜索栏背景
                dynamicTabFragment.setSearchHeaderVisible(false);
                dynamicTabFragment.setSearchTopBgVisible(true);
            } else {
                // 其他样式时，显示搜索栏
                dynamicTabFragment.setSearchTopBgVisible(false);
                dynamicTabFragment.setSearchHeaderVisible(true);
            }
        } else {
            if (searchBarStyle == 1) {
                // 0.8以下样式时，显示沉浸式搜索栏背景
                dynamicTabFragment.setSearchTopBgVisible(true);
                dynamicTabFragment.setSearchHeaderVisible(false);
            } else {
                dynamicTabFragment.setSearchTopBgVisible(false);
                dynamicTabFragment.setSearchHeaderVisible(true);
            }
        }
    }


    /**
     * 频道TabInfo加载回调
     */
    public interface ChannelTabCallback {
        /**
         * Receives the raw JSON response on the main thread, after it has been written to
         * ChannelConfig.
         */
        void onLoaded(String tabInfo);

        /**
         * Called on the main thread for empty responses and connection errors, after any asset
         * fallback has been stored.
         */
        void onFailed();
    }
}
