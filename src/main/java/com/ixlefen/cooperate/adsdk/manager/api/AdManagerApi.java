/*
 * Declares the top-level ad operations: registering manager classes, initialising with an
 * AdInitParam, showing splash and interstitial ads, requesting display data, filling or binding an
 * AdLayout, reporting shows and setting a timeout. setManagerClasses takes a list of
 * AdManagerClassBean, the same type AdDisplayManager receives one at a time, and each bean carries
 * an int platform. getPlatformManager returns an AbsAdManager for that kind of platform number.
 * requestAdShowData, showSplashAd, addAdViewToContainer and reportShow share their parameter lists
 * with AdDisplayManager.
 */
package com.ixlefen.cooperate.adsdk.manager.api;

import android.app.Activity;
import android.content.Context;

import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.DoneCallback;
import com.ixlefen.cooperate.adsdk.interfaces.MessageCallback;
import com.ixlefen.cooperate.adsdk.manager.AbsAdManager;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdInitParam;
import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.util.List;

/**
 * 封装的流量主逻辑体
 */
public interface AdManagerApi {
    /**
     * 设置自定义的流量运营管理类列表
     */
    void setManagerClasses(List<AdManagerClassBean> managerClassBeanList);

    /**
     * 初始化到当前管理类
     *
     * @param context 调用上下文
     */
    void init(Context context, AdInitParam adInitParam);

    /**
     * 展示开屏广告
     */
    void showSplash(Activity activity, AdConfigDataResponse.PositionsBean positionsBean, MessageCallback callback);

    /**
     * 展示插屏广告
     *
     * @param activity           当前处于的页面
     * @param positionsBean      广告位策略
     * @param adRequestParam     请求参数
     * @param callback           结果回调器
     */
    void showInterstitial(final Activity activity, final AdConfigDataResponse.PositionsBean positionsBean, final AdRequestParam adRequestParam, final DoneCallback callback);

    /**
     * 请求ad广告展示数据
     */
    void requestAdShowData(Context context, AdConfigDataResponse.PositionsBean positionsBean, AdRequestParam adRequestParam, AdSizeWrapper adSizeWrapper, AdParamCallback callback);

    /**
     * 展示开屏自投广告
     */
    void showSplashAd(AdConfigDataResponse.PositionsBean positionsBean, AdRequestParam adRequestParam, AdSplashAdWrapper adSplashAdWrapper, AdStatusCallback callback);

    /**
     * 添加 ad 展示样式到 adLayout 容器中
     *
     * @param adLayout 外部容器 {@link AdLayout}
     */
    void addAdViewToContainer(final AdLayout adLayout, final AdParamWrapper adParamWrapper, final AdStatusCallback callback, final boolean isShowImmediately);

    /**
     * 绑定容器
     *
     * @param adLayout 外部容器
     */
    void bindContainer(AdLayout adLayout);

    /**
     * 请求 ad show 上报
     *
     * @param adShowReportWrapper  广告参数包装类
     */
    void reportShow(AdShowReportWrapper adShowReportWrapper);

    /**
     * 设置超时时间
     */
    void setTimeout(long timeout);

    /**
     * 获取流量主对象
     *
     * @param platForm 平台
     */
    AbsAdManager getPlatformManager(int platForm);

    /**
     * onPause and onDestroy take no arguments, so they can act only on state the implementing
     * object already holds.
     */
    void onPause();

    void onDestroy();
}
