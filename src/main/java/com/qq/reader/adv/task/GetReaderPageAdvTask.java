/*
 * Builds the POST request for the advertisements shown on the reader page of one book. The URL
 * carries the channel, the user's sex preference and the given book id, all fixed when the task is
 * constructed.
 */
package com.qq.reader.adv.task;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class GetReaderPageAdvTask extends ReaderProtocolJSONTask {
    /**
     * The "" default is overwritten in the constructor. Passing a null bid appends the text "null"
     * to the URL.
     */
    private String mBid = "";

    public GetReaderPageAdvTask(ReaderProtocolTaskListener readerProtocolTaskListener, String bid) {
        super(readerProtocolTaskListener);
        this.mUrl = ServerUrls.readerPageAdvUrl + "?channel=" + CommonUtility.getChannelId();
        this.mUrl += "&sex=" + CommonConfig.getWebUserLike();
        this.mBid = bid;
        String url = this.mUrl;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        stringBuilder.append("&bid=");
        stringBuilder.append(this.mBid);
        this.mUrl = stringBuilder.toString();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
