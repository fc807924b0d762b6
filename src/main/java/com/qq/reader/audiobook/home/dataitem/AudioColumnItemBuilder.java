/*
 * Turns a column list response into ColumnListDataItem rows, each given the response's action id
 * and a create time taken from the preceding entry. A static field carries that time between calls
 * and is reset to 0 when the request is for page 1.
 */
package com.qq.reader.audiobook.home.dataitem;

import com.qq.reader.audiobook.home.bean.AudioColumnListRequestBean;
import com.qq.reader.audiobook.home.bean.AudioColumnListResponseBean;
import com.qq.reader.audiobook.home.bean.DataItemBookBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;

import java.util.ArrayList;
import java.util.List;

public class AudioColumnItemBuilder {
    /**
     * Shared across calls. On page items A, B, C: A gets 0, B gets A's time and C gets B's time,
     * and the first item of the next page then gets B's time, which is the one still stored.
     */
    private static long lastCreateTime;

    public static List<BaseDataItem> buildItems(AudioColumnListRequestBean requestBean, AudioColumnListResponseBean result) {
        List<BaseDataItem> itemList = new ArrayList<>();
        // A null response or a null entry list gives an empty list, and the stored time is left
        // untouched.
        if (result == null) {
            return itemList;
        }
        List<DataItemBookBean> dataItemBeanList = result.getDataItemBeanList();
        if (dataItemBeanList == null) {
            return itemList;
        }
        // Page 1 starts the chain from 0 so that times from an earlier listing do not leak into
        // the first item.
        if (requestBean.pagestamp == 1) {
            lastCreateTime = 0;
        }
        // Any exception ends the loop, and the items added before it are still returned.
        try {
            for (int i = 0; i < dataItemBeanList.size(); i++) {
                DataItemBookBean dataItemBean = dataItemBeanList.get(i);
                // A null entry adds no item, but its index still counts toward the i-1 lookup
                // below.
                if (dataItemBean == null) {
                    continue;
                }
                if (i != 0) {
                    lastCreateTime = dataItemBeanList.get(i - 1).getCreateTime();
                }
                // The time is passed in at construction, before setData, and page name and stat
                // info follow from the request.
                ColumnListDataItem item = new ColumnListDataItem(result.getActionId(), lastCreateTime);
                item.setData(dataItemBean);
                item.setPageName(requestBean.mPageId);
                item.setPageInfo(requestBean.mStatPageInfo);
                itemList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }
}
