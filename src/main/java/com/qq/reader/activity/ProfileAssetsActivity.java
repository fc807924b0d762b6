package com.qq.reader.activity;

import android.os.Bundle;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;

import java.util.HashMap;

/**
 * "My assets" (/mine/assets, opened from the profile and from a sign-in award of coins or
 * tickets): the user's balance page of the app's web pages, one web tab without a tab strip, like
 * the account screen.
 */
public class ProfileAssetsActivity extends BaseWebTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabStrip.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put(BookStoreRightsFragment.KEY_URL, "assets.html");
        tabInfos.add(new TabInfo(BookStoreRightsFragment.class, "", "", args));
    }

    @Override
    protected String getActionBarTitle() {
        return Utility.getStringById(R.string.profile_my_assets);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_account_layout;
    }
}
