package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

/**
 * The hot search rank the search screen shows before a search: the books searched most, the same
 * native page (HotSearchRankPage) the search tool lists; its answer's "bookList" holds them.
 */
public class SearchRankTask extends ReaderProtocolJSONTask {

    public SearchRankTask() {
        super();
        mUrl = ServerUrls.COMMENT_SERVER_URL + "HotSearchRankPage?";
    }
}
