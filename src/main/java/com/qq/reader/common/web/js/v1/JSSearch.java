package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSSearch": a page opens the search for a keyword.
 */
public class JSSearch extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSSearch(Activity act) {
        mAct = act;
    }

    public void search(String keyword) {
        mAct.runOnUiThread(() -> QurlJumper.openSearch(mAct, null, keyword, null, "web"));
    }
}
