/*
 * Parks pending items under integer slot ids so that one caller can store an item and another can
 * claim it once; both methods lock the same instance.
 */
package com.qq.reader.common.monitor;

import java.util.HashMap;

public class ObjectHolder {
    int lastId = 1;
    HashMap<Integer, PendingItem> items = new HashMap();

    public synchronized int add(PendingItem item) {
        // lastId starts at 1 and is raised before use, so the first id handed out is 2.
        this.lastId++;
        this.items.put(Integer.valueOf(this.lastId), item);
        return this.lastId;
    }

    public synchronized PendingItem take(int slotId) {
        PendingItem id = this.items.get(Integer.valueOf(slotId));
        // Because the entry is removed here, a second take of the same slot, or a take of an
        // unknown slot, returns null.
        this.items.remove(Integer.valueOf(slotId));
        return id;
    }
}
