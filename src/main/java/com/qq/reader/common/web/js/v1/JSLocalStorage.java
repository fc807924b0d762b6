package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSLocalStorage": values a page keeps on the device under its own keys.
 */
public class JSLocalStorage extends JsBridge.JsHandler {
    private static final String PREFS = "web_local_storage";

    private final SharedPreferences prefs;

    public JSLocalStorage(Activity act) {
        prefs = act.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setItem(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The value of key, or "" when there is none.
     */
    public String getItem(String key) {
        return prefs.getString(key, "");
    }

    public void removeItem(String key) {
        prefs.edit().remove(key).apply();
    }
}
