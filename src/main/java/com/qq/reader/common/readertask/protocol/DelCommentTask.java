/*
 * Deletes a comment on a book, passing book id, comment id and ctype in the query string.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class DelCommentTask extends ReaderProtocolJSONTask {
    public DelCommentTask(String bid, String commentid, int ctype) {
        super();
        mUrl = ServerUrls.DEL_COMMENT_URL + "bid=" + bid + "&commentid=" + commentid + "&ctype=" + ctype;
    }
}
