package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.common.web.WebPageCallback;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSReload": a page asks its host to load it again.
 */
public class JSReload extends JsBridge.JsHandler {
    private final Activity mAct;
    private final WebPageCallback page;

    public JSReload(Activity act, WebPageCallback page) {
        mAct = act;
        this.page = page;
    }

    public void reload() {
        mAct.runOnUiThread(page::reloadPage);
    }
}
