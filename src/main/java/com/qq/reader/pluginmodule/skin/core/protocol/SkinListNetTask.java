/*
 * Prepares a JSON protocol task that requests a skin listing from the skin list base URL joined
 * with a caller-supplied path.
 */
package com.qq.reader.pluginmodule.skin.core.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class SkinListNetTask extends ReaderProtocolJSONTask {
    public SkinListNetTask(ReaderProtocolTaskListener listener, String path) {
        super(listener);
        // The path is concatenated as given, with no trimming or encoding, unlike SkinNetTask,
        // which trims its argument.
        mUrl = ServerUrls.SKIN_LIST + path;
    }
}
