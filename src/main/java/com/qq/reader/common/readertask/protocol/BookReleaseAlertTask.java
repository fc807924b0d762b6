package com.qq.reader.common.readertask.protocol;

import android.net.Uri;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Asks to be told when a book the search didn't find comes to the store (the search screens'
 * "tell me when it comes" dialog), by its name and, if given, its author; the answer's code 0 is
 * done, else its errmsg says why. No code names the server's address for it: the path is this
 * build's, after the other tasks' BASE_URL + path form.
 */
public class BookReleaseAlertTask extends ReaderProtocolJSONTask {

    public BookReleaseAlertTask(String bookName, String authorName, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "search/releaseAlert?bookName=" + Uri.encode(bookName == null ? "" : bookName)
                + "&authorName=" + Uri.encode(authorName == null ? "" : authorName);
    }
}
