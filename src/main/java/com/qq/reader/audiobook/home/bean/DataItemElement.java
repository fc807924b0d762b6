package com.qq.reader.audiobook.home.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * One entry of an audiobook home card that is no book: a banner, a lantern (tag entry) or the welfare
 * zone; bid is the id the statistics report for it.
 */
public class DataItemElement extends BaseEntity {
    private String bid;
    private String title;
    private String icon;
    private String qurl;
    private String intro;
    /** The text of the entry's action link ("more"). */
    private String action;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getQurl() {
        return qurl;
    }

    public void setQurl(String qurl) {
        this.qurl = qurl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAction() {
        return action;
    }
}
