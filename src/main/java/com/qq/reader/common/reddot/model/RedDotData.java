/*
 * Stored state of one red dot: its key, visibility, time, count and a lazily made set of child
 * keys, which RedDotManager shows along with it.
 */
package com.qq.reader.common.reddot.model;

import android.text.TextUtils;

import java.util.HashSet;

/**
 *
 * RedDot Data Model
 */

public class RedDotData {

    private String key;

    //子级数组
    private HashSet<String> childKeys;

    //数量
    private int count;
    //时间
    private long time;
    //显示状态
    private boolean visible = false;

    public String getKey() {
        return key;
    }

    /**
     * "Discovery" is stored here as "discovery", while RedDotManager's map key keeps the original
     * case.
     */
    public void setKey(String key) {
        //转换成小写更方便比较
        this.key = key.toLowerCase();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public HashSet<String> getChildKeys() {
        return childKeys;
    }

    public void addChildKey(String childKey) {
        // Empty or null keys are ignored, and the set is made on the first add, so getChildKeys
        // returns null until then.
        if(TextUtils.isEmpty(childKey)) {
            return;
        }
        if(childKeys == null) {
            childKeys = new HashSet<>();
        }
        childKeys.add(childKey);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
