/*
 * Builds a GET request asking which vote kinds a book accepts, with the book id appended as a
 * number. It takes a ReaderJSONNetTaskListener instead of the plain protocol listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

/** Asks which votes (monthly ticket, recommendation, reward) a book takes. */
public class VoteTypeQueryTask extends ReaderProtocolJSONTask {

    public VoteTypeQueryTask(long bookId, ReaderJSONNetTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "vote/type?bid=" + bookId;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
