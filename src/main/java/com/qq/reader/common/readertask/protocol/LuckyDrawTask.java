package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Draws this week's lucky-draw prize of a user who signed in all seven days (results.prize,
 * pcount, needaddress).
 */
public class LuckyDrawTask extends ReaderProtocolJSONTask {

    public LuckyDrawTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.mainV8Url + "usersign/native/lottery";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
