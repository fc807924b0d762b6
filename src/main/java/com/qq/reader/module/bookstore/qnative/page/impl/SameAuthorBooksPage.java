/*
 * Requests books grouped by category for an action id and type, then lays them out as a flat card
 * list. Each category gets a header card (type 0, top corners), followed by one card per book
 * (type 1). The last book of a category gets bottom corners, and the last book of the last
 * category is also flagged as the bottom item. Any exception while filling is logged and stops the
 * loop, keeping the cards added so far. Refresh is turned off.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.SameAuthorBooksByCategoryCard;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class SameAuthorBooksPage extends NativeServerPage {

    public SameAuthorBooksPage(Bundle switcher) {
        super(switcher);
    }

    @Override
    public String buildUrl(Bundle switcher) {
        String url;
        String mActionId = switcher.getString("KEY_ACTIONID");
        String type = switcher.getString("SAME_CATEGORY_TYPE");
        // The action id and type are joined into the URL exactly as read from the Bundle.
        url = ServerUrls.NATIVEPAGE_SAME_CATE_FOR_TXT + mActionId + "&type=" + type;
        return url;
    }

    @Override
    public void fillCards(JSONObject object) {
        try {
            ShownEvent e = new ShownEvent.ShownEventBuilder("").build();
            e.report();
            JSONArray catBooks = object.optJSONArray("catBooks");

            //列表
            if (catBooks != null && catBooks.length() > 0) {
                int catBooksArrayLength = catBooks.length();
                for (int i = 0; i < catBooksArrayLength; i++) {
                    // An element that is not a JSON object throws here. That is caught below, so
                    // the categories already added stay in place.
                    JSONObject cat = (JSONObject) catBooks.get(i);
                    JSONArray books = cat.optJSONArray("bookList");
                    String catName = cat.optString("categoryShortName");
                    // A missing count defaults to 0.
                    int catBookCount = cat.optInt("bookCount");

                    SameAuthorBooksByCategoryCard categoryCard = new SameAuthorBooksByCategoryCard("categoryCard");
                    categoryCard.setCategoryCardType(0);
                    categoryCard.setCornersType(BaseCard.TYPE_CORNERS_TOP);
                    categoryCard.setEventListener(getEventListener());
                    categoryCard.setCategoryInfo(catName, catBookCount);
                    // The header card is added only to the list, not to cardMap.
                    cards.add(categoryCard);

                    // A category with no bookList still gets its header card, but no book cards.
                    for (int j = 0; books != null && j < books.length(); j++) {
                        BookItem bookItem = new BookItem();
                        bookItem.parseData(books.getJSONObject(j));

                        SameAuthorBooksByCategoryCard bookCategoryCard = new SameAuthorBooksByCategoryCard("categoryCard");
                        bookCategoryCard.setCategoryCardType(1);
                        // With 3 books, indexes 0 and 1 get bordered cards without corners, and
                        // index 2 closes the group with bottom corners.
                        if (j == books.length() - 1) {
                            bookCategoryCard.setCornersType(BaseCard.TYPE_CORNERS_BOTTOM);
                            // Only the final book of the final category is marked as the bottom
                            // item of the whole page.
                            if (i == catBooksArrayLength - 1) {
                                bookCategoryCard.setBottomItem(true);
                            }
                        } else {
                            bookCategoryCard.setCornersType(BaseCard.TYPE_CORNERS_NO_CORNERS_BORDER);
                        }
                        bookCategoryCard.setEventListener(getEventListener());
                        bookCategoryCard.fillData(books.getJSONObject(j));
                        cards.add(bookCategoryCard);
                    }
                }
            }
        } catch (Exception e) {
            // The stack trace is written both to the log and to standard error.
            Log.printErrStackTrace("NativeServerPage", e, null, null);
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportRefresh() {
        // Returning false turns off refresh for this page.
        return false;
    }
}
