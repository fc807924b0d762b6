/*
 * Keeps a per-position cache of reader-page ad views and hands them out in rotation. When a
 * position has nothing cached, a placeholder is returned instead, and each request also triggers
 * loadAd to fetch one more ad into a container taken from recycledLayoutPool. When the ad SDK
 * reports an ad shown, cacheView pushes that container into the position's AdCache. Its limit
 * starts at DEFAULT_CACHE_SIZE and may be replaced by a loaded rule. Clicked ads, and all cached
 * ads on onReaderPageExit, go back to the pool. Every container is a vertical LinearLayout with
 * the AdLayout at index 0 and the tip view at index 1, and getAdLayout, refreshAdLayout and
 * bindAdRule depend on that order.
 */
package com.qq.reader.module.readpage.externalad;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.readpage.view.ReaderPageAdv4VideoTipView;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.qq.reader.widget.ReaderTextView;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;

public class ReadExternalAdManager {
    private static final String TAG = "ReadExternalAdManager";
    /**
     * Per-position cache limit used until a rule with a positive cache count replaces it in
     * cacheView.
     */
    private static final int DEFAULT_CACHE_SIZE = 5;
    // 阅读页广告缓存
    private ConcurrentHashMap<Long, AdCache> adCaches = new ConcurrentHashMap<>();
    // 素材回收池
    private ArrayDeque<AdLayoutInfo> recycledLayoutPool = new ArrayDeque<>();
    private Context context;
    /**
     * Placeholder for positions other than 59 and 60 when read mode is off; built on first use and
     * then reused.
     */
    private LinearLayout primaryAdLayout;
    /**
     * Placeholder for positions other than 59 and 60 when read mode is on; built on first use and
     * then reused.
     */
    private LinearLayout secondaryAdLayout;
    /**
     * Full width and 48dp high, or 54dp on Oppo, converted with dip2px; used for the bottom error
     * text in fallbackAdLayout.
     */
    private FrameLayout.LayoutParams adLayoutParams;
    /**
     * Placeholder returned for positions 59 and 60; built eagerly in initViews, unlike the other
     * two.
     */
    private LinearLayout fallbackAdLayout;
    /**
     * Stays null until setHandler is called, and notifyAdComplete sends nothing while it is null.
     */
    private WeakHandler handler;
    /**
     * Top margin given to the SDK for position 57.
     */
    private int topMarginDefault;
    /**
     * Top margin given to the SDK for position 61.
     */
    private int topMarginAlt;
    /**
     * Zero until setBottomMargin is called; applied to both positions 57 and 61.
     */
    private int bottomMargin;
    private String bookId;

    /**
     * Builds the fallback view at once, so context must be able to create views. bookId is passed
     * with every ad request and to the tip views.
     */
    public ReadExternalAdManager(Context context, String bookId) {
        this.context = context;
        this.bookId = bookId;
        initViews();
    }

    private void initViews() {

        // 默认的广告素材
        float height = RomUtils.isOppo() ? 54.0f : 48.0f;
        adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                CommonUtility.dip2px(height));

        fallbackAdLayout = createAdContainer();
        // Fills the fallback container's AdLayout with the bottom error text, so this container
        // shows text rather than an ad.
        getAdLayout(fallbackAdLayout).addView(createBottomErrorView(new ReaderTextView(context)), adLayoutParams);

