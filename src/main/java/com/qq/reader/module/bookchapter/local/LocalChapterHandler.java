package com.qq.reader.module.bookchapter.local;

public class LocalChapterHandler {
}
