/*
 * Carries the container views for a splash ad: a required root ad layout and an optional bottom
 * view. Validity and the Context both come from the root layout alone.
 */
package com.ixlefen.cooperate.adsdk.model;

import android.content.Context;
import android.view.View;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

/**
 * @Description: 传递开屏广告数据
 */
public class AdSplashAdWrapper extends BaseEntity {

    //广告容器根布局
    private AdLayout adLayoutContainer;
    //底部布局
    private View bottomLayout;

    public AdSplashAdWrapper(AdLayout adLayoutContainer) {
        this.adLayoutContainer = adLayoutContainer;
    }

    /**
     * The bottom view may also be set later through setBottomLayout, so the one-argument
     * constructor can be used when it is not known yet.
     */
    public AdSplashAdWrapper(AdLayout adLayoutContainer, View bottomLayout) {
        this.adLayoutContainer = adLayoutContainer;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Borrows the Context from the root layout and gives null when there is no layout, so callers
     * should check isAvalid first.
     */
    public Context getContext() {
        if (this.adLayoutContainer != null) {
            return adLayoutContainer.getContext();
        }
        return null;
    }

    /**
     * Only the root layout counts; a missing bottom view still leaves the wrapper usable.
     */
    public boolean isAvalid() {
        return this.adLayoutContainer != null;
    }

    public AdLayout getAdLayout() {
        return adLayoutContainer;
    }

    public View getBottomLayout() {
        return bottomLayout;
    }

    public void setBottomLayout(View bottomLayout) {
        this.bottomLayout = bottomLayout;
    }
}
