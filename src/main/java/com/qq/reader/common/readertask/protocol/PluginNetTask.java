/*
 * Fetches plugin information for a plugin id and version, with the common parameters as headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;

import java.util.HashMap;

public class PluginNetTask extends ReaderProtocolJSONTask {

    public PluginNetTask(TaskCallback taskCallback, String pluginId, String version) {
        super(taskCallback);
        // Both values are trimmed and appended only when both are present; if either is null the
        // bare PLUGIN_URL is used. For id abc and version 2.0 the URL ends in abc&version=2.0, so
        // PLUGIN_URL itself supplies everything before the id.
        if (pluginId != null && version != null) {
            mUrl = ApiUrls.PLUGIN_URL + pluginId.trim() + "&version=" + version.trim();
        } else {
            mUrl = ApiUrls.PLUGIN_URL;
        }
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
