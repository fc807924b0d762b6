package com.qq.reader.activity;

import android.os.Bundle;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.HashMap;

/**
 * The limited-time discount books (/bookStore/limitTimeDiscountBuy): the server's page of the books
 * on discount (a NativeServerPage of the name below, whose cards the server names), under the
 * screen's title. Its callers pass nothing; the page name "LimitTimeDiscountBuyPage" is a choice, as
 * nothing in the code names one.
 */
public class NativeLimitTimeDiscountBuyActivity extends NativeBookStoreTwoLevelActivity {

    private static final String PAGE_NAME = "LimitTimeDiscountBuyPage";

    @Override
    protected void initTabInfo(Bundle extras) {
        String title = getString(R.string.limit_time_discount_buy_title);
        extras.putString("LOCAL_STORE_IN_TITLE", title);
        Bundle page = new Bundle();
        page.putString("KEY_JUMP_PAGENAME", PAGE_NAME);
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", page);
        tabList.add(new TabInfo(BaseListFragment.class, "", title, map));
    }
}
