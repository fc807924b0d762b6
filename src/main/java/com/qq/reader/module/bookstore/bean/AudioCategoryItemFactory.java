/*
 * Turns a parsed category response into the ordered list of card items a page shows. buildItems
 * walks the topicinfo elements in server order and maps each element type to zero or more cards.
 * An audioCategoryList element becomes one AudioCategoryCard per entry, and a recmd element
 * becomes a single RecmdBannerCard bound to the whole response. Every other type adds nothing. The
 * result is never null, so callers can addAll it directly.
 */
package com.qq.reader.module.bookstore.bean;

import com.qq.reader.module.bookstore.card.AudioCategoryCard;
import com.qq.reader.module.bookstore.card.RecmdBannerCard;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;

import java.util.ArrayList;
import java.util.List;

public class AudioCategoryItemFactory {
    private static final String TAG = "a";


    public static List<BaseDataItem> buildItems(NativeBookCategoryProviderRequestBean requestBean, NativeBookCategoryProviderResponseBean bean) {
        List<BaseDataItem> items = new ArrayList<>();
        // A missing level at any depth yields an empty list rather than null; for instance a body
        // without topicinfo produces zero cards.
        if (bean == null || bean.getBody() == null || bean.getBody().getTopicinfo() == null || bean.getBody().getTopicinfo().getElements() == null) {
            return items;
        }
        for (NativeBookCategoryProviderResponseBean.Element element : bean.getBody().getTopicinfo().getElements()) {
            String type = element.type;
            type = type.toLowerCase();
            // Lowercasing before equalsIgnoreCase does not change which types match; these four
            // types are skipped explicitly, which gives the same result as falling through the
            // chain below.
            if ("count".equalsIgnoreCase(type)) {
                continue;
            }
            if ("boyCategoryList".equalsIgnoreCase(type)) {
                continue;
            }
            if ("girlCategoryList".equalsIgnoreCase(type)) {
                continue;
            }
            if ("publishCategoryList".equalsIgnoreCase(type)) {
                continue;
            }
            if ("audioCategoryList".equalsIgnoreCase(type)) {
                // The element only marks where the audio cards go; their data comes from the
                // body's audioCategoryList, so two such elements would add the whole list twice.
                List<AudioCategory> list = bean.getBody().getAudioCategoryList();
                if (list != null) {
                    AudioCategoryCard card = null;
                    for (AudioCategory category : list) {
                        card = new AudioCategoryCard();
                        card.setData(category);
                        items.add(card);
                    }
                }

            } else if ("recmd".equalsIgnoreCase(type)) {
                // The banner takes pageNameForStatEvent from the request and receives the full
                // response rather than one entry, so requestBean must be non-null when a recmd
                // element is present.
                BaseDataItem recmdItem = new RecmdBannerCard(requestBean.pageNameForStatEvent);
                recmdItem.setData(bean);
                items.add(recmdItem);
            }
        }
        return items;
    }

}
