/*
 * Builds the card list for the free-books category page from its response. Each topicinfo element
 * whose type is categoryList expands into one BookCategoryCard per entry of the body's category
 * list, and every other element type is ignored. When any level of the response is missing, the
 * method logs and returns an empty list.
 */
package com.qq.reader.module.bookstore.bean;

import android.util.Log;

import com.qq.reader.module.bookstore.card.BookCategoryCard;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;

import java.util.ArrayList;
import java.util.List;

public class FreeCategoryItemFactory {

    public static List<BaseDataItem> buildItems(NativeBookCategoryProviderRequestBean requestBean, NativeFreeCategoryProviderResponseBean bean) {
        List<BaseDataItem> items = new ArrayList<>();
        if (bean == null || bean.getBody() == null || bean.getBody().getTopicinfo() == null || bean.getBody().getTopicinfo().getElements() == null) {
            Log.i("NativeNonAudioCate", "no data");
            return items;
        }
        Log.i("NativeNonAudioCate", "element size is " + bean.getBody().getTopicinfo().getElements().size());
        for (NativeFreeCategoryProviderResponseBean.Element element : bean.getBody().getTopicinfo().getElements()) {
            String type = element.type;
            type = type.toLowerCase();
            // Since type is already lowercased, this matches any casing, and the cards are then
            // built with the lowercased string, categorylist.
            if ("categoryList".equalsIgnoreCase(type)) {
                List<BookCategory> list = selectCategoryList(type, bean);
                if (list != null) {
                    BookCategoryCard card = null;
                    for (BookCategory category : list) {
                        // Every card also gets the request's isFromFreeBookStore flag along with
                        // its one category.
                        card = new BookCategoryCard(type, requestBean.isFromFreeBookStore);
                        card.setData(category);
                        items.add(card);
                    }
                }
            }
        }


        return items;
    }

    /**
     * Ignores type and returns the body's single category list; the caller has already checked
     * that the body is non-null.
     */
    private static List<BookCategory> selectCategoryList(String type, NativeFreeCategoryProviderResponseBean bean) {
        return bean.getBody().getCategoryList();
    }


}
