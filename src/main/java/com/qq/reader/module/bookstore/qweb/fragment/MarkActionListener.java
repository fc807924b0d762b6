package com.qq.reader.module.bookstore.qweb.fragment;

import com.qq.reader.common.mark.Mark;

/** Hears taps and long taps on a bookmark of a list. */
public interface MarkActionListener {
    void onMarkClick(Mark mark);

    void onMarkLongClick(Mark mark);
}
