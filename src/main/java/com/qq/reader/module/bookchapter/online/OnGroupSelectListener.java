package com.qq.reader.module.bookchapter.online;

/**
 * A group of the batch chooser is to be opened (expand) or closed.
 */
public interface OnGroupSelectListener {
    void onGroupSelect(int groupPosition, boolean expand);
}
