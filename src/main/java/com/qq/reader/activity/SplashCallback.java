package com.qq.reader.activity;

import android.os.Handler;

/**
 * 开屏回调，通过 bindSplash 绑定到 AbsSplashActivity
 */
public interface SplashCallback {

    public void bindSplash(AbsSplashActivity absSplashActivity,Handler handler);
    /**
     * 用户选择了同意/或者拒绝隐私策略了
     * @param isAgree true 代表同意、false 代表拒绝
     */
    public void onPrivacyChoice(boolean isAgree);

    public void onSplashEnd();

    int getStyle();
}
