/*
 * Holds one row of the plugin list: the plugin type it shows plus two flags, both false until set,
 * which the list screen fills in and the adapter reads to choose the red dot and status text.
 */
package com.qq.reader.pluginmodule.ui.pluginlist;

import com.qq.reader.pluginmodule.download.entity.PluginListListener;

public class PluginItem {
    private PluginListListener plugin;
    private boolean installed = false;
    private boolean hasUpdate = false;

    public PluginItem() {

    }

    public PluginListListener getPlugin() {
        return plugin;
    }

    public void setPlugin(PluginListListener plugin) {
        this.plugin = plugin;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
