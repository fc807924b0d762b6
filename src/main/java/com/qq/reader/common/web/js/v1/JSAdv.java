/*
 * Turns JavaScript calls into empty messages, codes 65540 and 65539, on the Handler given at
 * construction; showAdv accepts a string and does nothing.
 */
package com.qq.reader.common.web.js.v1;

import android.os.Handler;

import com.qq.reader.web.js.core.JsBridge;

public class JSAdv extends JsBridge.JsHandler {
    public static final String LOG_TAG = "JSAdv";
    private Handler mhandler = null;

    public JSAdv(Handler mhandler) {
        this.mhandler = mhandler;
    }

    public void showAdv(String str) {
    }

    public void closerefresh() {
        this.mhandler.sendEmptyMessage(65540);
    }

    public void closeAdv() {
        this.mhandler.sendEmptyMessage(65539);
    }
}
