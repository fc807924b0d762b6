package com.qq.reader.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.model.DefaultUserInfo;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.utils.CommonConstant;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared end of every login flow: keeps the signed-in account, tells the registered callbacks
 * and announces the result with the "com.qq.reader.loginok" broadcast that the pages listen for.
 */
public abstract class BaseLoginHelper {
    public static final String ACTION_LOGIN_OK = "com.qq.reader.loginok";

    protected Context appContext;
    protected UserAccount userAccount;
    private final List<LoginCallback> loginCallbacks = new CopyOnWriteArrayList<>();

    public abstract void logout();

    public void addLoginCallback(LoginCallback callback) {
        if (callback != null && !loginCallbacks.contains(callback)) {
            loginCallbacks.add(callback);
        }
    }

    public void removeLoginCallback(LoginCallback callback) {
        loginCallbacks.remove(callback);
    }

    /**
     * The session fields are already stored in LoginAccount by the login flow; this marks the
     * session live and, with sendBroadcast, announces it.
     */
    protected void handleLoginSuccess(int who, boolean sendBroadcast) {
        Log.i("BaseLoginHelper", "handleLoginSuccess who = " + who);
        LoginManager.isAutoLogin = false;
        LoginAccount.setLoggedIn(true);
        userAccount = new DefaultUserInfo();
        for (LoginCallback callback : loginCallbacks) {
            callback.onLoginSuccess(who);
        }
        if (sendBroadcast && appContext != null) {
            Intent intent = new Intent(ACTION_LOGIN_OK);
            intent.putExtra("loginSuccess", true);
            intent.putExtra("loginType", who);
            appContext.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
        }
    }

    /**
     * A failed attempt leaves any earlier session as it was; extras, when given, travel with
     * the failure broadcast of an explicit login.
     */
    protected void handleLoginError(int who, int errCode, String msg, Bundle extras) {
        Log.e("BaseLoginHelper", "handleLoginError who = " + who + ", errCode = " + errCode + ", msg = " + msg);
        // A failed silent auto login is not announced to the pages.
        boolean autoLogin = LoginManager.isAutoLogin;
        LoginManager.isAutoLogin = false;
        for (LoginCallback callback : loginCallbacks) {
            callback.onLoginError(msg, who, errCode);
        }
        if (!autoLogin && appContext != null) {
            Intent intent = new Intent(ACTION_LOGIN_OK);
            intent.putExtra("loginSuccess", false);
            intent.putExtra("loginType", who);
            intent.putExtra("errCode", errCode);
            if (extras != null) {
                intent.putExtras(extras);
            }
            appContext.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
        }
    }
}
