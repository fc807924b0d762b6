package com.qq.reader.bookhandle.download.audio;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Asks which chapters of an audio book sold by chapter the user has bought (their ids, "cids",
 * as a list of ids and ranges such as "1-3,5").
 */
public class QueryAudioChapterBuyInfoTask extends ReaderProtocolJSONTask {
    public QueryAudioChapterBuyInfoTask(long bookId, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.queryChapterBuyInfoUrl + "bid=" + bookId;
    }
}
