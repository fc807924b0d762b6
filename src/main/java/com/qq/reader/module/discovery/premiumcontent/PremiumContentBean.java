package com.qq.reader.module.discovery.premiumcontent;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * One premium-content article: its id, title, intro, cover (introImg), publish time (milliseconds)
 * and the page it opens. Field names are the JSON keys.
 */
public class PremiumContentBean extends BaseEntity {
    private String articleOuterId;
    private String title;
    private String intro;
    private String introImg;
    private long publishTime;
    private String url;

    public String getArticleOuterId() {
        return articleOuterId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getIntroImg() {
        return introImg;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getUrl() {
        return url;
    }
}
