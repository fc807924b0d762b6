package com.qq.reader.stat.chapter;

public class ChapterReadStat {
}
