package com.qq.reader.module.bookstore.qweb.fragment;

public interface MarkActionListener {
}
