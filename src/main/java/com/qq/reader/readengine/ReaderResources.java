package com.qq.reader.readengine;

import com.oppo.book.R;

/**
 * The reader's resource ids, pointing at the generated R.
 */
public final class ReaderResources {
    public static final class array {
        public static final int title_size_array = R.array.title_size_array;
    }
}
