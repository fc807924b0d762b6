package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class SearchAutoCompleteTask extends ReaderProtocolJSONTask
{

    public SearchAutoCompleteTask(ReaderProtocolTaskListener readerprotocoltasklistener, String s)
    {
        super(readerprotocoltasklistener);
        // The search key is appended to the rent host without URL encoding.
        mUrl = (new StringBuilder()).append(ServerUrls.rentHost).append("search/match?").append("key=").append(s).toString();
    }
}
