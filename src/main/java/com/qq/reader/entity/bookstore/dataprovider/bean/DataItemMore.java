package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * The "more" link of a data item or of a rank list: its title and where a tap on its header's more
 * button leads.
 */
public class DataItemMore extends BaseEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
