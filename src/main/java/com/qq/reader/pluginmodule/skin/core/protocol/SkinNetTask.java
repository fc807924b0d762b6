/*
 * Creates a JSON protocol task for a skin endpoint by joining the skin base URL with a
 * caller-given relative URL.
 */
package com.qq.reader.pluginmodule.skin.core.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class SkinNetTask extends ReaderProtocolJSONTask {
    public SkinNetTask(ReaderProtocolTaskListener listener, String urlString) {
        super(listener);
        // trim() strips surrounding whitespace before joining, and a null urlString throws
        // NullPointerException here in the constructor.
        mUrl = ServerUrls.SKIN + urlString.trim();
    }
}
