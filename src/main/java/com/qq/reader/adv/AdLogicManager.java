package com.qq.reader.adv;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.common.mark.Mark;
import com.tencent.mars.xlog.Log;

/**
 * 广告 逻辑
 */
public abstract class AdLogicManager implements IProvider {
    /**
     * Double-checked locking on a volatile field. The instance comes from the ARouter route
     * "/app/service/logicmanager". If no provider resolves, an error is logged, null is returned,
     * and the lookup is retried on the next call.
     */
    public static AdLogicManager getInstance() {
        if (sInstance == null) {
            synchronized (AdLogicManager.class) {
                if (sInstance == null) {
                    sInstance = (AdLogicManager) ARouter.getInstance().build("/app/service/logicmanager").navigation();
                }
            }
        }
        if(sInstance == null) {
            Log.e("IAdvLogicManager", "getInstance: IAdvLogicManager is null");
        }
        return sInstance;
    }

    public abstract void requestAdById(long timeOut);

    public abstract void loadAdsByType(int position);

    public abstract void initAds();

    public abstract void loadAdWithRetry(long cpAdTime, int retryTime, AdLogicCallback<String> callBack);

    public abstract void updateAdTime(long adId, long cpAdTime);

    public abstract void fetchAdRange(long startAdId, long endAdId, AdLogicCallback<String> callBack);

    public abstract void fetchAd(long adId, AdLogicCallback<String> callBack);

    public abstract void reportMark(Mark mark);

    public abstract void setAdEnabled(boolean enable);

    public abstract void setAdEnabledWithListener(boolean enable, AdvDataListener onUserUpdateListener);

    public abstract void queryAd(long adId, AdLogicCallback<String> callBack);

    public abstract boolean isAdReady();

    public abstract boolean isAdVisible();

    public abstract boolean isAdLoaded();

    public abstract boolean isAdExpired();

    public abstract boolean isAdClickable();

    public abstract boolean isAdBlocked();

    public abstract void resetAds();

    public abstract boolean isAdInitialized();

    private static volatile AdLogicManager sInstance;
}
