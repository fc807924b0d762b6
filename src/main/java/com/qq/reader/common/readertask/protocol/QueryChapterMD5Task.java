/*
 * Builds a JSON protocol task that asks the common API host for a chapter's MD5.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class QueryChapterMD5Task extends ReaderProtocolJSONTask
{

    public QueryChapterMD5Task(long bookId, int chapterId)
    {
        // Book 5 and chapter 3 give commonApiHost followed by chaptermd5?bid=5&cid=3.
        mUrl = ServerUrls.commonApiHost + "chaptermd5?bid=" + bookId + "&cid=" + chapterId;
    }
}
