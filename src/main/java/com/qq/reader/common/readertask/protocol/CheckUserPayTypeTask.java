/*
 * Checks the user's pay type for one book, inserting the book id into the URL template with
 * String.format.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class CheckUserPayTypeTask extends ReaderProtocolJSONTask {


    public CheckUserPayTypeTask(String bookId, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = String.format(ServerUrls.CHECK_USER_PAY_TYPE_URL, bookId);
    }

}
