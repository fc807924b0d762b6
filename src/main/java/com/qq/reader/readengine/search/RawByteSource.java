package com.qq.reader.readengine.search;

import com.qq.reader.readengine.fileparse.TextBookFile;

/**
 * The text of a book kept as raw UTF-16LE (encoding 100, as the UMD reader stores it): read as a
 * file from its first byte, with no byte-order mark to skip.
 */
public class RawByteSource extends FileByteSource {
    public RawByteSource(TextBookFile bookFile, String encoding) {
        super(bookFile, encoding, 0L);
    }
}
