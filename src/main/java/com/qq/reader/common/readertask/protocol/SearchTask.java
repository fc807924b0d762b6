/*
 * Runs a keyword search against a fixed search address, with the common parameters as headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;

import android.net.Uri;

import java.util.HashMap;

/**
 * Searches by keyword and page stamp; the keyword is URL-encoded before it is appended.
 */
public class SearchTask extends ReaderProtocolJSONTask {
    public SearchTask(TaskCallback readerTaskListener, String keyword, int pageStatmp) {
        super(readerTaskListener);
        // Uri.encode escapes spaces and reserved characters, so "a b&c" becomes a%20b%26c and
        // cannot add query parameters; the page stamp is appended as a plain decimal.
        mUrl = "http://books.example/5_1/search?key=" + Uri.encode(keyword) + "&pagestamp=" + pageStatmp;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
