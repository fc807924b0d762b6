package com.qq.reader.module.bookchapter;

public class ChapterBaseAdapter {
}
