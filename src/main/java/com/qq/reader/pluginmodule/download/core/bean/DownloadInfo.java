package com.qq.reader.pluginmodule.download.core.bean;

public class DownloadInfo {
}
