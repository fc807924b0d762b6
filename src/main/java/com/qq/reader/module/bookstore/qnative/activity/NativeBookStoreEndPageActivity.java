package com.qq.reader.module.bookstore.qnative.activity;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.HashMap;

/**
 * The end page of a book (/bookstore/endpage), shown when the reader finished it: the server's end
 * page of the book (EndPage, by URL_BUILD_PERE_BOOK_ID), its words to the reader and the books it
 * recommends next, in the cards the server names.
 */
public class NativeBookStoreEndPageActivity extends NativeBookStoreTwoLevelActivity {

    @Override
    protected void initTabInfo(Bundle extras) {
        Bundle page = new Bundle();
        page.putString("KEY_JUMP_PAGENAME", "EndPage");
        page.putLong("URL_BUILD_PERE_BOOK_ID", extras.getLong("URL_BUILD_PERE_BOOK_ID"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", page);
        tabList.add(new TabInfo(BaseListFragment.class, "", extras.getString("LOCAL_STORE_IN_TITLE"), map));
    }
}
