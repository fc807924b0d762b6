/*
 * Posts a reply to a book comment, or to an existing reply, with every parameter placed in the
 * query string and the given text wrapped as the request body. The task key combines URL and body,
 * so two tasks compare equal only when both match; login is required and the request is gzipped.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class AddReplyTask extends ReaderProtocolJSONTask {

    public AddReplyTask(String bookId, int replytype, String commentId, String replyId, String replyUserId, String requestStr, long signal, int channelCode, long stickChapter, int platform) {
        // A replytype of 1 targets another reply, so the URL carries replyid and replyuid. Any
        // other value targets the comment itself and carries chapterid from channelCode instead.
        // Both branches append signal, ctype and chapterUuid.
        if (replytype == 1) {
            mUrl = ServerUrls.REPLY_ADD_URL + "bid=" + bookId + "&replytype=" + replytype + "&commentid=" + commentId + "&replyid=" + replyId
                    + "&replyuid=" + replyUserId + "&signal=" + signal + "&ctype=" + platform + "&chapterUuid=" + stickChapter;
            mRequest = wrapJsonData(requestStr);
        } else {
            mUrl = ServerUrls.REPLY_ADD_URL + "bid=" + bookId + "&replytype=" + replytype + "&commentid=" + commentId
                    + "&signal=" + signal + "&chapterid=" + channelCode + "&ctype=" + platform + "&chapterUuid=" + stickChapter;
            mRequest = wrapJsonData(requestStr);
        }
    }

    /**
     * Replacing the body also changes generateTaskKey, and with it the result of isSameKindofTask.
     */
    public void setRequest(String request) {
        mRequest = request;
    }

    @Override
    public String generateTaskKey() {
        // Joins URL and body. For example, the same URL posted with two different texts gives two
        // distinct keys.
        return mUrl + mRequest;
    }

    @Override
    public boolean isSameKindofTask(ReaderTask task) {
        // Only an AddReplyTask with an equal key (URL and body) counts as the same kind.
        if (!(task instanceof AddReplyTask))
            return false;
        // A task whose URL is still null never matches any other task.
        return mUrl != null && generateTaskKey().equals(((AddReplyTask) task).generateTaskKey());
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public boolean isRequestGzip() {
        return true;
    }
}
