/*
 * POST request to IXLEFEN_AUTH_SERVER_URL plus user-auth/ixlefen-auto-login.
 * LoginProvider.refreshYWToken uses it to renew session keys from the values fetchUserInfo stored
 * in LoginAccount.
 */
package com.qq.reader.common.login;

import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class YWRefreshTokenTask extends ReaderProtocolJSONTask {

    public YWRefreshTokenTask() {
        mUrl = ServerUrls.IXLEFEN_AUTH_SERVER_URL + "user-auth/ixlefen-auto-login";
    }

    @Override
    public String getRequestContent() {
        // The body is rebuilt on every call from the current LoginAccount values, so keys saved
        // after construction are sent.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("appId", LoginAccount.getAppId());
            jsonObject.put("areaId", LoginAccount.getAreaId());
            // If the stored user id is not a number, parseLong throws, the catch logs it, and the
            // body holds only appId and areaId.
            long userId = Long.parseLong(LoginAccount.getUserId());
            jsonObject.put("userId", userId);
            jsonObject.put("sessionKey", LoginAccount.getSessionKey());
            jsonObject.put("autoLoginKey", LoginAccount.getAutoLoginKey());
            jsonObject.put("autoLoginSeconds", LoginAccount.getAutoLoginSeconds());
        } catch (Exception e) {
            Log.printErrStackTrace("OPPOUserInfoTask", e, null, null);
            e.printStackTrace();
        }
        Log.d("YWRefreshTokenTaskjsonString。。。。。", "request prepared");
        return jsonObject.toString();
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
