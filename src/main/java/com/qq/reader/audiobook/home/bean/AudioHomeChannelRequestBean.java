package com.qq.reader.audiobook.home.bean;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;

/**
 * Request for a page of the audiobook home (audio/home?pagestamp=&channelNo=).
 */
public class AudioHomeChannelRequestBean extends BaseProviderRequestBean {
    /** The page asked for, from 1. */
    public int index = 1;
    /** The channel of the home. */
    public String actionId;
}
