package com.qq.reader.module.bookstore.qnative.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.HashMap;

/**
 * The results of a search (/bookstore/searchresults): the books that match the keyword of the extras
 * ("searchkey", of the kind "search_type"), a page at a time, under the keyword as title.
 */
public class NativeSearchResultsActivity extends NativeBookStoreTwoLevelActivity {

    @Override
    protected void initTabInfo(Bundle extras) {
        String keyword = extras.getString("searchkey", "");
        Bundle page = new Bundle();
        page.putString("KEY_JUMP_PAGENAME", "search");
        page.putString("searchkey", Uri.encode(keyword));
        page.putInt("searchpageNO", 1);
        page.putString("search_type", extras.getString("search_type"));
        page.putString("from", extras.getString("from"));
        extras.putString("LOCAL_STORE_IN_TITLE", TextUtils.isEmpty(keyword) ? null : keyword);
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", page);
        tabList.add(new TabInfo(BaseListFragment.class, "", keyword, map));
    }
}
