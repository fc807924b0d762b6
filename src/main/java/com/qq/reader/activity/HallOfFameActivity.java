package com.qq.reader.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.HallOfFameFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.HashMap;

/**
 * The hall of fame (/bookStore/hallOfFame): the authors' list of the hall of fame (HallOfFamePage,
 * in its fragment), under the name the link gives (else the hall of fame's own title), on the tab
 * "currentItem" names.
 */
public class HallOfFameActivity extends NativeBookStoreTwoLevelActivity {

    private static final String PAGE_NAME = "HallOfFamePage";

    @Override
    protected void initTabInfo(Bundle extras) {
        String name = extras.getString("name");
        String title = TextUtils.isEmpty(name) ? getString(com.oppo.book.R.string.hall_of_fame_title) : name;
        extras.putString("LOCAL_STORE_IN_TITLE", title);
        Bundle page = new Bundle();
        String pageName = extras.getString("KEY_JUMP_PAGENAME");
        page.putString("KEY_JUMP_PAGENAME", TextUtils.isEmpty(pageName) ? PAGE_NAME : pageName);
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", page);
        tabList.add(new TabInfo(HallOfFameFragment.class, "", title, map));
        selectedIndex = extras.getInt("currentItem", 0);
    }
}
