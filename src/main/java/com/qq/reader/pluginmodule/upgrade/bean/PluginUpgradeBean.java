package com.qq.reader.pluginmodule.upgrade.bean;

public class PluginUpgradeBean {
}
