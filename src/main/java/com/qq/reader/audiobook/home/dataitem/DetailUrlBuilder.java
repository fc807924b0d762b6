/*
 * Builds in-app route strings for the audiobook detail page from UrlRouter.mainScheme. The book id
 * is appended as given, with no encoding, and one variant also appends isRich.
 */
package com.qq.reader.audiobook.home.dataitem;

import com.qq.reader.qurl.UrlRouter;

public class DetailUrlBuilder {

    /**
     * For example, id 123 with isRich 1 gives the scheme followed by
     * ://nativepage/audiobook/detail?mediaBookId=123&isRich=1.
     */
    public static String buildDetailUrlWithRich(String mediaBookId, int isRich) {
        String detailUrl = UrlRouter.mainScheme + "://nativepage/audiobook/detail?mediaBookId=";
        return detailUrl + mediaBookId + "&isRich=" + isRich;
    }

    public static String buildDetailUrl(String mediaBookId) {
        String detailUrl = UrlRouter.mainScheme + "://nativepage/audiobook/detail?mediaBookId=";
        return detailUrl + mediaBookId;
    }
}
