/*
 * Builds a JSON protocol task that queries a book's intro by filling the QUERY_BOOK_INTRO_URL
 * template with four values: book id, version, store id and book type.
 */
package com.qq.reader.share;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class QueryBookIntroTask extends ReaderProtocolJSONTask
{
    public QueryBookIntroTask(ReaderProtocolTaskListener listener, String bid)
    {
        super(listener);
        // The string form supplies only the id and fills version, store id and book type with 0.
        mUrl = String.format(ServerUrls.QUERY_BOOK_INTRO_URL, bid, 0, 0, 0);
    }
    
    public QueryBookIntroTask(ReaderProtocolTaskListener listener,long bid,long version,long storeId,long bookType)
    {
        super(listener);
        mUrl =  String.format(ServerUrls.QUERY_BOOK_INTRO_URL, bid, version, storeId,bookType);
    }
    
	// 说明： -100 查询书籍属性
	public static final int QUERYBOOKINFO_TID_BOOKTYPE = -100;

	// 说明： -101 同步章节信息
	public static final int QUERYBOOKINFO_TID_SYNC_CHAPTERINFO = -101;

    @Override
    protected boolean interuptNoConn()
    {
        return true;
    }
}
