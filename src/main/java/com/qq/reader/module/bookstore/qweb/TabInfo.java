package com.qq.reader.module.bookstore.qweb;

import com.qq.reader.fragment.BaseFragment;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One tab of a tabbed page: the fragment that shows it (a ready instance, or its class to be made
 * when the tab is first shown), its url or id, its title, and the extras handed to the fragment.
 */
public class TabInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public Class<?> cls;
    public transient BaseFragment mFragment;
    public String url;
    public String title;
    public HashMap args;

    public TabInfo(Class<?> cls, String url, String title, HashMap args) {
        this.cls = cls;
        this.url = url;
        this.title = title;
        this.args = args;
    }

    public TabInfo(BaseFragment fragment, String url, String title, HashMap args) {
        this.mFragment = fragment;
        this.cls = fragment == null ? null : fragment.getClass();
        this.url = url;
        this.title = title;
        this.args = args;
    }

    /** The tab's fragment, made from its class and extras the first time. */
    public BaseFragment getFragment() {
        if (mFragment == null && cls != null) {
            try {
                mFragment = (BaseFragment) cls.newInstance();
                mFragment.setExtras(args);
            } catch (Exception e) {
                throw new IllegalStateException("can't make tab fragment " + cls, e);
            }
        }
        return mFragment;
    }
}
