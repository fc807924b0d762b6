/*
 * Sets up a JSON protocol task whose URL asks for extra information about one chapter of a book.
 */
package com.qq.reader.bookhandle.protocol.booktask;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import java.util.List;

public class QueryChapterMoreInfoTask extends ReaderProtocolJSONTask {
    public QueryChapterMoreInfoTask(String bookId, List<Integer> chapterIds, long chapterUuid) {
        // Only the first chapter id is sent, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        this.mUrl = ServerUrls.chapterMoreInfoUrl + "bid=" + bookId + "&cid=" + String.valueOf(chapterIds.get(0)) + "&chapterUuid=" + chapterUuid;
    }
}
