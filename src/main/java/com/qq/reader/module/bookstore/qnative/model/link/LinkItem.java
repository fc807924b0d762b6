package com.qq.reader.module.bookstore.qnative.model.link;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * Plain holder for a link's title and url; both stay null until set, and the setters store
 * whatever is passed, null included.
 */
public class LinkItem extends BaseEntity{
    private String title;
    private String url;

    
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    
    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    
    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
