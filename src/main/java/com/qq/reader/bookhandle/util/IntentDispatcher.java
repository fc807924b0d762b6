package com.qq.reader.bookhandle.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qq.reader.common.mark.Mark;
import com.tencent.mars.xlog.Log;

/**
 * Hands on the intent a book was last opened with (the reader page with read_type 2, the audio
 * player with read_type 1): it is kept as the app's last reading entry, with the book it opened,
 * so that this book can be opened again the same way.
 */
public class IntentDispatcher {
    private static final String TAG = "IntentDispatcher";
    private static final String PREFS = "last_read_entry";

    /** Runs on a worker task; an intent without a read type is not a reading entry. */
    public static void dispatch(Intent intent, Context context) {
        if (intent == null || context == null || !intent.hasExtra("read_type")) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            editor.putString("intent", intent.toUri(Intent.URI_INTENT_SCHEME));
            editor.putInt("read_type", intent.getIntExtra("read_type", 0));
            Mark mark = intent.getParcelableExtra("com.qq.reader.mark");
            if (mark != null) {
                editor.putLong("book_id", mark.getBookId());
                editor.putString("book_name", mark.getBookName());
            }
            editor.putLong("time", System.currentTimeMillis());
            editor.apply();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }
}
