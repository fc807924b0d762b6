/*
 * Gives the base screen its own layout, fills the author's name and avatar from the extras, and
 * supplies its single tab through initTabInfo, which the base calls from its onCreate.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.HashMap;

/**
 * An author's page (/bookstore/authorpage): the author (name and avatar from the extras) over the
 * author's page of the server, the author's books (AuthorPage, by AUTHORPAGE_KEY_AUTHORID).
 */
public class NativeAuthorPageActivity extends NativeBookStoreTwoLevelActivity {

    @Override
    protected int getLayoutResourceId() {
        // The layout must also hold the views the base onCreate looks up, such as the pager and
        // tab strip, which it uses without null checks.
        return R.layout.native_author_page_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets this layout, fills extras and runs initTabInfo, so findViewById
        // and extras are usable only after this call.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.author_page_name)).setText(extras.getString("AUTHORPAGE_KEY_AUTHOR_NAME"));
        ImageLoaderUtil.loadImage(this, extras.getString("AUTHORPAGE_KEY_AVATAR_URL"),
                (ImageView) findViewById(R.id.author_page_avatar));
    }

    @Override
    protected void initTabInfo(Bundle extras) {
        Bundle page = new Bundle();
        page.putString("KEY_JUMP_PAGENAME", "AuthorPage");
        page.putString("authorId", extras.getString("AUTHORPAGE_KEY_AUTHORID"));
        // Written into extras before the base calls initTitle, so the title bar shows the author's
        // name.
        extras.putString("LOCAL_STORE_IN_TITLE", extras.getString("AUTHORPAGE_KEY_AUTHOR_NAME"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", page);
        // With exactly one tab the base adds no tab of its own and hides the tab strip.
        tabList.add(new TabInfo(BaseListFragment.class, "", extras.getString("AUTHORPAGE_KEY_AUTHOR_NAME"), map));
    }
}
