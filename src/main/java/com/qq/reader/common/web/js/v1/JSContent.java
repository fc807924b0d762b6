package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSContent": a page tells its host that it closed a dialog, opened the monthly
 * VIP or came back online, or asks to close the screen.
 */
public class JSContent extends JsBridge.JsHandler {
    private final Activity mAct;
    private JsContentCallBack callBack;

    public JSContent(Activity act) {
        mAct = act;
    }

    public void setDialogCloseCallBack(JsContentCallBack callBack) {
        this.callBack = callBack;
    }

    public void closeDialog(String url) {
        if (callBack != null) {
            mAct.runOnUiThread(() -> callBack.onDialogClose(url));
        }
    }

    public void openMonthly(String url) {
        if (callBack != null) {
            mAct.runOnUiThread(() -> callBack.onOpenMonthly(url));
        }
    }

    public void backOffline() {
        if (callBack != null) {
            mAct.runOnUiThread(() -> callBack.onBackOffline());
        }
    }

    public void close() {
        if (mAct != null) {
            mAct.finish();
        }
    }

    /**
     * The host of the page.
     */
    public interface JsContentCallBack {
        void onBackOffline();

        void onDialogClose(String url);

        void onOpenMonthly(String url);
    }
}
