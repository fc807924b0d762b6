package com.qq.reader.audiobook.home.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * Answer of the audio home's gift request: code 0 the gift was given (itemCount items, qurl shows
 * them), -10001 it was taken before, -1 it failed.
 */
public class AudioHomeGiftResponseBean extends BaseEntity {
    private int code;
    private int itemCount;
    private String qurl;

    public int getCode() {
        return code;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getQurl() {
        return qurl;
    }
}
