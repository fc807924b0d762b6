/*
 * Asks the update endpoint whether a newer app version exists by sending the single parameter
 * action=checkupdate.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import java.util.HashMap;

/**
 * 检查更新的网络请求
 */
public class AppUpdateTask extends ReaderProtocolJSONTask {

    public AppUpdateTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.APP_UPDATE_URL;
    }

    @Override
    public HashMap<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "checkupdate");
        return map;
    }
}
