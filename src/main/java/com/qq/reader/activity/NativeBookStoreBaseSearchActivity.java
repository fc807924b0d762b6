package com.qq.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigBaseActivity;
import com.qq.reader.qurl.UrlRouter;

import java.util.HashMap;

/**
 * Base of the book store's search screens (common, free, month and listen search): native pages of
 * search results, which unlike the other native pages are not loaded again each time they come back
 * to the foreground.
 */
public abstract class NativeBookStoreBaseSearchActivity extends NativeBookStoreConfigBaseActivity {

    /**
     * The source this search was opened from: the link's "searchfrom", handed to the screen as
     * its "from" extra (QurlJumper.openSearch); null when it was opened without one.
     */
    public String getSearchFrom() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra("from");
    }

    /**
     * Opens a link from this search screen. An in-app link goes on with the search's source as
     * its "searchfrom" (the category and zone screens it opens read it), unless it names one of
     * its own; closeSearch also closes the search once the link opened a screen.
     */
    public boolean handleQurl(String qurl, String searchFrom, boolean closeSearch) {
        if (TextUtils.isEmpty(qurl)) {
            return false;
        }
        String url = qurl;
        if (!TextUtils.isEmpty(searchFrom) && UrlRouter.isQurl(qurl)) {
            HashMap<String, String> params = UrlRouter.parseParams(qurl);
            if (params == null || !params.containsKey("searchfrom")) {
                url = qurl + (qurl.indexOf('?') < 0 ? "?" : "&") + "searchfrom=" + Uri.encode(searchFrom);
            }
        }
        boolean opened = UrlRouter.route(this, url);
        if (opened && closeSearch) {
            finish();
        }
        return opened;
    }
}
