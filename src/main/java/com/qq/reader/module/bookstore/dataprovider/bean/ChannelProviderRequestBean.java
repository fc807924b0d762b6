/*
 * Channel page request: tab type, sex, extra, book and action ids, and a page of num items
 * starting at index.
 */
package com.qq.reader.module.bookstore.dataprovider.bean;

public class ChannelProviderRequestBean extends BaseProviderRequestBean {

    public int type;

    public int sex;

    public String extra;

    public String bookId;

    public int actionId;

    /**
     * 开始位置
     */
    public int index = 0;

    /**
     * 加载数量
     */
    public int num = 10;

}
