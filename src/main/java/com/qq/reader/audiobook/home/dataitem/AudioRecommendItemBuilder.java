/*
 * Wraps each entry of a recommendation response body in an AudioRecommendItem with a fixed channel
 * id and create time 0, and returns an empty list when the body or its list is absent.
 */
package com.qq.reader.audiobook.home.dataitem;

import com.qq.reader.audiobook.home.bean.AudioDetailRecommendListRequestBean;
import com.qq.reader.audiobook.home.bean.AudioDetailRecommendListResponseBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关推荐构建器
 *
 */
public class AudioRecommendItemBuilder {
    public static List<BaseDataItem> buildRecommendItems(AudioDetailRecommendListRequestBean requestBean, AudioDetailRecommendListResponseBean result) {

        List<BaseDataItem> itemList = new ArrayList<>();
        List<AudioDetailRecommendListResponseBean.AudioRecBean> audioList = result.getBody().getAudioRec();
        if (result == null) {
            return itemList;
        }
        if (result.getBody() == null) {
            return itemList;
        }
        if (result.getBody().getAudioRec() == null){
            return itemList;
        }
        // Entries are wrapped as they are, nulls included, and AudioRecommendItem.canShow returns
        // false for an item without data.
        try {
            for (int i = 0; i < audioList.size(); i++) {
                // Every item built here gets the same channel id string and a create time of 0.
                AudioRecommendItem item = new AudioRecommendItem("21053", 0);
                item.setData(audioList.get(i));
                itemList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }
}
