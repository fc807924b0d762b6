package com.qq.reader.audiobook.home.bean;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;

/**
 * Request for a page of a column of the audio store (listDispatch), as the column list page was
 * opened (KEY_ACTIONTAG, KEY_ACTIONID, actionFlag, KEY_ACTION).
 */
public class AudioColumnListRequestBean extends BaseProviderRequestBean {
    public String actionTag;
    public String actionId;
    public String actionFlag;
    public String action;
    /** The page asked for, from 1. */
    public int pagestamp = 1;
}
