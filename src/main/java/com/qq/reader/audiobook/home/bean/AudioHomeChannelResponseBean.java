package com.qq.reader.audiobook.home.bean;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;

import java.util.List;

/**
 * The audiobook home's answer: its cards, and the state of the listening gift the welfare card offers
 * (isGift 1: the gift can be taken; itemCount: the listening cards in it).
 */
public class AudioHomeChannelResponseBean extends BaseProviderResponseBean {
    private List<DataItemBean> dataItemList;
    private int isGift;
    private int itemCount;

    public List<DataItemBean> getDataItemBeanList() {
        return dataItemList;
    }

    public int getIsGift() {
        return isGift;
    }

    public int getItemCount() {
        return itemCount;
    }
}
