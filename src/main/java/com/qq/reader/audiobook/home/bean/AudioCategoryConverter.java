/*
 * Turns a category response into list items for display. It walks null checks down to the element
 * list. Each element whose type matches audioCategoryList then adds one AudioCategoryItem per
 * AudioCategory in the body, tagged with the request's audio source. The result is a new list on
 * every call, and it is empty, never null, when any link in that chain is missing.
 */
package com.qq.reader.audiobook.home.bean;

import com.qq.reader.audiobook.home.dataitem.AudioCategoryItem;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;

import java.util.ArrayList;
import java.util.List;

public class AudioCategoryConverter {

    private static final String TAG = "a";

    /**
     * Example: elements of types audioCategoryList and banner with three categories in the body
     * give three items. The request bean is read only inside the inner loop, so it may be null
     * only when no item gets built.
     */
    public static List<BaseDataItem<AudioCategory>> buildCategoryItems(NativeBookCategoryProviderRequestBean requestBean, NativeBookCategoryProviderResponseBean responseBean) {
        List<BaseDataItem<AudioCategory>> items = new ArrayList<>();
        if (responseBean == null || responseBean.getBody() == null || responseBean.getBody().getTopicinfo() == null) {
            return items;
        }
        if (responseBean.getBody().getTopicinfo().getElements() == null) {
            return items;
        }

        List<NativeBookCategoryProviderResponseBean.Element> elements = responseBean.getBody().getTopicinfo().getElements();
        for (NativeBookCategoryProviderResponseBean.Element element : elements) {
            // Every matching element adds the whole category list again, so two such elements give
            // each category twice. A null type is skipped.
            if ("audioCategoryList".equalsIgnoreCase(element.type)) {
                List<AudioCategory> audioCategoryList = responseBean.getBody().getAudioCategoryList();
                if (audioCategoryList != null) {
                    for (AudioCategory audioCategory : audioCategoryList) {
                        AudioCategoryItem audioCategoryItem = new AudioCategoryItem(requestBean.getAudioFrom());
                        audioCategoryItem.setData(audioCategory);
                        items.add(audioCategoryItem);
                    }
                }
            }
        }
        return items;
    }
}
