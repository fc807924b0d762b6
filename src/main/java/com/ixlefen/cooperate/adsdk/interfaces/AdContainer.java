/*
 * Host view for an ad: it gives ad code a video slot, cover layers and a close button, carries
 * business config and mold, and shows or hides itself.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 用于广告视图的容器
 */
public interface AdContainer {
    /**
     * 获取视频容器
     */
    @Nullable
    RelativeLayout getNativeVideoContainer();

    /**
     * 获取广告封面适配的视图层级
     */
    @Nullable
    List<AdCoverView> getAdCoverView();

    @Nullable
    AdCloseViewProvider getCloseImageView();

    String getAdBusinessConfig();

    void show();

    void hide();

    /**
     * The mold is an int here, while AdRequester.loadInterstitialAd takes it as a String.
     */
    int getAdMold();
}
