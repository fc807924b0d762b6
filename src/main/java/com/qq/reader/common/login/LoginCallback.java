package com.qq.reader.common.login;

/**
 * Result of one login attempt; who is the login type (10 for the account SDK login).
 */
public interface LoginCallback {

    void onLoginSuccess(int who);

    void onLoginError(String msg, int who, int errCode);
}
