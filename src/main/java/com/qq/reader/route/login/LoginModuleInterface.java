/*
 * Sign-in operations that a route provider answers for: the signed-in user's id and account,
 * whether anyone is signed in, starting sign-in, signing out and a login check.
 */
package com.qq.reader.route.login;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.qq.reader.common.login.model.UserAccount;

/**
 * The sign-in of the login module (route /login/loginMoudleService).
 */
public interface LoginModuleInterface extends IProvider {

    String getLoginUserId();

    UserAccount getLoginUser();

    boolean isLogin();

    void login(Activity activity);

    void logout();

    boolean checkLogin(Activity activity, Boolean loginFlag);
}
