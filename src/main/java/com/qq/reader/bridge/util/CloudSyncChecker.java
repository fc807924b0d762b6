package com.qq.reader.bridge.util;

import android.content.Context;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.core.utils.NetworkUtil;

/** Cloud sync of reading places runs for a signed-in user with a network. */
public class CloudSyncChecker {
    public static boolean isSyncEnabled(Context context) {
        return LoginManager.Companion.isLogin() && NetworkUtil.isNetworkAvailable();
    }
}
