/*
 * Requests a book's intro by filling the four-argument bookIntroUrl template. One constructor
 * takes a string book id and zeros; the other takes four longs.
 */
package com.qq.reader.bookhandle.common.readertask;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class QueryBookIntroTask extends ReaderProtocolJSONTask {
    public static final int QUERYBOOKINFO_TID_BOOKTYPE = -100;
    public static final int QUERYBOOKINFO_TID_SYNC_CHAPTERINFO = -101;

    public QueryBookIntroTask(ReaderProtocolTaskListener readerProtocolTaskListener, String bookId) {
        super(readerProtocolTaskListener);
        // The string id fills the first slot and the other three slots get 0. The long constructor
        // below fills all four slots in order, so (5, 1, 2, 3) formats 5, 1, 2 and 3 into the
        // template.
        this.mUrl = String.format(ServerUrls.bookIntroUrl, new Object[]{bookId, 0, 0, 0});
    }

    public QueryBookIntroTask(ReaderProtocolTaskListener readerProtocolTaskListener, long j, long j2, long j3, long j4) {
        super(readerProtocolTaskListener);
        this.mUrl = String.format(ServerUrls.bookIntroUrl, new Object[]{Long.valueOf(j), Long.valueOf(j2), Long.valueOf(j3), Long.valueOf(j4)});
    }

    @Override
    protected boolean interuptNoConn() {
        return true;
    }
}
