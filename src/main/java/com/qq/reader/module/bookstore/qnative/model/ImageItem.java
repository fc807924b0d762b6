package com.qq.reader.module.bookstore.qnative.model;

/**
 * A picture of a comment's text ([img]...[/img]): its url, the url of its thumbnail, and the link
 * it opens when the picture stands inside a [url] tag (null otherwise).
 */
public class ImageItem {
    public String url;
    public String thumbUrl;
    public String linkUrl;
}
