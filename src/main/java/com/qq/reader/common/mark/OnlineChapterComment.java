package com.qq.reader.common.mark;

public class OnlineChapterComment {
}
