package com.qq.reader.common.readertask.protocol;

import android.net.Uri;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class SearchAutoCompleteTask extends ReaderProtocolJSONTask
{

    public SearchAutoCompleteTask(ReaderProtocolTaskListener listener, String key)
    {
        super(listener);
        // The search key is URL encoded and appended to the rent host.
        mUrl = (new StringBuilder()).append(ServerUrls.rentHost).append("search/match?").append("key=").append(Uri.encode(key)).toString();
    }
}
