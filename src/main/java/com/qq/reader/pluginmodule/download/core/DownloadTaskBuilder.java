package com.qq.reader.pluginmodule.download.core;

public class DownloadTaskBuilder {
}
