/*
 * Forwards shelf calls to a BookShelfStoreImpl it creates itself. For deletes, it asks the
 * HandlerHolder for a Handler at call time so the store can report completion, and passes null
 * when no holder was given.
 */
package com.qq.reader.cservice.onlineread;

import com.qq.reader.common.mark.Mark;

public class BookShelfProxy {

    private BookShelfStore store;
    private HandlerHolder handlerProvider;

    public BookShelfProxy(HandlerHolder handlerProvider) {
        this.store = new BookShelfStoreImpl();
        this.handlerProvider = handlerProvider;
    }

    public void deleteBook(Mark bookMark, boolean needToDeleteFile) {
        if (handlerProvider != null) {
            store.deleteBook(bookMark, needToDeleteFile, handlerProvider.getHandler());
        } else {
            store.deleteBook(bookMark, needToDeleteFile, null);
        }
    }

    public boolean isBookOnShelf(long bookId) {
        return store.isBookOnShelf(bookId);
    }

    public String exportBookListJson() {
        return store.exportBookListJson();
    }
}
