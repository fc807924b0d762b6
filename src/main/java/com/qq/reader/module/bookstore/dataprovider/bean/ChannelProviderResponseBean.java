/*
 * Response for one channel page. It holds a flag, a footer, the list of data items, a
 * floating-ball item and a hasNext paging flag, on top of the expireTime from the base response.
 */
package com.qq.reader.module.bookstore.dataprovider.bean;

import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;

import java.util.List;

public class ChannelProviderResponseBean extends BaseProviderResponseBean {

    private String flag;

    private String footer;

    /**
     * Stays null until it is set, so readers can get null rather than an empty list.
     */
    private List<DataItemBean> dataItemList = null;

    /**
     * Defaults to false, so a response that never sets it reports that there is no further page.
     */
    private boolean hasNext = false;

    private DataItemBean floatball;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public List<DataItemBean> getDataItemBeanList() {
        return dataItemList;
    }

    public void setDataItemBeanList(List<DataItemBean> dataItemBeans) {
        dataItemList = dataItemBeans;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public DataItemBean getFloatball() {
        return floatball;
    }

    public void setFloatball(DataItemBean floatball) {
        this.floatball = floatball;
    }
}
