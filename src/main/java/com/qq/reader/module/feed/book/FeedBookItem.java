package com.qq.reader.module.feed.book;

/**
 * A book of a feed card, as the server's "ext_info" gives it (FeedBookViewUtil.parseBook), with
 * the recommendation marks its click statistics carry.
 */
public class FeedBookItem {
    public long bid;
    public String title = "";
    public String author = "";
    public String intro = "";
    public String category = "";
    public String cover = "";
    /** The recommendation item and its algorithm, for the click statistics. */
    public String itemId = "";
    public String alg = "";
}
