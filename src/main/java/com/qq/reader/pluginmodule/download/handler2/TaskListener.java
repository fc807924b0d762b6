package com.qq.reader.pluginmodule.download.handler2;

import com.qq.reader.pluginmodule.download.entity.PluginInfo;

/**
 * 插件下载接口
 */
public interface TaskListener {
    /**
     * 插件状态变化时的回调
     * @param task 下载的节点
     */
    void onTaskChanged(PluginInfo task);
}