        // Plain ints, not passed through dip2px; loadAd hands them unchanged to AdSizeWrapper as
        // margins.
        topMarginDefault = 114;
        topMarginAlt = 60;

    }

    public void setHandler(WeakHandler handler) {
        this.handler = handler;
    }

    /**
     * 刷新 container 的广告曝光
     */
    private void refreshAdLayout(LinearLayout container) {
        // Only a real AdLayout at index 0 reports an exposure; containers without one are skipped.
        if (container.getChildCount() > 0 && container.getChildAt(0) instanceof AdLayout) {
            AdLayout adLayout = getAdLayout(container);
            if (adLayout != null) {
                adLayout.reportAdShow();
            }
        }
    }

    /**
     * 从缓存池中获取展示的广告，没有缓存时展示默认图
     */
    public LinearLayout getAdvContainer(long positionId) {
        // Three paths. An unknown position gets a new empty AdCache, a load and a placeholder. An
        // empty cache gets a load and a placeholder. Otherwise the cached ads rotate.
        AdCache adCache = adCaches.get(positionId);
        if (adCache != null) {
            int showContainerCount = adCache.cacheAdvs.size();
            int cacheMaxSize = adCache.maxSize;
            ArrayDeque<AdLayoutInfo> cacheAdvs = adCache.cacheAdvs;
            Log.i(TAG, "getAdvContainer---->"
                    + "当前展示广告位 positionId = " + positionId + "，" +
                    "size = " + showContainerCount + " maxSize = " + cacheMaxSize);

            if (showContainerCount == 0) {
                loadAd(positionId);
                // 1. 当前广告位没有缓存可以展示,先展示默认的
                return getDefaultAdvLayout(positionId);
            } else {
                // Rotation example: with the queue [A,B,C], this returns A and leaves [B,C,A], so
                // the next call shows B.
                AdLayoutInfo shownAdInfo = cacheAdvs.pollFirst();
                LinearLayout showContainer = shownAdInfo.layout;
                if (showContainer != null) {
                    // 2. 当前广告素材仍可用，重新放回缓存队列尾部
                    cacheAdvs.addLast(shownAdInfo);
                    // 3.每次从缓存取出素材后，主动刷新
                    refreshAdLayout(showContainer);
                }

                // 4.调用 api 补充缓存池
                loadAd(positionId);
                // Every call issues one loadAd whether or not something was cached, so the cache
                // fills toward maxSize over repeated calls.
                return showContainer;
            }
        } else {
            Log.i(TAG, "getAdvContainer---->posirionId = " + positionId + "  adInfo is null");
            // The new cache starts with maxSize 5 and hasRule false; its positionId field stays 0
            // because only cacheView sets it.
            adCaches.put(positionId, new AdCache());
            loadAd(positionId);
            return getDefaultAdvLayout(positionId);
        }

    }

    /**
     * 当前广告位已加载的广告素材是否为空
     */
    public boolean isAdEmpty(long positionId) {
        // True both for positions never requested and for positions whose cache is currently
        // empty.
        AdCache adCache = adCaches.get(positionId);
        return adCache == null || adCache.cacheAdvs.size() == 0;
    }

    /**
     * 仅记录请求日志
     */
    public void requestAdData(long positionId) {
        Log.d(TAG, "requestAdDataWitchCallBack---->positionId = " + positionId);
    }

    /**
     * 广告加载
     */
    private synchronized void loadAd(long positionId) {

        // Position 0 is never requested; it is also the default positionId in AdLayoutInfo.
        if (positionId == 0) return;
        //调用分发器
        AdRequestParam adRequestParam = new AdRequestParam(positionId, 2, null, bookId);
        // Each call takes one container from the pool or creates one. Until onShow passes it to
        // cacheView, only the callbacks below hold it.
        AdLayoutInfo info = getCacheAdvLayout();
        // Stored as an int; onAdvClick widens it back to long to find this position's cache.
        info.positionId = (int) positionId;
        AdLayout adLayout = getAdLayout(info.layout);

        // Size 0 by 0; margins are set only for positions 57 and 61, and every other position gets
        // none.
        AdSizeWrapper sizeWrapper = new AdSizeWrapper(0, 0);
        if (positionId == 57) {
            sizeWrapper.setMarginTop(topMarginDefault);
            sizeWrapper.setMarginBottom(bottomMargin);
        } else if (positionId == 61) {
            sizeWrapper.setMarginTop(topMarginAlt);
            sizeWrapper.setMarginBottom(bottomMargin);
        }

        // 广告加载
        AdManager.getInstance().loadAdParam(context, adRequestParam, sizeWrapper, new AdParamCallback() {
            @Override
            public void onFail(String error) {

                Log.i(TAG, "onLoadError: 外部广告加载失败" + error);
            }

            @Override
            public void onParamReady(AdParamWrapper paramWrapper) {
                // The SDK renders into the AdLayout captured from the container taken above.
                Log.i(TAG, "onLoadSuccess----> positionId = " + positionId);
                AdManager.getInstance().showAd(adLayout, paramWrapper, new AdStatusCallback() {
                    @Override
                    public void onShow() {
                        // Reads child 0, so it relies on the SDK having added a view to the
                        // AdLayout before onShow.
                        Log.i(TAG, "addAdViewToContainer onShow: " + (adLayout.getChildAt(0).getVisibility() == View.VISIBLE));
                        // Runs before cacheView, so isAdEmpty still sees the cache as empty for
                        // the first ad of a position; that is the only time the refresh message is
                        // sent.
                        notifyAdComplete(positionId);
                        cacheView(info, positionId);
                    }

                    @Override
                    public void onClick(int type) {
                        // A clicked ad leaves the rotation through onAdvClick, and its container
                        // goes to the recycle pool.
                        info.clicked = true;
                        Log.d(TAG, "onClick: 当前素材被点击");
                        onAdvClick(info);
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.i(TAG, "addAdViewToContainer onFail = " + msg);
                        // The layout is made visible even on failure; the container is not cached.
                        adLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onDismiss() {
                    }
                },true);
            }
        });
    }

    /**
     * 底边错误提示view
     */
    public TextView createBottomErrorView(TextView errorView) {
        // Text size is 18dp on Oppo and 15dp elsewhere, at half opacity. The colour is read from
        // the reading theme once, when the view is created.
        TextView bottomErrorView = new ReaderTextView(context);
        bottomErrorView.setId(ReaderResources.IdRes2.read_external_bottom_error);
        bottomErrorView.setText("专业阅读体验  海量书随心看");
        bottomErrorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, RomUtils.isOppo() ? 18 : 15);
        bottomErrorView.setAlpha(0.5f);
        bottomErrorView.setGravity(Gravity.CENTER);
        bottomErrorView.setTextColor(getReadTextColor());
        return bottomErrorView;
    }

    /**
     * 阅读页错误提示view
     */
    public TextView createReadPageErrorView() {
        // Unlike the bottom error view, no text colour is set here.
        TextView readPageErrorView = new ReaderTextView(context);
        readPageErrorView.setId(ReaderResources.IdRes2.read_external_read_page_error);
        readPageErrorView.setText("精品免费好书，尽享品质阅读");
        readPageErrorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        readPageErrorView.setAlpha(0.5f);
        readPageErrorView.setGravity(Gravity.CENTER);
        return readPageErrorView;
    }

    /**
     * 获取默认广告位（未加载到广告的广告位）
     */
    private LinearLayout getDefaultAdvLayout(long positionID) {
        Log.d(TAG, "getDefaultAdvLayout:当前广告位正在展示默认图 positionId = " + positionID);
        LinearLayout defaultView;

        // Positions 59 and 60 share fallbackAdLayout. Every other position gets a placeholder
        // chosen by the read mode at call time.
        if (positionID == 59 || positionID == 60) {
            //如果是页尾的广告加载不到  则显示底下固定区域的错误提示
            defaultView = fallbackAdLayout;
        } else {
            // Each placeholder is built once per mode and then reused for all such positions.
            if (ReadEngineUtils.isReadModeEnabled()) {
                if (secondaryAdLayout == null) {
                    secondaryAdLayout = createAdContainer();
                    AdLayout adLayout = getAdLayout(secondaryAdLayout);
                    TextView readView1 = createReadPageErrorView();
                    // The height comes from ReadEngineUtils.getContentWidth with two 20dp values,
                    // and the text is pinned to the top.
                    int height = ReadEngineUtils.getContentWidth(BaseApplication.Companion.getInstance(), CommonUtility.dip2px(20.0f), CommonUtility.dip2px(20.0f));
                    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    adLayoutParams.gravity = Gravity.TOP;

                    adLayout.addView(readView1, adLayoutParams);

                    setContainerLayoutParams(secondaryAdLayout);

                }
                defaultView = secondaryAdLayout;

            } else {
                if (primaryAdLayout == null) {
                    primaryAdLayout = createAdContainer();
                    AdLayout adLayout = getAdLayout(primaryAdLayout);
                    TextView readView = createReadPageErrorView();

                    // Sized from the ReadEngineConfig popup and menu constants and centred.
                    FrameLayout.LayoutParams adParamsHorizontal = new FrameLayout.LayoutParams(ReadEngineConfig.POPUP_HEIGHT, ReadEngineConfig.MENU_HEIGHT);
                    adParamsHorizontal.gravity = Gravity.CENTER;
                    adLayout.addView(readView, adParamsHorizontal);

                    setContainerLayoutParams(primaryAdLayout);
                }

                defaultView = primaryAdLayout;
            }


        }

        // 绑定广告规则提示
        bindAdRule(defaultView, positionID);

        // The same instance is returned on every call for a given choice, after bindAdRule has
        // updated its tip.
        return defaultView;
    }

    private LinearLayout createAdContainer() {
        LinearLayout.LayoutParams tipViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams reLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(reLayoutParams);

        // Added first so it sits at index 0, which is where getAdLayout looks for it.
        AdLayout adLayout = new AdLayout(context);
        adLayout.setId(ReaderResources.IdRes2.reader_page_adv);
        adLayout.setLayoutParams(reLayoutParams);
        container.addView(adLayout);

        // Sits at index 1 and stays invisible until a rule callback in bindAdRule shows it.
        ReaderPageAdv4VideoTipView tipView = new ReaderPageAdv4VideoTipView(context);
        tipView.setVisibility(View.INVISIBLE);
        container.addView(tipView);
        tipView.setLayoutParams(tipViewLayoutParams);

        setContainerLayoutParams(container);

        return container;
    }

    private void bindAdRule(LinearLayout defaultLayout, long positionId) {
        // Skips containers whose second child is not the tip view, such as any container built
        // without it.
        if (defaultLayout.getChildCount() <= 1 || !(defaultLayout.getChildAt(1) instanceof ReaderPageAdv4VideoTipView))
            return;
        ReaderPageAdv4VideoTipView tipView = (ReaderPageAdv4VideoTipView) defaultLayout.getChildAt(1);
        // Only positions 57, 58, 61 and 62 map to a business id. For the others no rule is loaded
        // and the tip stays invisible.
        long advBizId = getAdvBizId(positionId);
        if (advBizId != -1) {
            AdRuleLoader.loadRule(advBizId, new AdRuleCallback() {
                @Override
                public void onSuccess(AdBusinessRule adBusinessRule) {
                    // Shown on every successful callback; a null rule or a non-positive disable
                    // time falls through to the default tip.
                    tipView.setVisibility(View.VISIBLE);
                    // 如果有去广告时长权益，展示权益规则
                    if (adBusinessRule != null && adBusinessRule.getDisableAdTime() > 0) {
                        tipView.setAdvId(advBizId);
                        tipView.setDisableAdTime(adBusinessRule.getDisableAdTime());
                        tipView.setBookId(bookId);
                        tipView.setPrivilegeTitle(adBusinessRule.getText());
                        tipView.showPrivilegeTip();
                    } else { // 其他情况展示默认样式
                        tipView.showDefaultTip();
                    }
                }
            });
        }
    }

    /**
     * 从回收池中获取已经被回收的素材
     */
    private AdLayoutInfo getCacheAdvLayout() {
        Log.d(TAG, "getCacheAdvLayout: 从回收池获取空白的素材 sAdLayoutInfoPool.size() = " + recycledLayoutPool.size());
        // Reuses pooled entries first, in the order they were recycled.
        AdLayoutInfo info = recycledLayoutPool.pollFirst();

        if (info == null) {
            // A fresh entry has no layout, so the check below creates a container for it.
            info = new AdLayoutInfo();
        } else {
            // Resets state from the entry's previous use before it is handed to a new request.
            info.clicked = false;
            info.positionId = 0;
        }

        if (info.layout == null) {
            info.layout = createAdContainer();
        }

        LinearLayout container = info.layout;


        // 清空广告容器内容
        if (getAdLayout(container) != null) {
            // Clears the previous ad's views and resets its size, so the next ad renders into an
            // empty AdLayout.
            getAdLayout(container).removeAllViews();
            getAdLayout(container).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // 隐藏视频提示
        if (container.getChildCount() > 1 && container.getChildAt(1) instanceof ReaderPageAdv4VideoTipView) {
            // Hides the tip again; the next cacheView call decides through bindAdRule whether to
            // show it.
            container.getChildAt(1).setVisibility(View.INVISIBLE);
        }

        // 移除父容器
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeAllViews();
        }

        // Re-applies layout params for the read mode at the time of reuse.
        setContainerLayoutParams(container);


        return info;
    }

    /**
     * Returns null unless child 0 is an AdLayout; every caller relies on that child order.
     */
    public AdLayout getAdLayout(LinearLayout defaultLayout) {
        AdLayout adLayout = null;
        if (defaultLayout != null
                && defaultLayout.getChildCount() > 0
                && defaultLayout.getChildAt(0) instanceof AdLayout) {
            adLayout = (AdLayout) defaultLayout.getChildAt(0);
        }
        return adLayout;
    }


    /**
     * cache layout
     */
    private void cacheView(AdLayoutInfo adInfo, long positionId) {
        // 取出当前广告位广告缓存并放入当前广告view
        AdCache adCache = adCaches.get(positionId);
        // Recreated when absent, for example when onReaderPageExit cleared the map before the load
        // finished.
        if (adCache == null) {
            adCache = new AdCache();
            adCache.positionId = (int) positionId;
            adCaches.put(positionId, adCache);
        }
        LinearLayout layoutView = adInfo.layout;
        // Eviction example: with maxSize 5 and [A,B,C,D,E], A (the next ad due to show) is polled,
        // then the new F is added at the head, giving [F,B,C,D,E].
        if (adCache.cacheAdvs.size() >= adCache.maxSize) {
            AdLayoutInfo info = adCache.cacheAdvs.pollFirst();
            Log.d(TAG, "cacheView: 广告位" + positionId + "缓存达到上限  删除最后一个 " + (info != null));
        }
        // At the head, so the next getAdvContainer call shows the newest ad first.
        adCache.cacheAdvs.addFirst(adInfo);

        // 尚未获取到规则时请求规则接口
        if (!adCache.hasRule) {
            // Copied to a final local because the callback captures it.
            final AdCache cache = adCache;
            AdRuleLoader.loadRule(positionId, new AdRuleCallback() {
                @Override
                public void onSuccess(AdBusinessRule adBusinessRule) {
                    // Only a positive count is adopted. Otherwise hasRule stays false and the next
                    // cached ad requests the rule again. A lower limit trims just one entry per
                    // later cacheView call.
                    if (adBusinessRule != null && adBusinessRule.getCacheAdCount() > 0) {
                        cache.maxSize = adBusinessRule.getCacheAdCount();
                        cache.hasRule = true;
                    }
                    Log.d(TAG, "onSuccess: 广告位 positionId = " + positionId + "，获取到的缓存上限为  " + (adBusinessRule != null ? adBusinessRule.getCacheAdCount() : 0) + "，默认值为 " + DEFAULT_CACHE_SIZE);
                }
            });

        }

        Log.d(TAG, "cacheView: positionId = " + positionId + ", 当前广告位缓存素材数 size = " + adCache.cacheAdvs.size());

        // 绑定广告规则
        bindAdRule(layoutView, positionId);
    }

    private void notifyAdComplete(long positionId) {
        // 发送请求刷新页头跟底边的默认图Message，表明加载广告成功
        if (handler != null && isAdEmpty(positionId)) {
            Log.i("ReaderPageLayerAdv", "刷新默认图广告 ---->positionId = " + positionId);
            Message msg = handler.obtainMessage();
            // Message 202 carries the position id in obj as a boxed Long.
            msg.what = 202;
            msg.obj = positionId;
            handler.sendMessage(msg);
            Log.i("ReaderPageLayerAdv", "notifyAdComplete: send handler");

        } else {
            Log.i("ReaderPageLayerAdv", "notifyAdComplete failed");
        }
    }

    /**
     * In read mode the container is full width. Otherwise it wraps its content and is centred
     * horizontally, which assumes a RelativeLayout parent.
     */
    private void setContainerLayoutParams(LinearLayout container) {
        RelativeLayout.LayoutParams containerLayoutParams;
        containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!ReadEngineUtils.isReadModeEnabled()) {
            containerLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        container.setLayoutParams(containerLayoutParams);
    }

    /**
     * 广告被点击
     */
    private void onAdvClick(AdLayoutInfo adInfo) {
        // The int is widened to long so it matches the Long keys of adCaches.
        long positionId = adInfo.positionId;
        AdCache adCache = adCaches.get(positionId);
        if (adCache != null) {
            Log.d(TAG, "onAdvClick: " + " 被点击的广告位 positionId = " + adCache.positionId + " 删除前大小  = " + adCache.cacheAdvs.size());
            // AdLayoutInfo does not override equals, so removal matches by identity. It returns
            // false if the entry was already evicted or cleared.
            boolean containsAdv = adCache.cacheAdvs.remove(adInfo);

            Log.d(TAG, "onAdvClick: " + " 被点击的广告位 positionId = " + adCache.positionId + " 删除后大小  = " + adCache.cacheAdvs.size());
            if (containsAdv) {
                // The container stays pooled until getCacheAdvLayout clears it for the next load.
                recycledLayoutPool.addLast(adInfo);
                Log.d(TAG, "onAdvClick: " + " 回收后当前回收池大小  sAdLayoutInfoPool.size() = " + recycledLayoutPool.size());
            } else {
                Log.d(TAG, "onAdvClick: " + " 删除广告位 positionId = " + adCache.positionId + " 中的素材失败 ");
            }
        } else {
            Log.d(TAG, "onAdvClick: " + " 删除广告位 positionId = " + positionId + " 中的素材失败 " + "adInfo!=null");
        }
    }

    public void onReaderPageExit() {
        // Moves every cached entry to the pool and empties the map. The placeholders and the pool
        // itself survive, so the manager can serve the next page.
        for (AdCache cache : adCaches.values()) {
            for (AdLayoutInfo adInfo : cache.cacheAdvs) {
                recycledLayoutPool.addLast(adInfo);
            }
            cache.cacheAdvs.clear();
            Log.d(TAG, "onReaderPageExit: adInfo.cacheAdvs.size() = " + cache.cacheAdvs.size());
        }

        adCaches.clear();
        Log.d(TAG, "onReaderPageExit: " + " readADCache.size() = " + adCaches.size());
        Log.d(TAG, "onReaderPageExit: 素材缓存池大小 sAdLayoutInfoPool.size() = " + recycledLayoutPool.size());
    }

    private int getReadTextColor() {
        // Outside night mode, styles below 8 index the textStyles array and higher styles take the
        // first of ReaderSettings' colours. In night mode the colour depends on the skin id. Falls
        // back to 0 when nothing applies.
        int style = CommonConfig.getStyle();
        boolean nightMode = CommonConfig.isNightMode;
        int defaultColor = 0;
        if (!nightMode) {
            if (style < 8) {
                TypedArray ar = BaseApplication.Companion.getInstance().getResources().obtainTypedArray(
                        ReaderResources.ArrayRes.textStyles);
                defaultColor = ar.getColor(style, 0);
                ar.recycle();
            } else {
                int[] colors = ReaderSettings.getColors(context);
                if (colors != null && colors.length > 0) {
                    defaultColor = colors[0];
                }
            }
        } else {
            String skinId = SkinPrefs.getSkinId(context);
            if ("2017".equals(skinId)) {
                defaultColor = ReaderSettings.tipTextColor;
            } else {
                defaultColor = BaseApplication.Companion.getInstance().getResources().getColor(ReaderResources.ColorRes2.skin_set_reading_textcolor_night);
            }
        }
        return defaultColor;
    }

    /**
     * Read only by later loadAd calls; requests already sent keep their old margin.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Maps 57 and 58 to 66, and 61 and 62 to 67. Every other id returns -1, which bindAdRule
     * treats as having no rule.
     */
    private long getAdvBizId(long positionId) {
        switch ((int) positionId) {
            case 57:
            case 58:
                return 66;
            case 61:
            case 62:
                return 67;
            default:
                return -1;
        }
    }

    /**
     * 广告容器和曝光广告唯一 id
     */
    private static class AdLayoutInfo {
        /**
         * Set by loadAd and reset to 0 when the entry is reused from the pool.
         */
        int positionId = 0;
        LinearLayout layout;
        /**
         * Set in the click callback and reset to false when the entry is reused.
         */
        boolean clicked = false;
    }

    /**
     * 每个广告位的缓存
     */
    private static class AdCache {
        // 广告缓存池
        ArrayDeque<AdLayoutInfo> cacheAdvs = new ArrayDeque<>();
        // 广告缓存上限
        int maxSize = DEFAULT_CACHE_SIZE;

        /**
         * Set only when cacheView creates the cache; used in log output.
         */
        int positionId = 0;
        // 是否已经获取过规则
        boolean hasRule = false;
    }
}
