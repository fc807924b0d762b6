package com.qq.reader.audiobook.detailpage.dataitem;

import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;

import java.util.ArrayList;
import java.util.List;

public class DetailCardFactory {
    public static List<BaseDataItem> createCards(BaseProviderRequestBean baseRequest, AudioDetailProviderResponseBean result) {
        List<BaseDataItem> dataSet = new ArrayList<>();
        // A null response, body or audio yields an empty list rather than null.
        if (result == null||result.getBody()==null||result.getBody().getAudio()==null) {
            return dataSet;
        }

        result.getBody().getAudio().getAlbumDetailBannerUrl();
        BaseDataItem infoItem = null;
        // If a constructor or setData throws, the exception is printed. The cards added before the
        // failure are still returned, so the list can hold fewer than three.
        try {
            infoItem = new AudioInfoItem();
            infoItem.setData(result.getBody());
            dataSet.add(infoItem);
            BaseDataItem intro = new IntroItem();
            intro.setData(result.getBody());
            dataSet.add(intro);
            BaseDataItem copyright = new CopyrightItem();
            copyright.setData(result.getBody());
            dataSet.add(copyright);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataSet;
    }

}
