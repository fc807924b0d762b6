/*
 * Concrete audiobook Application that supplies the channel setup hook required by
 * AbsAudioApplication. Its configureChannel writes channel, platform, payment, app type, source,
 * QUA, version and protocol values plus an environment config into the AppConfig singleton.
 */
package com.qq.reader.audiobook;

import android.content.Context;

import com.qq.reader.audiobook.config.AppEnvironmentConfig;
import com.qq.reader.common.config.AppConfig;
import com.tencent.mars.xlog.Log;

public class AudioApplication extends AbsAudioApplication {

    /**
     * Refers to the same object as the parent's instance field, but typed as the subclass. The
     * parent constructor runs first, so both fields are set once construction finishes.
     */
    protected static AudioApplication audioInstance;

    public AudioApplication() {
        audioInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("AudioApplication", "attachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("AudioApplication", "onCreate");
    }

    @Override
    public void configureChannel() {
        // Called at the end of the parent's onCreate. Each setter returns the AppConfig so the
        // calls chain, and the final call passes in the AppEnvironmentConfig.
        AppConfig.getInstance()
                .setChannelId("vendor")//渠道id
                .setPlatformId("6_0")
                .setPayOfferId("YOUR_OFFER_ID")
                .setAppType("1")
                .setWxAppId("YOUR_WX_APP_ID")
                .setSourceId("6")
                .setQua("brandbook_10.0.0.000_android_brand")
                .setVersionName("10.0.0.000")
                .setProtocolVersion("1_0_0")
                .setExtra("")
                .setEnvironmentConfig(new AppEnvironmentConfig());//传入环境配置config类
    }
}
