package com.qq.reader.bookhandle.chapter.local;

public class ChapterFileReader {
}
