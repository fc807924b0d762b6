/*
 * Maps each DataItemBean of a home channel response to a concrete BaseDataItem chosen by its
 * category, type and style numbers. Each item then receives its bean and the request's page name
 * and stat page info. Null beans and combinations that match no case produce no item, and a
 * category outside 0, 1 and 2 is also logged. An exception stops the loop but keeps the items
 * built so far.
 */
package com.qq.reader.audiobook.home.dataitem;

import com.qq.reader.audiobook.home.bean.AudioHomeChannelResponseBean;
import com.qq.reader.audiobook.home.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列的dataitem的构建器
 */
@SuppressWarnings("rawtypes")
public class HomeDataItemBuilder {

    @SuppressWarnings({"unchecked", "unused"})
    public static List<BaseDataItem> buildHomeItems(BaseProviderRequestBean requestBean, AudioHomeChannelResponseBean result) {

        List<BaseDataItem> itemList = new ArrayList<>();
        List<DataItemBean> dataItemBeanList = result.getDataItemBeanList();
        if (result == null || dataItemBeanList == null) {
            return itemList;
        }
        try {
            for (int i = 0; i < dataItemBeanList.size(); i++) {
                DataItemBean dataItemBean = dataItemBeanList.get(i);
                if (dataItemBean == null) {
                    continue;
                }
                // The three numbers form the lookup key: category 2, type 1, style 2 selects
                // BannerDataItem, and category 2, type 4 with style 1 or 2 selects
                // WelfareDataItem.
                int category = dataItemBean.getCategory();
                int type = dataItemBean.getType();
                int style = dataItemBean.getStyle();
                BaseDataItem item = null;
                // Only a category with no case is logged; an unmatched type or style inside
                // categories 1 and 2 is skipped without a log entry.
                switch (category) {
                    case 1:
                        switch (type) {
                            case 1:
                                switch (style) {
                                    case 1:
                                        item = new HomeCardMv3DataItem();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (style) {
                                    case 1:
                                        item = new BookCoverDataItem();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 3:
                                switch (style) {
                                    case 1:
                                        item = new HomeCard10DataItem();
                                        break;
                                    default:
                                        break;
                                }
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch (type) {
                            case 1:
                                switch (style) {
                                    case 1:
                                        item = new BaseDataItemBanner();
                                        break;
                                    case 2:
                                        item = new BannerDataItem();
                                        break;
                                    case 3:
                                        item = new BuyPageCount();
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (style) {
                                    case 1:
                                        item = new LanternDataItem();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 3:
                                switch (style) {
                                    case 1:
                                        item = new BookCoverDataItem(true);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 4:
                                switch (style) {
                                    case 1:
                                    case 2:
                                        // The welfare item is the only one built with extra
                                        // arguments, the gift flag and the item count from the
                                        // response itself.
                                        item = new WelfareDataItem(result.getIsGift(), result.getItemCount());
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // Category 0 yields a footer whatever the type and style are.
                    case 0:
                        item = new FooterDataItem();
                        break;
                    default:
                        Log.e("HomeDataItemBuilder", "builder: 没有成功匹配到对应的DataItem: " + category + "-" + type + "-" + style);
                        break;
                }
                // setData runs before the page fields are set; for BaseDataItemBanner it also
                // builds the banner element list.
                if (item != null) {
                    item.setData(dataItemBean);
                    item.setPageName(requestBean.mPageId);
                    item.setPageInfo(requestBean.mStatPageInfo);
                    // Output order follows input order, minus the skipped beans.
                    itemList.add(item);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemList;
    }
}
