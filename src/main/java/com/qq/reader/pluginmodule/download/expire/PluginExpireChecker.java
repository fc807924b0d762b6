package com.qq.reader.pluginmodule.download.expire;

public class PluginExpireChecker {
}
