/*
 * Implements the ShareService route by delegating: dialog requests build a new ShareDialog on each
 * call, book sharing goes to BookSnsComm, and activity results go to QQShareManager.
 */
package com.qq.reader.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qq.reader.route.share.ShareService;
import com.qq.reader.share.sns.BookSnsComm;

public class ShareHandler implements ShareService {
    @Override
    public void showShareDialog(Activity activity, String bookId, String bookName) {
        // A fresh dialog is made on every call, so no state carries over between shares.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setBookInfo(bookId, bookName);
        shareDialog.show();
    }

    @Override
    public void shareBook(Context context, String bookId) {
        BookSnsComm.shareBook(context, bookId);
    }

    @Override
    public void showShareDialog(Activity activity, String bookId, String bookName, boolean isListenBook) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setBookInfo(bookId, bookName);
        // Same as the two-argument form, plus the listen-book flag, which is set before showing.
        shareDialog.setListenBook(isListenBook);
        shareDialog.show();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are all sent to QQShareManager, which reports whether it handled the
        // request code.
        return com.qq.reader.share.qq.QQShareManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing; this handler keeps no state to initialise.
     */
    @Override
    public void init(Context context) {
    }
}
