/*
 * Turns one premium content response into adapter items: an optional header built from the
 * response body, then one PremiumContentItem per article. PremiumContentProvider calls buildItems
 * once per fetched page.
 */
package com.qq.reader.module.discovery.premiumcontent;

import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class PremiumContentBuilder {

    /**
     * Created lazily under the class lock in getInstance; the builder keeps no state between
     * calls.
     */
    private static PremiumContentBuilder sInstance;

    public static synchronized PremiumContentBuilder getInstance() {
        if (sInstance == null) {
            sInstance = new PremiumContentBuilder();
        }
        return sInstance;
    }

    private PremiumContentBuilder() {

    }

    public List<BaseDataItem> buildItems(PremiumContentRequstBean request,PremiumContentResponseBean responseBean) {

        List<BaseDataItem> items = new ArrayList();
        // A missing response, body or article list yields an empty list, never null.
        if(responseBean == null || responseBean.getBody() == null || responseBean.getBody().getArticleList() == null) {
            return items;
        }
        List<PremiumContentBean> beanList = responseBean.getBody().getArticleList();
        // The header goes first only when the body's pagestamp is exactly 2.
        if(responseBean.getBody().getPagestamp() == 2) {
            PremiumContentHeader item = new PremiumContentHeader(String.valueOf(responseBean.getBody().getType()));
            item.setData(responseBean.getBody());
            items.add(item);
        }
        for (int i=0;i< beanList.size();i++) {
            PremiumContentBean contentBean = beanList.get(i);
            // Null entries are logged with their position and skipped, so there can be fewer items
            // than articles.
            if(contentBean == null){
                Log.i("PremiumContentBuilder","response data item bean is null at :"+i);
                continue;
            }
            PremiumContentItem item = new PremiumContentItem();
            item.setData(contentBean);
            items.add(item);
        }
        return items;
    }
}
