/*
 * Keeps a small per-position pool of pre-rendered external ad views, so a reader page can take one
 * without waiting. requestAd asks the ad SDK for parameters and renders them into a fresh CachedAd
 * layout. On show or fail it stamps the entry and adds it through addToCache, which keeps
 * requesting until the position holds three entries. getAdLayout prunes entries older than thirty
 * minutes, hands out the head entry and tops the pool back up. All mutating methods synchronize on
 * the singleton, which guards the plain lists held in the concurrent map.
 */
package com.qq.reader.common.adv;

import android.view.ViewGroup;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalAdCacheManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile ExternalAdCacheManager instance;
    private ConcurrentHashMap<Long, List<CachedAd>> adCache = new ConcurrentHashMap<>();
    /**
     * Per-position cap: cacheAd stops at this size, and addToCache evicts the oldest entry when
     * the list is full.
     */
    private final int maxCacheSize = 3;

    private ExternalAdCacheManager() {
    }

    public static ExternalAdCacheManager getInstance() {
        if (instance == null) {
            synchronized (ExternalAdCacheManager.class) {
                if (instance == null)
                    instance = new ExternalAdCacheManager();
            }
        }
        return instance;
    }

    public synchronized AdLayout getAdLayout(long positionId) {
        Log.i("ExternalAdCacheManager", "getAdLayout---->posirionId = " + positionId);

        List<CachedAd> list = adCache.get(positionId);
        // A missing or empty list returns null now and starts a load, so the first call for a
        // position never yields a view.
        if (list == null || list.size() <= 0) {
            if (list == null) {
                list = new ArrayList<>();
                adCache.put(positionId, list);
            }
            //广告没缓存，重新加载
            cacheAd(positionId);

            Log.i("ExternalAdCacheManager", "getAdLayout---->posirionId = " + positionId + " is null");
            return null;
        }

        try {
            Iterator<CachedAd> it = list.iterator();
            while (it.hasNext()) {
                CachedAd cachedAd = it.next();
                // Ages count from the moment addToCache stamped the entry, which is when it showed
                // or failed.
                if ((System.currentTimeMillis() - cachedAd.getTimestamp()) > 30 * 60 * 1000) {
                    //已过期，移除
                    it.remove();
                }
            }

            CachedAd cachedAd = null;
            if (list.size() > 0) {
                cachedAd = list.get(0);
                // The head is returned either way, but it is only removed once it is at least 2
                // seconds old, so a younger head is handed out again on the next call. Example:
                // with three entries and the head 5 s old, two remain and one new request starts.
                if (cachedAd != null && (System.currentTimeMillis() - cachedAd.getTimestamp()) >= 2 * 1000) {
                    //此广告有效时长已过，换一个
                    list.remove(0);
                }
            }

            if (list.size() < maxCacheSize) {
                cacheAd(positionId);
            }

            // A failed entry still holds a slot, and when it is the head this call yields null.
            if (cachedAd == null || cachedAd.isFailed() || cachedAd.getLayout() == null) {
                Log.i("ExternalAdCacheManager", "getAdLayout---->posirionId = " + positionId + " cache adlayout fail");
                return null;
            }

            // The show of the cached ad is reported when it is handed out for display, and
            // getLayout also detaches it from any previous parent.
            cachedAd.getLayout().reportAdShow();
            return cachedAd.getLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("ExternalAdCacheManager", "getAdLayout---->posirionId = " + positionId + " cache adlayout fail");
        return null;
    }

    /**
     * 主动缓存
     */
    public synchronized void cacheAd(long positionId) {
        //缓存用完，开始下一轮缓存
        List<CachedAd> list = adCache.get(positionId);
        if (list != null && list.size() >= maxCacheSize) {
            return;
        }
        Log.i("ExternalAdCacheManager", "cacheAdData---->posirionId = " + positionId);
        requestAd(positionId);
    }

    private synchronized void requestAd(final long positionId) {
        AdRequestParam adRequestParam = new AdRequestParam(positionId, 2, null, null);
        // Loading and rendering are asynchronous; an entry enters the cache only from onShow or
        // onFail.
        AdManager.getInstance().loadAdParam(BaseApplication.Companion.getInstance(), adRequestParam, null, new AdParamCallback() {
            @Override
            public void onFail(String msg) {
                Log.i("ExternalAdCacheManager", "onLoadError: 外部广告加载失败");
            }

            @Override
            public void onParamReady(AdParamWrapper adParamWrapper) {
                Log.i("ExternalAdCacheManager", "onLoadSuccess----> posirionId = " + positionId);
                final CachedAd cachedAd = new CachedAd();
                final AdLayout layout = cachedAd.getLayout();
                // The padding (24 dp on the sides, 12 dp top and bottom) and the background are
                // set before showAd renders into the layout.
                layout.setPadding(Utility.dip2px(24), Utility.dip2px(12), Utility.dip2px(24), Utility.dip2px(12));
                layout.setBackgroundColor(BaseApplication.Companion.getInstance().getResources().getColor(R.color.new_oppo_color_c103));

                AdManager.getInstance().showAd(layout, adParamWrapper, new AdStatusCallback() {
                    @Override
                    public void onShow() {
                        cachedAd.setFailed(false);
                        addToCache(cachedAd, positionId);
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.i("ExternalAdCacheManager", "onLoadAdvFail----> posirionId = " + positionId);
                        cachedAd.setFailed(true);
                        addToCache(cachedAd, positionId);
                    }

                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }, false);
            }
        });
    }

    /**
     * Entries from several overlapping requests can arrive after the pool is full; the oldest is
     * then evicted so the size stays at three.
     */
    private synchronized void addToCache(CachedAd cachedAd, long positionId) {
        List<CachedAd> list = adCache.get(positionId);
        if (list == null) {
            list = new ArrayList<>();
            adCache.put(positionId, list);
        }

        cachedAd.setTimestamp(System.currentTimeMillis());
        if (list.size() < maxCacheSize) {
            list.add(cachedAd);
            // Chains the next request, so one call fills the pool one entry at a time.
            cacheAd(positionId);
        } else {
            list.remove(0);
            list.add(cachedAd);
        }
    }

    public synchronized void clearCache() {
        // Requests still in flight add their entries afterwards and recreate the lists.
        adCache.clear();
    }

    private class CachedAd {
        private boolean failed;
        private long timestamp;
        /**
         * Built eagerly with the application context, so each CachedAd owns one view from
         * creation.
         */
        private AdLayout layout = new AdLayout(BaseApplication.Companion.getInstance());

        public boolean isFailed() {
            return failed;
        }

        public void setFailed(boolean failed) {
            this.failed = failed;
        }

        public AdLayout getLayout() {
            try {
                // Detaching lets the view be added to a new container. removeAllViews drops every
                // child of the old parent, not only this layout, and any exception here gives
                // null.
                ViewGroup parent = ((ViewGroup) layout.getParent());
                if (parent != null) {
                    parent.removeAllViews();
                }
                return layout;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
