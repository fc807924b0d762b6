package com.qq.reader.bookhandle.download.task;

public class BookDownloadTask {
}
