package com.qq.reader.common.utils;

import android.os.Build;

import com.qq.reader.common.login.model.BaseLoginManager;

import java.util.HashMap;

/** The headers the protocol tasks send: the device's, and the signed-in user's when there is one. */
public final class HeaderUtils {
    private HeaderUtils() {
    }

    /** The device: platform, system version and model. */
    public static HashMap<String, String> getBasicHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        headers.put("osversion", String.valueOf(Build.VERSION.RELEASE));
        headers.put("model", String.valueOf(Build.MODEL));
        return headers;
    }

    /** The basic headers and the signed-in user's id. */
    public static HashMap<String, String> getCommonHeaders() {
        HashMap<String, String> headers = getBasicHeaders();
        BaseLoginManager.Companion c = BaseLoginManager.Companion;
        if (c.getIsLoginCallback() != null && c.isLogin() && c.getGetLoginUserCallback() != null) {
            String uid = c.getLoginUser().getUserId();
            if (uid != null) {
                headers.put("uid", uid);
            }
        }
        return headers;
    }
}
