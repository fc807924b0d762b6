/*
 * Lazily creates one AdRequester by reflection from the configured AdManagerClassBean and routes
 * every AdDisplayManager call through it. Each public method first calls loadAdHandler. When that
 * yields null, the method reports a failure to the callback, returns false, or (for reportShow)
 * does nothing instead of calling the requester. The requester is kept in a static field, so once
 * created it is shared by all calls and later bean changes no longer affect it. Callers must
 * therefore set the bean before the first load; a failed load leaves the field null and is retried
 * on the next call.
 */
package com.ixlefen.cooperate.adsdk.manager.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdRequester;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.FailCallback;
import com.ixlefen.cooperate.adsdk.interfaces.ViewCallback;
import com.ixlefen.cooperate.adsdk.manager.api.AdDisplayManager;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.view.AdConstraintLayout;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

public class AdManagerSingleton implements AdDisplayManager {
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private AdManagerSingleton() {
    }

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private volatile static AdDisplayManager instance;
    /**
     * Static and shared by all calls; assigned only inside loadAdHandler's null check and never
     * cleared in this class.
     */
    private volatile static AdRequester adHandler;

    /**
     * 针对流量运营管理的 class 对象
     */
    private AdManagerClassBean managerClassBean;

    /**
     * Double-checked locking: the unlocked check avoids taking the lock after creation. The second
     * check, made under the class lock, stops two threads that both saw null from creating two
     * objects.
     */
    public static AdDisplayManager getInstance() {

        if (instance == null) {
            synchronized (AdManagerSingleton.class) {
                if (instance == null) {
                    instance = new AdManagerSingleton();
                }
            }
        }

        return instance;
    }

    @Override
    public void setManagerClassBean(AdManagerClassBean managerClassBean) {
        // Read only while adHandler is still null; once a requester exists, a new bean has no
        // effect.
        this.managerClassBean = managerClassBean;
    }

    @Override
    public void init(Context context) {
        // The returned requester is discarded and context is not used; this call only makes the
        // first load happen early.
        loadAdHandler();
    }

