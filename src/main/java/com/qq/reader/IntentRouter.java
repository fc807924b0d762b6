package com.qq.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mars.xlog.Log;

/**
 * Opens the reader for an intent that carries a book mark (com.qq.reader.mark) or views a book
 * file.
 */
public class IntentRouter {
    private static final String READER_PAGE = "com.qq.reader.activity.ReaderPageActivity";

    public static void route(Intent intent, Context context) {
        if (intent == null || context == null) {
            return;
        }
        intent.setClassName(context, READER_PAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.printErrStackTrace("IntentRouter", e, null, null);
        }
    }
}
