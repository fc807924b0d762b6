package com.qq.reader.plugin.audiobook;

/**
 * One chapter of an online audiobook: book id, chapter id and the audio file's format (e.g.
 * "mp3"), which name its downloaded file.
 */
public class MusicOnlineTag {
    private final String bid;
    private final long cid;
    private final String fileFormat;

    public MusicOnlineTag(String bid, long cid, String fileFormat) {
        this.bid = bid;
        this.cid = cid;
        this.fileFormat = fileFormat;
    }

    public String getBid() {
        return bid;
    }

    public long getCid() {
        return cid;
    }

    public String getFileFormat() {
        return fileFormat;
    }
}
