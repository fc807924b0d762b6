package com.qq.reader.pluginmodule.download.manager;

public class PluginDownloadManager {
}
