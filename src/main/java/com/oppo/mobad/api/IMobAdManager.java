package com.oppo.mobad.api;

import android.content.Context;

import com.oppo.mobad.api.listener.IInitListener;

/**
 * OPPO广告平台统一管理接口
 */
public interface IMobAdManager {
    /**
     * 广告平台初始化
     *
     * @param context     上下文
     * @param appId       APP标识
     * @param iInitParams 初始化参数
     * @param listener    广告SDK初始化结果监听
     */
    public void init(Context context, String appId, IInitParams iInitParams, IInitListener listener);

    /**
     * 返回当前SDK版本名称
     */
    public String getSdkVerName();

    /**
     * 返回当前SDK版本号
     */
    public int getSdkVerCode();

    /**
     * 当前设备是否支持移动广告
     */
    public boolean isSupportedMobile();

    /**
     * 广告退出
     * @param context 上下文
     */
    public void exit(Context context);
}
