package com.qq.reader.cservice.cloud;

import com.qq.reader.common.bookmark.ChapterInfo;

import java.util.List;

/**
 * The server's answer to a note sync: resultCode below 0 is a failure (-1000: not signed in),
 * notes the notes it returned, each with its status (ok, conflict, deleted).
 */
public class CloudNoteSyncResult {
    public int resultCode;
    public List<ChapterInfo> notes;
}
