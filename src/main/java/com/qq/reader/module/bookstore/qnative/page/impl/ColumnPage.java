/*
 * Requests the column listing and turns the response's bookList array into a single classic book
 * list card, registered in both cards and cardMap. A response with data resets cardList and
 * records the page stamp and expiry before deciding what to build. A missing or empty bookList
 * falls back to the parent's card filling.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardClassicBook;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目页面，将服务器返回的 bookList 解析为一张书籍列表卡片
 */
public class ColumnPage extends NativeServerPage {
    private ArrayList<BaseItem> cardList = new ArrayList<BaseItem>();

    public ColumnPage(Bundle bundle) {
        super(bundle);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        // The builder takes the stored pageArguments, not the bundle passed in, so the bundle
        // parameter does not change the URL.
        UrlBuilder ub = new UrlBuilder(pageArguments);
        StringBuffer sb = new StringBuffer("listDispatch?");
        sb.append("action=column");
        return ub.buildUrl(sb.toString());
    }

    @Override
    public void bindContext(NativePage2 prePage) {
        super.bindContext(prePage);
    }

    @Override
    public void fillCards(JSONObject data) {

        // Null data returns at once, leaving cardList, pageStamp and expiry as they were.
        if (data != null) {
            JSONArray bookList_bookList = data.optJSONArray("bookList");
            cardList.clear();
            pageStamp = data.optLong("pagestamp");
            // expireTime arrives in seconds and is scaled to milliseconds, so 300 becomes 300000;
            // an absent value gives 0.
            setExpireTime(data.optLong("expireTime", 0) * 1000l);
            if (bookList_bookList != null && bookList_bookList.length() > 0) {
                ListCardClassicBook bookCard = new ListCardClassicBook(
                        "bookList");
                // 整个列表只生成一张卡片，遇到第一个有效元素即填充并结束
                for (int i = 0; i < bookList_bookList.length(); i++) {
                    try {
                        // An element that is not an object throws JSONException, which is caught
                        // below so the loop tries the next index.
                        JSONObject obj = bookList_bookList.getJSONObject(i);
                        if (obj != null) {
                            bookCard.setEventListener(getEventListener());

                            // The card gets the whole array rather than obj, so one card holds
                            // every entry.
                            bookCard.fillData(bookList_bookList);
                            cards.add(bookCard);
                            cardMap.put(bookCard.getCardId(), bookCard);
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                // 如果没有特殊情况则使用父类默认的
                super.fillCards(data);
            }
        }

    }

}
