/*
 * Handles plugins bundled with the app, which have no files: whether one is present is a per-id
 * flag in PluginConfig. needsRepair sets the flag and marks the plugin installed, isReady clears
 * the flag and marks it idle, and both path methods return null.
 */
package com.qq.reader.pluginmodule.download.handler;

import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.prefs.PluginConfig;

/**
 * 内置插件的Handler
 */
public class InternalPluginHandler extends BasePluginHandler {
    /**
     * Unlike the other handlers, this constructor does not sync with local data.
     */
    public InternalPluginHandler(PluginInfo pluginInfo, TaskListener progressListener) {
        super(pluginInfo, progressListener);
    }

    @Override
    public boolean isExist() {
        // If the flag is unset but the repository record shows download status 6, the flag is set
        // and the plugin counts as present.
        boolean actExist = PluginConfig.isInternalPlugin(task.getPluginId());
        if (!actExist){
            PluginInfo plugin = PluginRepository.getInstance().getPluginById(task.getPluginId());
            if (plugin != null && plugin.getDownloadStatus() == 6){
                PluginConfig.setInternalPlugin(task.getPluginId(), true);
                actExist = true;
            }
        }
        return actExist;
    }

    @Override
    public boolean isInstalled() {
        return isExist();
    }

    @Override
    public boolean isReady() {
        PluginConfig.setInternalPlugin(task.getPluginId(), false);
        markIdle();
        return true;
    }

    @Override
    public boolean needsRepair() {
        PluginConfig.setInternalPlugin(task.getPluginId(), true);
        markInstalled();
        return true;
    }

    @Override
    public String getPluginPath() {
        return null;
    }

    @Override
    public String getTempPath() {
        return null;
    }

    @Override
    public void cleanup() {

    }
}
