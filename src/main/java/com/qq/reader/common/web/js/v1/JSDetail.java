/*
 * Lets page script open a book's detail page on the UI thread; the one-argument form passes no
 * stat info.
 */
package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSDetail": opens a book's detail page.
 */
public class JSDetail extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSDetail(Activity act) {
        mAct = act;
    }

    public void detail(String bid) {
        detail(bid, null);
    }

    public void detail(String bid, String statInfo) {
        mAct.runOnUiThread(() -> QurlJumper.openBookDetail(mAct, bid, statInfo, null, null));
    }
}
