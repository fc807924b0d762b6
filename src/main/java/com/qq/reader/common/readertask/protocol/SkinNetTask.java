/*
 * Reuses the plugin task but points it at SKIN_URL with only the trimmed plugin id, replacing the
 * URL set by the parent constructor, so the version never reaches the request.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.TaskCallback;

import java.util.HashMap;

public class SkinNetTask extends PluginNetTask {
    public SkinNetTask(TaskCallback taskCallback, String pluginId, String version) {
        super(taskCallback, pluginId, version);
        // pluginId must not be null here, because trim is called on it directly.
        mUrl = ApiUrls.SKIN_URL + pluginId.trim();
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
