package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Agrees with (likes) a book comment, by book, comment id and comment type (as DelCommentTask
 * names a comment); the answer's code 0 is done, 1 already agreed.
 */
public class ParaiseTask extends ReaderProtocolJSONTask {

    public ParaiseTask(ReaderProtocolTaskListener listener, long bid, String commentId, int ctype) {
        super(listener);
        mUrl = ServerUrls.COMMENT_SERVER_URL + "comment/agree?bid=" + bid + "&commentid=" + commentId + "&ctype=" + ctype;
    }
}
