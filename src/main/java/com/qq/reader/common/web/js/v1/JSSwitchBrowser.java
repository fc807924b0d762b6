/*
 * Lets page script close a dialog and open a content page whose URL is a fixed base plus a suffix
 * given by the caller.
 */
package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.content.Intent;

import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.view.BaseDialog;
import com.qq.reader.web.js.core.JsBridge;

public class JSSwitchBrowser extends JsBridge.JsHandler
{
    private static final String BOOK_URL = "book_url";
    private Activity mAct;
    private BaseDialog dialog;

    public JSSwitchBrowser(Activity act, BaseDialog dialog)
    {
        mAct = act;
        this.dialog = dialog;
    }

    public void jumpTo(String urlSuffix)
    {
        // With no activity nothing happens, and the dialog stays open.
        if (mAct == null) return;
        dialog.cancel();
        Intent intent = new Intent();
        intent.putExtra("com.qq.reader.WebContent", ServerUrls.WEB_CONTENT_URL + urlSuffix);
        intent.setClass(mAct, WebBrowserForContents.class);
        // If the content page is already in the task, the activities above it are removed rather
        // than another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mAct.startActivity(intent);
    }
}
