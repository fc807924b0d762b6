package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Agrees (type 0) or disagrees (type 1) with one reply of a topic's discussion, by book and reply
 * id (beside ParaiseTask, which agrees with a book comment); the answer's code 0 is done.
 */
public class TopicPraiseTask extends ReaderProtocolJSONTask {

    public TopicPraiseTask(ReaderProtocolTaskListener listener, long bid, String replyId, int type) {
        super(listener);
        mUrl = ServerUrls.COMMENT_SERVER_URL + "comment/agreereply?bid=" + bid + "&replyid=" + replyId + "&agree=" + type;
    }
}
