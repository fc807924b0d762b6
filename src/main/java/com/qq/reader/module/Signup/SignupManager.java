/*
 * Keeps sign-in state shared across screens in one lazily created instance: the last SignInfo, the
 * lucky draw item list and an already-signed flag, read and written through plain getters and
 * setters. release drops the static reference, so the next getInstance builds a fresh object with
 * alreadySigned false and both SignInfo and the item list null.
 */
package com.qq.reader.module.Signup;

import com.qq.reader.common.storage.ReaderCacheBase;
import com.qq.reader.module.Signup.bean.LuckyDrawItem;
import com.qq.reader.module.Signup.bean.SignInfo;

import java.util.ArrayList;

public class SignupManager extends ReaderCacheBase {
    private static volatile SignupManager instance;
    private boolean alreadySigned;
    private ArrayList<LuckyDrawItem> signItems;
    private SignInfo signInfo;

    /**
     * Creates the instance on first use under the class lock, the same lock release takes when
     * clearing it.
     */
    public static synchronized SignupManager getInstance() {
        if (instance == null) {
            synchronized (SignupManager.class) {
                if (instance == null) {
                    instance = new SignupManager();
                }
            }
        }
        return instance;
    }

    private SignupManager() {
        alreadySigned = false;
        signInfo = null;
    }

    @Override
    public void release() {
        synchronized (SignupManager.class) {
            instance = null;
        }
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public ArrayList<LuckyDrawItem> getSignItems() {
        return signItems;
    }

    public void setSignItems(ArrayList<LuckyDrawItem> signItems) {
        this.signItems = signItems;
    }

    public boolean isAlreadySigned() {
        return alreadySigned;
    }

    public void setAlreadySigned(boolean alreadySigned) {
        this.alreadySigned = alreadySigned;
    }
}
