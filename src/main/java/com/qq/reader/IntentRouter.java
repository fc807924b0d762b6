package com.qq.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

/**
 * Opens the reader for an intent that carries a book mark (com.qq.reader.mark) or views a book
 * file; an audio book's mark opens the player, which starts where the mark left off.
 */
public class IntentRouter {
    private static final String READER_PAGE = "com.qq.reader.activity.ReaderPageActivity";

    public static void route(Intent intent, Context context) {
        if (intent == null || context == null) {
            return;
        }
        Mark mark = intent.getParcelableExtra("com.qq.reader.mark");
        if (mark != null && mark.getType() == Mark.TYPE_TING) {
            QurlJumper.openAudioPlayer(context instanceof Activity ? (Activity) context : null, mark.getBookId(), null);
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
