/*
 * Lets page script open an online book's chapter list: opendir builds the book's mark, bundles it
 * with a flag marking the request as coming from the web, and routes to the chapter screen on the
 * UI thread.
 */
package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.os.Bundle;

import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "bookdir": opens the chapter list of an online book.
 */
public class JSBookDir extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSBookDir(Activity act) {
        mAct = act;
    }

    public void opendir(String bid) {
        // A bid that is not a decimal long throws NumberFormatException here, before any
        // navigation.
        Mark mark = MarkFactory.markForBook(Long.parseLong(bid));
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.qq.reader.mark", mark);
        bundle.putBoolean("onlineChapterActivityFromWeb", true);
        mAct.runOnUiThread(() -> RouterHelper.navigate(mAct, "/reader/bookChapter/online/onlineChapter", bundle));
    }
}
