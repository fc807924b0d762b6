/*
 * Builds a JSON protocol request to the new-user check-entrance path under the base server URL,
 * reporting to the given listener.
 */
package com.qq.reader.module.bookstore.dataprovider.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class CheckNewcomerTask extends ReaderProtocolJSONTask {
    public CheckNewcomerTask(ReaderProtocolTaskListener listener) {
        super(listener);
        this.mUrl = ServerUrls.BASE_URL + "coop-new-user/check-entrance";
    }
}
