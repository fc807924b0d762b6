package com.qq.reader.module.bookstore.qnative.activity;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.HashMap;

/**
 * A skin's detail page (/profile/nativeskindetail): the server's page of the skin of the extras
 * (SkinDetailPage, by KEY_ACTIONID: the skin's id), in the cards the server names.
 */
public class NativeSkinDetailActivity extends NativeBookStoreTwoLevelActivity {

    @Override
    protected void initTabInfo(Bundle extras) {
        Bundle page = new Bundle();
        page.putString("KEY_JUMP_PAGENAME", "SkinDetailPage");
        page.putString("KEY_ACTIONID", extras.getString("KEY_ACTIONID"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", page);
        tabList.add(new TabInfo(BaseListFragment.class, "", extras.getString("LOCAL_STORE_IN_TITLE"), map));
    }
}
