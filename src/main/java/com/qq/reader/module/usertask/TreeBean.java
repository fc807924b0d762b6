/*
 * Plain data holder for the tree state: level, age, pick flag, wait interval, first-entry and
 * login flags, and a response timestamp. It holds no logic, and each field is read and written
 * through its own accessors.
 */
package com.qq.reader.module.usertask;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * 精力神树
 */
public class TreeBean extends BaseEntity {

    /**
     * Starts at 1, not 0, so a level that is never set reads as the first level.
     */
    private int treeLevel = 1;

    private boolean pickFlag = false;

    // 打开精力神树的时间间隔
    private long pickTimeWait;

    private int treeAge;

    // 首次进入精力神树标识，
    private boolean firstEnterFlag;

    // 响应时间，默认取对象创建时的本地时间
    private long currentReponseTime = System.currentTimeMillis();

    private boolean isLogin;

    public int getTreeLevel() {
        return treeLevel;
    }

    public void setTreeLevel(int treeLevel) {
        this.treeLevel = treeLevel;
    }

    public boolean isPickFlag() {
        return pickFlag;
    }

    public void setPickFlag(boolean pickFlag) {
        this.pickFlag = pickFlag;
    }

    public int getTreeAge() {
        return treeAge;
    }

    public void setTreeAge(int treeAge) {
        this.treeAge = treeAge;
    }

    public boolean isFirstEnterFlag() {
        return firstEnterFlag;
    }

    public void setFirstEnterFlag(boolean firstEnterFlag) {
        this.firstEnterFlag = firstEnterFlag;
    }

    public long getPickTimeWait() {
        return pickTimeWait;
    }

    /**
     * This field has no setter, so among these accessors only its initial value is ever returned.
     */
    public long getCurrentReponseTime() {
        return currentReponseTime;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setPickTimeWait(long pickTimeWait) {
        this.pickTimeWait = pickTimeWait;
    }

}
