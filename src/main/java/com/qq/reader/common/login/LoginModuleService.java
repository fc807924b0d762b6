/*
 * Implements the router's LoginModuleInterface by delegating state queries, logout and login
 * checks to LoginManager; login chooses its path from RomUtils device checks.
 */
package com.qq.reader.common.login;

import android.app.Activity;
import android.content.Context;

import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.route.login.LoginModuleInterface;

public class LoginModuleService implements LoginModuleInterface {
    @Override
    public String getLoginUserId() {
        UserAccount user = LoginManager.Companion.getLoginUser();
        String id = user.getUserId();
        return id;
    }

    @Override
    public UserAccount getLoginUser() {
        return LoginManager.Companion.getLoginUser();
    }

    @Override
    public boolean isLogin() {
        return LoginManager.Companion.isLogin();
    }

    @Override
    public void login(Activity activity) {
        if (activity != null) {

            // Each check is independent: isOppo or isVivo sends the login broadcast, and isHuawei
            // opens OtherLoginHelper's login. A device matching none of them gets no login at all,
            // and a null activity also does nothing.
            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                LoginManager.sendLoginBroadcast(activity, 3);
            }
            if (RomUtils.isHuawei()) {
                OtherLoginHelper.getInstance(activity).login(activity, null);
            }
        }
    }

    @Override
    public void logout() {
        LoginManager.logout();
    }

    @Override
    public boolean checkLogin(Activity activity, Boolean loginFlag) {
        return LoginManager.checkLogin(activity, loginFlag);
    }

    @Override
    public void init(Context context) { }
}
