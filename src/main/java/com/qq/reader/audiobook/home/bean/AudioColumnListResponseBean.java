package com.qq.reader.audiobook.home.bean;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;

import java.util.List;

/**
 * A page of a column of the audio store: its books, and the column's id (the origin that chooses the
 * free or paid style of its items).
 */
public class AudioColumnListResponseBean extends BaseProviderResponseBean {
    private String actionId;
    private List<DataItemBookBean> bookList;

    public String getActionId() {
        return actionId;
    }

    public List<DataItemBookBean> getDataItemBeanList() {
        return bookList;
    }
}
