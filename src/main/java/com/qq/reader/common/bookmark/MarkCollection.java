/*
 * Keeps the ordered list of mark groups and, for each group, its list of marks. It removes a
 * single mark and drops any group that the removal leaves empty.
 */
package com.qq.reader.common.bookmark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkCollection {

    private List<MergedBookMark> groups = new ArrayList<MergedBookMark>();
    /**
     * Keys are MergedBookMark objects, and neither that class nor BookMark overrides equals or
     * hashCode, so lookups match by object identity.
     */
    private Map<MergedBookMark, List<BookMark>> marksByGroup = new HashMap<MergedBookMark, List<BookMark>>();

    public MarkCollection() {

    }

    public MarkCollection(List<MergedBookMark> groups, Map<MergedBookMark, List<BookMark>> marksByGroup) {
        this.groups = groups;
        this.marksByGroup = marksByGroup;
    }

    public List<MergedBookMark> getGroups() {
        return groups;
    }

    public Map<MergedBookMark, List<BookMark>> getMarksByGroup() {
        return marksByGroup;
    }

    /**
     * Returns how many marks remain in the item's group, or 0 when the item has no group. The
     * group must be a key in marksByGroup. When the count reaches 0, the group is removed from
     * both the list and the map.
     */
    public int removeMark(BookMark item) {
        MergedBookMark group = item.getGroup();
        int size = 0;

        if (group != null) {

            marksByGroup.get(group).remove(item);

            size = marksByGroup.get(group).size();
            if (size == 0) {
                groups.remove(group);
                marksByGroup.remove(group);
            }
        }
        return size;

    }

}
