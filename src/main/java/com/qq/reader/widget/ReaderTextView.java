package com.qq.reader.widget;

public class ReaderTextView {
}
