/*
 * Static login facade. registerProviders installs the login-state and current-user callbacks on
 * the base class's Companion, and the other methods send the login broadcast, clear the stored
 * account or start a silent re-login through OtherLoginHelper. The login type kept in LoginAccount
 * selects the behaviour throughout: 10 means an account from OtherLoginHelper, and -1 is the
 * signed-out state that logout writes.
 */
package com.qq.reader.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.DefaultUserAccount;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.utils.CommonConstant;

public class LoginManager extends BaseLoginManager {

    /**
     * Replaced with a new object on every lookup by the callback below.
     */
    private static UserAccount currentLoginUser;

    public static String COOP_SDK_ACTION = "com.qq.reader.login.coopsdk";

    /**
     * Set once the login broadcast has been sent; nothing here clears it.
     */
    public static boolean broadcastSent = false;

    /** Set while OtherLoginHelper runs a silent auto login; the login handlers reset it. */
    public static boolean isAutoLogin = false;

    public static void registerProviders(final Context context) {
        IsLoginCallback isLoginCallback = new IsLoginCallback() {
            @Override
            public boolean isLogin() {
                return OtherLoginHelper.getInstance(context).isLogin();
            }
        };
        Companion.setIsLoginCallback(isLoginCallback);
        GetLoginUserCallback getLoginUserCallback = new GetLoginUserCallback() {
            @Override
            public UserAccount getLoginUser() {
                // Only type 10 yields the helper's user; -1 and any other type get a fresh
                // DefaultUserAccount.
                int loginType = LoginAccount.getLoginType();
                switch (loginType) {
                    case -1:
                        currentLoginUser = new DefaultUserAccount();
                        return currentLoginUser;
                    case 10:
                        currentLoginUser = OtherLoginHelper.getInstance(context).getUserInfo();
                        return currentLoginUser;
                }
                currentLoginUser = new DefaultUserAccount();
                return currentLoginUser;
            }
        };
        Companion.setGetLoginUserCallback(getLoginUserCallback);
    }

    public static synchronized void sendLoginBroadcast(Activity activity, int type) {
        broadcastSent = true;
        Intent intent = new Intent(COOP_SDK_ACTION);
        // Only receivers holding CommonConstant.BROADCAST_PERMISSION get this broadcast.
        activity.getApplicationContext().sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
    }

    public static synchronized void logout() {
        // The current user object is signed out before the login type is reset to -1, the value
        // the lookup callback above uses to pick the user; the stored credentials are blanked
        // afterwards.
        Companion.getLoginUser().logout();
        LoginAccount.setLoginKey("");
        LoginAccount.setLoginType(-1);
        LoginAccount.setName(null);
        LoginAccount.setPartnerId("");
        LoginAccount.putString("LOGIN", "login_uin", null);
        LoginAccount.setToken("");

    }

    /**
     * After the server answered that the session expired: an account that was signed in through
     * the account SDK (type 10) is signed in again silently (force: even while one runs). Returns
     * false when there is no such account, so the caller signs out and asks the user.
     */
    public static boolean tryRelogin(Activity activity, boolean force) {
        if (activity == null || LoginAccount.getLoginType() != 10) {
            return false;
        }
        // A silent login that is already running (isAutoLogin) counts as handled unless force is
        // set, so repeated expiry replies do not start another one.
        if (isAutoLogin && !force) {
            return true;
        }
        OtherLoginHelper.getInstance(activity).autoLogin(activity);
        return true;
    }

    public static synchronized boolean checkLogin(final Activity activity, Boolean loginFlag) {
        boolean isLogin = Companion.isLogin();
        if (!isLogin) {
            return false;
        }
        return false;
    }
}
