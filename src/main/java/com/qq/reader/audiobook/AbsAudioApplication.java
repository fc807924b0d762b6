/*
 * Base Application for the audiobook app, which fixes the order of process-wide startup work. The
 * constructor publishes the instance statically, before any lifecycle callback runs. onCreate then
 * initializes login, adds a header interceptor to the shared HTTP client, starts MMKV storage and
 * finally calls the subclass's configureChannel.
 */
package com.qq.reader.audiobook;

import android.content.Context;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.http.HttpClientManager;
import com.qq.reader.netconfig.HeaderInterceptor;
import com.tencent.mars.xlog.Log;
import com.tencent.mmkv.MMKV;

public abstract class AbsAudioApplication extends BaseApplication {

    /**
     * Assigned in the constructor, so getAudioInstance returns null until an instance exists.
     */
    protected static AbsAudioApplication instance;

    public AbsAudioApplication() {
        instance = this;
    }

    /**
     * Synchronized on the class, which only orders reads of the static field with other static
     * synchronized calls.
     */
    public synchronized static AbsAudioApplication getAudioInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("AbsAudioApplication", "attachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupEnvironment();
        Log.i("AbsAudioApplication", "onCreate");
        //设置登录信息
        LoginManager.init(getAudioInstance().getApplicationContext());
        HttpClientManager.getInstance().addInterceptor(new HeaderInterceptor());
        //常用key value存储
        String root = MMKV.initialize(this);
        Log.d("AbsAudioApplication", "mmkv root: " + root);
        com.alibaba.android.arouter.b.a.a(this);

        setupServices();

        // Runs last, so channel values set by the subclass are applied only after login, HTTP and
        // storage setup have finished.
        configureChannel();
    }

    private void setupEnvironment() {

    }

    private void setupServices() {

    }

    public abstract void configureChannel();
}
