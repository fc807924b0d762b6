/*
 * Abstract base for the byte readers that the text search uses: subclasses supply byte reading,
 * the current position, the conversion of match offsets into context byte ranges, text extraction
 * and reset. The search loops while getPosition is below getBookLength.
 */
package com.qq.reader.readengine.search;

import com.qq.reader.readengine.fileparse.TextBookFile;

import java.io.IOException;

/**
 * 文本搜索时按字节读取书籍内容的数据源
 */
public abstract class ByteSource {
    long lastPosition;

    int readCount = 0;
    byte[] buffer;
    int bufferPos;
    /**
     * Starts at -1; getCurrentIndex exposes it, and the search adds 3 to it to get a result's word
     * count.
     */
    int currentIndex = -1;


    String encoding;

    TextBookFile bookFile;

    public ByteSource(TextBookFile bookFile, String encoding) {
        this.bookFile = bookFile;
        this.encoding = encoding;
    }


    /**
     * 根据匹配起点的偏移求上下文起始的字节偏移
     */
    public abstract long toByteOffset(long charOffset);

    /**
     * 根据匹配终点的偏移求上下文结束的字节偏移
     */
    public abstract long toEndByteOffset(long charOffset);

    /**
     * 当前读取位置的字节偏移
     */
    public abstract long getPosition();


    public long getBookLength() {
        return bookFile.getBook().getLength();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    public abstract byte readByte() throws IOException;

    public abstract void reset();


    /**
     * 读取两个字节偏移之间的文本
     *
     * @param startOffset     起始字节偏移
     * @param endOffset       结束字节偏移
     * @param contextStartPos 匹配起点的偏移
     * @return 读取的文本
     */
    public abstract String readText(long startOffset, long endOffset,
                                    long contextStartPos);
}
