package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Lists the gifts of this week's lucky draw (results.gifts: id, itemId, name).
 */
public class GiftQueryTask extends ReaderProtocolJSONTask {

    public GiftQueryTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.mainV8Url + "usersign/native/gifts";
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
