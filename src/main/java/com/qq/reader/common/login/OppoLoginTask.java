/*
 * POST request to OPPO_AUTH_SERVER_URL plus user-auth/oppo-login, used by
 * LoginProvider.fetchUserInfo to exchange the SDK token; that method reads the reply's code, keys
 * and profile fields.
 */
package com.qq.reader.common.login;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoLoginTask extends ReaderProtocolJSONTask {
    String mAccessToken = "";
    private transient String jsonString;
    public OppoLoginTask(String accessToken, boolean upateYwkey){
        mUrl = ServerUrls.OPPO_AUTH_SERVER_URL + "user-auth/oppo-login";
        mAccessToken = accessToken;
        Log.d("OppoUserInfoTask", "upateYwkey = " + upateYwkey);
        // The JSON body, holding the token under "token", is fixed at construction and returned by
        // each getRequestContent call.
        jsonString = getJsonString(upateYwkey);
    }
    private String getJsonString(boolean upateYwkey) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("token", mAccessToken);
        } catch (JSONException e) {
            Log.printErrStackTrace("OPPOUserInfoTask", e, null, null);
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    public String getRequestContent() {
        return jsonString;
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
