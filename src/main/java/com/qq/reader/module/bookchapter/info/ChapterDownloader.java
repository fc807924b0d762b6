package com.qq.reader.module.bookchapter.info;

public class ChapterDownloader {
}
