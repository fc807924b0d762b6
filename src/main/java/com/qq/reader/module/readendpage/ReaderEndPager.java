package com.qq.reader.module.readendpage;

public class ReaderEndPager {
}
