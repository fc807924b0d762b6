package com.qq.reader.route.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Sharing of books (route /share/shareMoudleService).
 */
public interface ShareService extends IProvider {

    void showShareDialog(Activity activity, String bookId, String bookName);

    void showShareDialog(Activity activity, String bookId, String bookName, boolean isListenBook);

    void shareBook(Context context, String bookId);

    /**
     * True when the result belongs to a share that was started.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
