package com.qq.reader.module.bookstore.dataprovider.bean;

public class CommonProviderRequestBean extends BaseProviderRequestBean {

    /**
     * -1 by default, unlike ChannelProviderRequestBean, where index starts at 0.
     */
    public int index = -1;

    public int tabType;

    public int sex;
}
