package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSbookshelf": whether a book is on the shelf, and the way to the shelf.
 */
public class JSbookshelf extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSbookshelf() {
        mAct = null;
    }

    public JSbookshelf(Activity act) {
        mAct = act;
    }

    public String isInBookshelf(String bid) {
        return String.valueOf(MarkDbHandler.getInstance().getMark(bid, true) != null);
    }

    public void openBookshelf() {
        if (mAct != null) {
            mAct.runOnUiThread(() -> QurlJumper.openMainTab(mAct, 0, null));
        }
    }
}
