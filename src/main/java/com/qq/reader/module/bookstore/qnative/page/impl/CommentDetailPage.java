package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.resource.UrlBuilder;

/**
 * One book comment with its replies (QurlJumper.openCommentDetail): the request names the book
 * (BID), the comment (COMMENT_ID), its kind (CTYPE) and the run of reply floors; the server's
 * cards are the comment (SingleCommentCard) and its replies (SingleReplyCard), in one run.
 */
public class CommentDetailPage extends NativeCommentPage {
    public CommentDetailPage(Bundle bundle) {
        super(bundle);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        String path = "comment/detail?bid=" + bundle.getString("BID")
                + "&commentid=" + bundle.getString("COMMENT_ID")
                + "&ctype=" + bundle.getInt("CTYPE")
                + "&index=" + bundle.getInt("floor_index", 2)
                + "&next=" + bundle.getInt("floor_next", 20);
        return new UrlBuilder(bundle).buildNativeUrl(new StringBuffer(path));
    }

    /** A plain list: the floor runs of ReplyPageFragment are a topic vote's. */
    @Override
    public Class getFragmentClass() {
        return BaseListFragment.class;
    }
}
