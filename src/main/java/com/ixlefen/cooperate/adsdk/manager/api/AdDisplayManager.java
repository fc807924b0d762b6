/*
 * Declares the operations for self-placed ads that AdManagerSingleton implements. A manager class
 * bean is supplied first, and init starts loading the handler. isAdAvailable decides whether
 * self-placed ads can be used. The remaining methods request display data, show a splash ad, fill
 * an AdLayout and report a show.
 */
package com.ixlefen.cooperate.adsdk.manager.api;

import android.content.Context;

import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

public interface AdDisplayManager {

    /**
     * AdManagerSingleton reads this bean only when it first builds its requester. It must
     * therefore be set before init or any call that needs the requester; until then every such
     * call fails or returns false.
     */
    void setManagerClassBean(AdManagerClassBean managerClassBean);

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 校验ad是否可使用，无广告则返回false
     *
     * @param adRequestParam   请求参数对象
     * @param positionsBean    对应策略 bean
     */
    boolean isAdAvailable(AdRequestParam adRequestParam, AdConfigDataResponse.PositionsBean positionsBean);

    /**
     * 展示开屏自投广告
     */
    void showSplashAd(AdConfigDataResponse.PositionsBean positionsBean, AdRequestParam adRequestParam, AdSplashAdWrapper adSplashAdWrapper, AdStatusCallback callback);

    /**
     * 请求自投 ad 数据
     */
    void requestAdShowData(Context context, AdConfigDataResponse.PositionsBean positionsBean, AdRequestParam adRequestParam, AdSizeWrapper adSizeWrapper, AdParamCallback callback);

    /**
     * 添加 ad 展示样式到 adLayout 容器中
     */
    void addAdViewToContainer(final AdLayout container, AdParamWrapper adParamWrapper, final AdStatusCallback callback, final boolean isShowImmediately);

    /**
     * 请求 ad show 上报
     *
     * @param adShowReportWrapper 参数类
     */
    void reportShow(AdShowReportWrapper adShowReportWrapper);
}
