/*
 * Shelf operations: delete a book, test membership by id, and export the shelf as JSON.
 */
package com.qq.reader.cservice.onlineread;

import android.os.Handler;

import com.qq.reader.common.mark.Mark;

public interface BookShelfStore {

    void deleteBook(Mark mark, boolean isDel, Handler handler);

    boolean isBookOnShelf(long markId);

    String exportBookListJson();
}
