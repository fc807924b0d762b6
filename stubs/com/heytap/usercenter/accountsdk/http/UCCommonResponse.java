// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the common server reply {"success", "data", "error": {"code", "message"}}; subclasses parse data.
package com.heytap.usercenter.accountsdk.http;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class UCCommonResponse<T> {
    public boolean success;
    public T data;
    public ErrorResp error;

    public static class ErrorResp {
        public String code;
        public String message;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Subclasses turn the data object into their type; the base keeps no data. */
    public T parserData(JSONObject data) {
        return null;
    }

    public UCCommonResponse<T> parseNetworkResponse(byte[] body) throws Exception {
        return parseNetworkResponse(new String(body, StandardCharsets.UTF_8));
    }

    public UCCommonResponse<T> parseNetworkResponse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        success = json.optBoolean("success");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            data = parserData(dataJson);
        }
        JSONObject errorJson = json.optJSONObject("error");
        if (errorJson != null) {
            error = new ErrorResp();
            error.code = errorJson.optString("code");
            error.message = errorJson.optString("message");
        }
        return this;
    }
}
