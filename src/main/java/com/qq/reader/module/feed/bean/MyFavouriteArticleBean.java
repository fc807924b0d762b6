package com.qq.reader.module.feed.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * A premium-content article of the feed ("ex" of its card): its kind ("20001" or another), title,
 * intro, publish time (milliseconds, as text) and cover. Field names are the JSON keys.
 */
public class MyFavouriteArticleBean extends BaseEntity {

    private String type;
    private String title;
    private String intro;
    private String publishTime;
    private String img;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getImg() {
        return img;
    }
}
