package com.qq.reader.module.bookstore.qweb;

import com.qq.reader.fragment.BaseFragment;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One tab of a tabbed page: the fragment that shows it (a ready instance, or its class to be made
 * when the tab is first shown), its url or id, its title, and the extras handed to the fragment.
 * Tab lists travel in intents ("tablist"), so a ready fragment is not kept when the list is
 * serialized: the receiving page makes it again from its class.
 */
public class TabInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public Class<?> cls;
    public transient BaseFragment mFragment;
    public String url;
    public String title;
    public HashMap<String, Object> args;

    public TabInfo(Class<?> cls, String url, String title, HashMap<String, Object> args) {
        this.cls = cls;
        this.url = url;
        this.title = title;
        this.args = args;
    }

    public TabInfo(BaseFragment fragment, String url, String title, HashMap<String, Object> args) {
        this(fragment == null ? null : fragment.getClass(), url, title, args);
        this.mFragment = fragment;
    }
}