    /**
     * 通过反射创建配置的自投广告管理类实例
     *
     * @return 管理类实例，无法创建时为 null
     */
    private synchronized AdRequester loadAdHandler() {

        // Each early return below leaves adHandler null, so a later call tries again, for example
        // after setManagerClassBean finally supplies a bean.
        if (adHandler == null) {

            if (managerClassBean == null) {
                return null;
            }

            Class managerClass = managerClassBean.getManagerClass();

            if (managerClass == null) {
                return null;
            }

            // A class that does not implement AdRequester is skipped without logging, and the
            // method returns null.
            if (AdRequester.class.isAssignableFrom(managerClass)) {
                try {
                    // Needs a public no-argument constructor; otherwise getConstructor throws
                    // NoSuchMethodException, which the last catch logs.
                    adHandler = (AdRequester) managerClass.getConstructor().newInstance();
                } catch (IllegalAccessException ex) {
                    Log.i("TAG_AdManager", "Cannot create an instance of " + managerClass + ex.getLocalizedMessage());
                } catch (InstantiationException ex) {
                    Log.i("TAG_AdManager", "Cannot create an instance of " + managerClass + ex.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("TAG_AdManager", "Cannot create an instance of " + managerClass + e.getLocalizedMessage());
                }
            }
        }

        return adHandler;
    }

    @Override
    public boolean isAdAvailable(AdRequestParam adRequestParam, AdConfigDataResponse.PositionsBean positionsBean) {
        if (adRequestParam == null) {
            return false;
        }

        // Only adMold 1 passes here; any other value makes the ad unavailable even when a strategy
        // exists.
        if (adRequestParam.getAdMold() != 1) {
            return false;
        }

        // The strategy is checked before the handler, so a position without an ad never triggers
        // the reflective load.
        if (!StrategySelector.hasAd(positionsBean)) {
            return false;
        }

        AdRequester adHandler = loadAdHandler();
        if (adHandler == null) {
            return false;
        }

        return true;
    }


    /**
     * 展示开屏自投广告
     */
    @Override
    public void showSplashAd(AdConfigDataResponse.PositionsBean positionsBean, AdRequestParam adRequestParam, AdSplashAdWrapper adSplashAdWrapper, final AdStatusCallback callback) {
        AdRequester adHandler = loadAdHandler();
        if (adHandler == null) {
            if (callback != null) {
                callback.onFail("AbsZtAdHandler.showSplashAd() -> ztAdManager == null");
            }
            return;
        }
        Log.i("TAG_AdManager", "请求开屏自投广告 -> start");
        // Passes the position's ad string to loadInterstitialAd. The FailCallback only logs and
        // relays failures; this method never calls onShow itself.
        adHandler.loadInterstitialAd(adSplashAdWrapper.getContext(), adRequestParam, positionsBean.getAd(),
                new FailCallback() {
                    @Override
                    public void onFail(String msg) {
                        AdLogger.logFailure(msg);
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    }
                });

    }

    /**
     * 请求自投 ad 数据
     */
    @Override
    public void requestAdShowData(Context context, AdConfigDataResponse.PositionsBean positionsBean, AdRequestParam adRequestParam, AdSizeWrapper adSizeWrapper, AdParamCallback callback) {
        AdRequester adHandler = loadAdHandler();
        if (adHandler == null) {
            if (callback != null) {
                callback.onFail("AbsZtAdHandler.requestAdShowData() -> ztAdManager == null");
            }
            return;
        }
        Log.i("TAG_AdManager", "请求自投广告 -> start");
        // Same request as showSplashAd but without failure logging; from this method the
        // AdParamCallback only ever receives onFail.
        adHandler.loadInterstitialAd(context, adRequestParam, positionsBean.getAd(), new FailCallback() {
            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * 添加 ad 展示样式到 adLayout 容器中
     *
     * @param adLayout           外部容器
     * @param adParamWrapper     请求参数
     * @param callback           外部回调对象
     * @param isShowImmediately  是否立刻展示
     */
    @Override
    public void addAdViewToContainer(final AdLayout adLayout, AdParamWrapper adParamWrapper, final AdStatusCallback callback, final boolean isShowImmediately) {
        AdRequestParam adRequestParam = adParamWrapper.getAdRequestParam();

        AdRequester adHandler = loadAdHandler();
        if (adHandler == null) {
            if (callback != null) {
                callback.onFail("AbsZtAdHandler.addAdViewToContainer() -> ztAdManager == null");
            }
            return;
        }

        // Used only in the log text, to tell an immediate show from a cached load.
        final String prefix = isShowImmediately ? "展示" : "缓存";
        // callback and isShowImmediately are also handed to the requester directly, so it can
        // reach the outer callback besides through the ViewCallback below.
        adHandler.loadVideoAd(adLayout.getContext(), adRequestParam, new ViewCallback() {
            @Override
            public void onView(View view) {
                if (view == null) {
                    Log.i("TAG_AdManager", prefix + "自投广告 —> fail");
                    if (callback != null) {
                        callback.onFail("AbsZtAdHandler.addAdViewToContainer() -> view == null");
                    }
                    return;
                }
                Log.i("TAG_AdManager", prefix + "自投广告 —> success");

                ViewGroup viewGroup;
                try {
                    // An Android view can have only one parent. Calling removeAllViews on the old
                    // parent detaches this view, along with any siblings, so addView below does
                    // not throw.
                    if ((viewGroup = (ViewGroup) view.getParent()) != null) {
                        viewGroup.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Clears any previous ad so the container holds only this view.
                adLayout.removeAllViews();
                adLayout.addView(view);
                try {
                    // findViewById returns null when the id is absent, and that null is passed on.
                    // A view of another type throws ClassCastException, which is caught so the ad
                    // is still shown.
                    AdConstraintLayout adContainerLayout = (AdConstraintLayout) view.findViewById(AdSdkResources.AdResId.external_ad_sdk_item_container);
                    adLayout.setmIAdContainerLayout(adContainerLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adLayout.setVisibility(View.VISIBLE);

                // onShow fires only after the view is attached and the container made visible.
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        }, callback, isShowImmediately);

    }

    /**
     * 请求 ad show 上报
     */
    @Override
    public void reportShow(AdShowReportWrapper adShowReportWrapper) {
        // A null wrapper or null request param returns before any reflective load is attempted.
        if (adShowReportWrapper == null || adShowReportWrapper.getAdRequestParam() == null) {
            return;
        }
        AdRequester adHandler = loadAdHandler();
        if (adHandler != null) {
            adHandler.reportShow(adShowReportWrapper); // 请求 ad show 上报
        }
    }
}
