package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.content.Intent;

import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSSns": a page shares a text (title and address) through the apps of the device.
 */
public class JSSns extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSSns(Activity act) {
        mAct = act;
    }

    public void share(String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        mAct.runOnUiThread(() -> mAct.startActivity(Intent.createChooser(intent, title)));
    }
}
