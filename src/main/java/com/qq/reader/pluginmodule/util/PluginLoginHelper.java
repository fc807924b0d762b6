package com.qq.reader.pluginmodule.util;

import android.app.Activity;

import com.qq.reader.common.login.LoginCallback;
import com.qq.reader.common.login.OtherLoginHelper;

/**
 * Sign-in before a plug-in download: starts the app's login and reports its end once to the
 * given callback.
 */
public class PluginLoginHelper {

    public static void login(Activity activity, final LoginCallback callback) {
        final OtherLoginHelper helper = OtherLoginHelper.getInstance(activity);
        helper.addLoginCallback(new LoginCallback() {
            @Override
            public void onLoginSuccess(int who) {
                helper.removeLoginCallback(this);
                callback.onLoginSuccess(who);
            }

            @Override
            public void onLoginError(String msg, int who, int errCode) {
                helper.removeLoginCallback(this);
                callback.onLoginError(msg, who, errCode);
            }
        });
        helper.login(activity, null);
    }
}
