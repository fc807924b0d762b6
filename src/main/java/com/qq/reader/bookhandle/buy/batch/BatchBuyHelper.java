package com.qq.reader.bookhandle.buy.batch;

import android.util.LongSparseArray;

/**
 * Whether batch buying (several chapters at once) is offered for a book: 0 no, 1 yes; set from the
 * book's chapter list answer.
 */
public class BatchBuyHelper {
    private static final LongSparseArray<Integer> STATUS = new LongSparseArray<>();

    public static synchronized int queryBatchBuyStatus(long bookId) {
        Integer status = STATUS.get(bookId);
        return status == null ? 0 : status;
    }

    public static synchronized void setBatchBuyStatus(long bookId, int status) {
        STATUS.put(bookId, status);
    }
}
