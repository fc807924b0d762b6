/*
 * Wraps a call's JSON arguments, never holding null, and reads typed values with a fallback
 * default for absent keys; parse turns text that is not a JSON object into empty arguments.
 */
package com.heytap.webview.extension.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments of a JS API call, a JSON object.
 */
public class JsApiObject {

    private final JSONObject object;

    public JsApiObject() {
        this(new JSONObject());
    }

    public JsApiObject(JSONObject object) {
        this.object = object != null ? object : new JSONObject();
    }

    /**
     * Arguments that are not a JSON object give an empty one.
     */
    public static JsApiObject parse(String json) {
        try {
            return new JsApiObject(new JSONObject(json));
        } catch (JSONException e) {
            return new JsApiObject();
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // has and isNull make a JSON null fall back too, where optString alone would give the text
        // "null"; {"a": null} with default "x" gives "x", and {"a": 5} gives "5".
        return object.has(key) && !object.isNull(key) ? object.optString(key, defaultValue) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return object.optBoolean(key, defaultValue);
    }

    /**
     * optInt coerces numbers and numeric strings by truncating: {"n": "3.9"} gives 3.
     */
    public int getInt(String key, int defaultValue) {
        return object.optInt(key, defaultValue);
    }

    public JSONObject asObject() {
        return object;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
