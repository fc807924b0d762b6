/*
 * Endpoint addresses for the audiobook features, each built from ServerUrls.baseServerUrl once
 * when the class is initialized. The entries containing %s are String.format templates, so authUrl
 * formatted with "123" ends in "media/auth/123".
 */
package com.qq.reader.audiobook.config;

import com.qq.reader.common.utils.ServerUrls;

public class ApiUrls {

    public static String authUrl = ServerUrls.baseServerUrl + "media/auth/%s";

    public static String ifBookBuyedUrl = ServerUrls.baseServerUrl + "media/ifBookBuyed/%s";

    public static String audioHomeUrl = ServerUrls.baseServerUrl + "audio/home";

    public static String listDispatchUrl = ServerUrls.baseServerUrl + "listDispatch";

    public static String mediaIntroUrl = ServerUrls.baseServerUrl + "media/intro/";

    public static String recommendColumnUrl = ServerUrls.baseServerUrl + "media/recommendcolumn/";

    public static String sendGiftUrl = ServerUrls.baseServerUrl + "audio/sendGift";

    public static String recommendColumnAdUrl = ServerUrls.baseServerUrl + "media/recommendcolumn/?adid=%s";

}
