package com.qq.reader.share.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.book.R;
import com.qq.reader.common.utils.ServerUrls;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * Sharing through the system's share sheet (the "more" choice of the share dialog).
 */
public class BookSnsComm {
    private static final String TAG = "BookSnsComm";

    /** Shares a book: its title and the address of its page. */
    public static void shareBook(Activity activity, String title, String url) {
        String text = (title == null ? "" : title) + (TextUtils.isEmpty(url) ? "" : " " + url);
        share(activity, text, null);
    }

    /** Shares a book by its id: the address of its page. */
    public static void shareBook(Context context, String bookId) {
        if (context instanceof Activity) {
            shareBook((Activity) context, null, ServerUrls.BOOK_SHARE_URL + bookId);
        }
    }

    /** Shares a text, with the picture at picPath when there is one. */
    public static void shareWebPage(Activity activity, String picPath, String content) {
        share(activity, content, picPath);
    }

    private static void share(Activity activity, String text, String picPath) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }
}
