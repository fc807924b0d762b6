package com.qq.reader.common.login.model;

import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.login.account.LoginAccount;

/**
 * The account of the account-SDK login (login type 10). Id, name, avatar, key and type are the
 * ones LoginProvider stored in LoginAccount; profile values (vip, balance, ...) stay in memory.
 */
public class DefaultUserInfo extends DefaultUserAccount {

    @Override
    public boolean isLoggedIn() {
        return LoginAccount.isLoggedIn();
    }

    @Override
    public void setLoggedIn(boolean is) {
        LoginAccount.setLoggedIn(is);
    }

    @Override
    public int getLoginType() {
        return LoginAccount.getLoginType();
    }

    @Override
    public void setLoginType(int e) {
        LoginAccount.setLoginType(e);
    }

    @Override
    public String getUserId() {
        return LoginAccount.getUserId();
    }

    @Override
    public void setUserId(String userId) {
        LoginAccount.setUserId(userId);
    }

    @Override
    public String getNickName() {
        return LoginAccount.getNickName();
    }

    @Override
    public void setNickName(String nickName) {
        LoginAccount.setNickName(nickName);
    }

    @Override
    public String getAvatarUrl() {
        return LoginAccount.getAvatarUrl();
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        LoginAccount.setAvatarUrl(avatarUrl);
    }

    @Override
    public String getLoginKey() {
        return LoginAccount.getSessionKey();
    }

    @Override
    public void setLoginKey(String loginKey) {
        LoginAccount.setSessionKey(loginKey);
    }

    /**
     * Only OtherLoginHelper.getUserInfo creates this account, so its helper already exists and
     * the null context is never used.
     */
    @Override
    public void logout() {
        OtherLoginHelper.getInstance(null).logout();
    }
}
