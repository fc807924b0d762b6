/*
 * Lets page script open the reader for a book on the UI thread. The one-argument form passes
 * chapter -1, and so does a chapter id that is not an integer.
 */
package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "readonline": reads a book, from its saved position or at a chapter.
 */
public class JSReadOnline extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSReadOnline(Activity act) {
        mAct = act;
    }

    public void readbook(String bid) {
        mAct.runOnUiThread(() -> QurlJumper.openReader(mAct, bid, -1, -1, null));
    }

    public void readbook(String bid, String chapterId) {
        int chapter;
        try {
            // For example, "12" opens chapter 12, while "abc" or null falls back to -1.
            chapter = Integer.parseInt(chapterId);
        } catch (NumberFormatException e) {
            chapter = -1;
        }
        final int target = chapter;
        mAct.runOnUiThread(() -> QurlJumper.openReader(mAct, bid, target, -1, null));
    }
}
