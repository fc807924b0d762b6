package com.qq.reader.readengine.search;

public class ReaderPageTextSearcher {
}
