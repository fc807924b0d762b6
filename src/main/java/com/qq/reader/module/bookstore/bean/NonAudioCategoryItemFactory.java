/*
 * Turns the flat non-audio category response into cards in the order of its topicinfo elements.
 * Boy, girl and publish types expand into one BookCategoryCard per category, chosen through
 * selectCategoryList. audioCategoryList expands into AudioCategoryCards, and recmd adds one
 * RecmdBannerCard unless the request comes from the free book store. count, line and unknown types
 * add nothing. The request's isFromFreeBookStore flag therefore both hides the banner and is
 * passed to every book card.
 */
package com.qq.reader.module.bookstore.bean;

import android.util.Log;

import com.qq.reader.module.bookstore.card.AudioCategoryCard;
import com.qq.reader.module.bookstore.card.BookCategoryCard;
import com.qq.reader.module.bookstore.card.RecmdBannerCard;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;

import java.util.ArrayList;
import java.util.List;

public class NonAudioCategoryItemFactory {

    public static List<BaseDataItem> buildItems(NativeBookCategoryProviderRequestBean requestBean, NativeNonAudioCategoryProviderResponseBean bean) {
        List<BaseDataItem> items = new ArrayList<>();
        // Unlike the other two factories, there is no body level: topicinfo is read straight from
        // the response.
        if (bean == null || bean.getTopicinfo() == null || bean.getTopicinfo().getElements() == null) {
            Log.i("NativeNonAudioCate", "no data");
            return items;
        }
        Log.i("NativeNonAudioCate", "element size is " + bean.getTopicinfo().getElements().size());
        for (NativeNonAudioCategoryProviderResponseBean.Element element : bean.getTopicinfo().getElements()) {
            String type = element.type;
            type = type.toLowerCase();
            if ("count".equalsIgnoreCase(type)) {
                continue;
            }
            if ("boyCategoryList".equalsIgnoreCase(type) || "girlCategoryList".equalsIgnoreCase(type) || "publishCategoryList".equalsIgnoreCase(type)) {
                // type was lowercased above, so selectCategoryList and the card receive it in
                // lowercase, for example boycategorylist; the equalsIgnoreCase checks there still
                // match.
                List<BookCategory> list = selectCategoryList(type, bean);
                if (list != null) {
                    BookCategoryCard card = null;
                    for (BookCategory category : list) {
                        // Each card gets the lowercased list type and the free-store flag along
                        // with exactly one category.
                        card = new BookCategoryCard(type, requestBean.isFromFreeBookStore);
                        card.setData(category);
                        items.add(card);
                    }
                }
            } else if ("line".equalsIgnoreCase(type)) {
                // separator elements produce no item
            } else if ("audioCategoryList".equalsIgnoreCase(type)) {
                // Audio cards always come from the single top-level audio list, whichever position
                // the element holds.
                List<AudioCategory> list = bean.getAudioCategoryList();
                if (list != null) {
                    AudioCategoryCard card = null;
                    for (AudioCategory category : list) {
                        card = new AudioCategoryCard();
                        card.setData(category);
                        items.add(card);
                    }
                }
            }
            else if ("recmd".equalsIgnoreCase(type)) {
                // Banners are left out for the free book store, so that page gets book and audio
                // cards only.
                if (requestBean.isFromFreeBookStore == false) {
                    BaseDataItem recmdItem = new RecmdBannerCard(requestBean.pageNameForStatEvent);
                    recmdItem.setData(bean);
                    items.add(recmdItem);
                }
            }

        }


        return items;
    }

    /**
     * Maps the element type to one of three lists. Any type other than boy or girl falls back to
     * the publish list, so a missing publish list returns null and the caller adds nothing.
     */
    private static List<BookCategory> selectCategoryList(String type, NativeNonAudioCategoryProviderResponseBean bean) {
        if ("boyCategoryList".equalsIgnoreCase(type)) {
            return bean.getBoyCategoryList();
        } else if ("girlCategoryList".equalsIgnoreCase(type)) {
            return bean.getGirlCategoryList();
        } else {
            return bean.getPublishCategoryList();
        }

    }

}
