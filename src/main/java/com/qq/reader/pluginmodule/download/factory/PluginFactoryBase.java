package com.qq.reader.pluginmodule.download.factory;

/**
 * 插件工厂抽象基类
 */
public abstract class PluginFactoryBase {

}
