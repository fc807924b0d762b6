package com.qq.reader.audiobook.home.dataitem;

import com.qq.reader.common.config.AppConfig;

public class DetailUrlBuilder {

    public static String buildDetailUrlWithRich(String mediaBookId, int isRich) {
        String detailUrl = AppConfig.QurlConfig.SCHEME + "://nativepage/audiobook/detail?mediaBookId=";
        return detailUrl + mediaBookId + "&isRich=" + isRich;
    }

    public static String buildDetailUrl(String mediaBookId) {
        String detailUrl = AppConfig.QurlConfig.SCHEME + "://nativepage/audiobook/detail?mediaBookId=";
        return detailUrl + mediaBookId;
    }
}
