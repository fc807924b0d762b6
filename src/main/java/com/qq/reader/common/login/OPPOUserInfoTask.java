/*
 * POST request that sends an access token as JSON to OPPO_AUTH_SERVER_URL plus
 * user-auth/oppo-user. The body is built once in the constructor, and getRequestContent returns it
 * unchanged.
 */
package com.qq.reader.common.login;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OPPOUserInfoTask extends ReaderProtocolJSONTask {
    String mAccessToken = "";
    private transient String jsonString;
    public OPPOUserInfoTask(String accessToken){
        mUrl = ServerUrls.OPPO_AUTH_SERVER_URL + "user-auth/oppo-user";
        mAccessToken = accessToken;
        // Built after mAccessToken is set, so the body carries the constructor's token; changing
        // the field later does not change the body.
        jsonString = getJsonString();
    }
    private String getJsonString() {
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
