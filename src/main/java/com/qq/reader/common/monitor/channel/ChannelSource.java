package com.qq.reader.common.monitor.channel;

/**
 * Where a book came from: the book (or page) id and the channel information reported with it.
 */
public class ChannelSource {

    private final String sourceId;
    private final String sourceInfo;

    public ChannelSource(String sourceId, String sourceInfo) {
        this.sourceId = sourceId;
        this.sourceInfo = sourceInfo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }
}
