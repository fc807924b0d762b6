package com.heytap.webview.extension.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common answers of JS API calls: a code (0 is success) and a message.
 */
public enum JsApiResponse {
    SUCCESS(0, "success"),
    FAILED(-1, "failed"),
    ILLEGAL_ARGUMENT(-2, "illegal argument"),
    UNSUPPORTED_OPERATION(-3, "unsupported operation");

    private final int code;
    private final String message;

    JsApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * {"code": code, "msg": message}, the form every answer has.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put(JsApiResponseBuilder.KEY_CODE, code);
            object.put(JsApiResponseBuilder.KEY_MESSAGE, message);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
