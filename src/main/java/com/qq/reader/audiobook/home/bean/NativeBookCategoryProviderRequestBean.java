package com.qq.reader.audiobook.home.bean;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;

/**
 * Request for the audio categories (audio-category/get/5); audioFrom is where the list was opened
 * from ("vip" for the monthly members' list).
 */
public class NativeBookCategoryProviderRequestBean extends BaseProviderRequestBean {
    private String audioFrom;

    public String getAudioFrom() {
        return audioFrom;
    }

    public void setAudioFrom(String audioFrom) {
        this.audioFrom = audioFrom;
    }
}
