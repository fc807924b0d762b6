/*
 * A bookmark that stands for a named group, collecting the ids of the marks merged into it,
 * starting with the id passed to the constructor.
 */
package com.qq.reader.common.bookmark;

import java.util.ArrayList;

public class MergedBookMark extends BookMark {
    int sequenceCounter = 1;
    ArrayList<Long> markIds = new ArrayList<Long>();

    public MergedBookMark(long markId, String groupName) {
        setName(groupName);
        markIds.add(markId);
    }

    public ArrayList<Long> getMarkIds() {
        return markIds;
    }

    /**
     * Post-increment, so successive calls return 1, 2, 3 and so on.
     */
    public int nextSequence() {
        return sequenceCounter++;
    }

    public void addMarkId(long markId) {
        markIds.add(markId);
    }
}
