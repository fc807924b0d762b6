package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Casts one of the signed-in user's month tickets for a book, at a chapter (beside VoteTypeQueryTask,
 * which asks which votes the book takes); the answer carries the tickets left ("leftMTicket").
 */
public class MonthTicketVoteTask extends ReaderProtocolJSONTask {

    public MonthTicketVoteTask(long bookId, int chapterId, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "vote/month?bid=" + bookId + "&cid=" + chapterId;
    }
}
