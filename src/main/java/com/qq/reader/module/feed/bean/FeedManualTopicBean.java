package com.qq.reader.module.feed.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * Feed payload of a curated topic: its id, title, one-line intro, icon and the link it opens.
 * Field names are the JSON keys.
 */
public class FeedManualTopicBean extends BaseEntity {

    private long topicId;
    private String title;
    private String intro;
    private String icon;
    private String qurl;

    public long getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getIcon() {
        return icon;
    }

    public String getQurl() {
        return qurl;
    }
}
