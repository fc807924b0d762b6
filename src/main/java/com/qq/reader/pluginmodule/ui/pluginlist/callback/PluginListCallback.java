package com.qq.reader.pluginmodule.ui.pluginlist.callback;

import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.entity.PluginListListener;

import java.util.List;

/**
 * What PluginListLoader reports: the plug-in types and the plug-ins, each stored before it is
 * reported, or that the server could not be read.
 */
public interface PluginListCallback {
    void onUpdateTypeSuccess(List<PluginListListener> pluginList);

    void onUpdateSuccess(List<PluginInfo> pluginList);

    void onUpdateTypeError();

    void onUpdateError();
}
