/*
 * Keeps the Activity passed at construction; its choose method takes a string and performs no
 * action.
 */
package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.web.js.core.JsBridge;

public class JSBuyChapters extends JsBridge.JsHandler {
    private Activity mAct;

    public JSBuyChapters(Activity activity) {
        this.mAct = activity;
    }

    public void choose(String str) {
    }
}
