/*
 * Starts from the success code and message, lets setCode and setMessage replace them and addResult
 * collect fields into data, and on build writes all three into a fresh JSON object; each setter
 * returns the builder for chaining.
 */
package com.heytap.webview.extension.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JS API answer: {"code": .., "msg": .., "data": {added results}}.
 */
public class JsApiResponseBuilder {

    /**
     * Package-private keys that JsApiResponse also uses, so plain and built answers share the same
     * field names.
     */
    static final String KEY_CODE = "code";
    static final String KEY_MESSAGE = "msg";
    static final String KEY_DATA = "data";

    private int code = JsApiResponse.SUCCESS.code();
    private String message = JsApiResponse.SUCCESS.message();
    private final JSONObject data = new JSONObject();

    public static JsApiResponseBuilder newBuilder() {
        return new JsApiResponseBuilder();
    }

    public JsApiResponseBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public JsApiResponseBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A key added twice keeps the last value; a put that throws is skipped silently.
     */
    public JsApiResponseBuilder addResult(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    /**
     * data is always present, even when empty, as in {"code":0,"msg":"success","data":{}}.
     */
    public JSONObject build() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_CODE, code);
            object.put(KEY_MESSAGE, message);
            object.put(KEY_DATA, data);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
