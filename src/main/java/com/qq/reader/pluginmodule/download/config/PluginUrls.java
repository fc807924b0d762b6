package com.qq.reader.pluginmodule.download.config;

public class PluginUrls {
}
