/*
 * Holds a title, subtitle, icon URL, jump URL and stat id given to the constructor; the fields are
 * private and nothing here reads them back.
 */
package com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage;

public class HwStackPageInfo{
    private String title,subTitle,iconUrl,jumpUrl,statId;

    public HwStackPageInfo(String title, String subTitle, String iconUrl, String jumpUrl, String statId) {
        this.title = title;
        this.subTitle = subTitle;
        this.iconUrl = iconUrl;
        this.jumpUrl = jumpUrl;
        this.statId = statId;
    }
}
