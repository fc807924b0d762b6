package com.qq.reader.module.bookshelf;

import com.qq.reader.common.mark.Mark;

/**
 * Told when the update tag of a book on the shelf (new chapters since it was last read) changed.
 */
public interface OnlineTagListener {
    void onOnlineTagChanged(Mark mark);
}
