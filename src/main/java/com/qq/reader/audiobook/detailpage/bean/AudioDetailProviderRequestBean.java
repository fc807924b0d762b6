package com.qq.reader.audiobook.detailpage.bean;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;

/**
 * Request for the detail page of one audiobook.
 */
public class AudioDetailProviderRequestBean extends BaseProviderRequestBean {

    public String mediaBookId;
}
