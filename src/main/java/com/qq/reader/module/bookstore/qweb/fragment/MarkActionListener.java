package com.qq.reader.module.bookstore.qweb.fragment;

/**
 * Taps on a bookmark or note of a book's list.
 */
public interface MarkActionListener {
    void onRemarkClick(Object mark);

    void onRemarkLongClick(Object mark);
}
