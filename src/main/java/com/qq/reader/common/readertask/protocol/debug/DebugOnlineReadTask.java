/*
 * A protocol task whose request address comes from the domain configuration entry "dwm_monitors";
 * the listener is handed to the base task.
 */
package com.qq.reader.common.readertask.protocol.debug;

import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderTaskListener;

public class DebugOnlineReadTask extends ReaderProtocolTask {

    public DebugOnlineReadTask(ReaderTaskListener listener) {

        super(listener);

        mUrl = DomainConfig.getDomainConfig().optString("dwm_monitors");

    }

}
