package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSGoToWeb": a page opens another page in a new web screen (an in-app link goes to
 * its screen).
 */
public class JSGoToWeb extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSGoToWeb(Activity act) {
        mAct = act;
    }

    public void goToWeb(String url) {
        mAct.runOnUiThread(() -> {
            if (UrlRouter.isQurl(url)) {
                UrlRouter.route(mAct, url);
            } else {
                QurlJumper.openWebPage(mAct, url, null);
            }
        });
    }
}
