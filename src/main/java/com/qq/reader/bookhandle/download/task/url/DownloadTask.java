package com.qq.reader.bookhandle.download.task.url;

public class DownloadTask {
}
