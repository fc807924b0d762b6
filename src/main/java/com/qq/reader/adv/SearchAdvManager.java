package com.qq.reader.adv;

import android.content.Context;

import com.qq.reader.adv.handler.AdCacheManager;

import java.util.List;

/**
 * The hint of the search box from the operation ads (search slot): the first ad, or null.
 */
public class SearchAdvManager {
    public static final String SEARCH_SLOT = "102709";
    private static SearchAdvManager instance;
    private final Context context;

    private SearchAdvManager(Context context) {
        this.context = context;
    }

    public static synchronized SearchAdvManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchAdvManager(context.getApplicationContext());
        }
        return instance;
    }

    public AdvItem getSearchAdv() {
        List<AdvItem> list = AdCacheManager.getInstance(context).getAdList(SEARCH_SLOT);
        return list.isEmpty() ? null : list.get(0);
    }
}
