package com.qq.reader.share.local;

import android.app.Activity;

import com.qq.reader.share.sns.BookSnsComm;

/** Sharing a local file the reader has open: it has no page, so only its name is shared. */
public class LocalShareHelper {

    public static void shareLocalBook(Activity activity, String bookName) {
        BookSnsComm.shareBook(activity, bookName, null);
    }
}
