/*
 * Builds a JSON protocol task for extra chapter info, sending the book id, one chapter id and the
 * chapter UUID.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import java.util.List;

public class QueryChapterMoreInfoTask extends ReaderProtocolJSONTask
{

    public QueryChapterMoreInfoTask(String bookId, List<Integer> chapterIds, long chapterUuid)
    {
        // Only the first list entry is sent, so ids [9, 10] give cid=9; an empty list makes get(0)
        // throw.
        mUrl = (new StringBuilder()).append(ServerUrls.chapterMoreInfoUrl).append("bid=").append(bookId).append("&").append("cid=").append(String.valueOf(chapterIds.get(0))).append("&").append("chapterUuid=").append(chapterUuid).toString();
    }
}
