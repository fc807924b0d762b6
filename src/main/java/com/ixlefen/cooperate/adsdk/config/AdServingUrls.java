/*
 * Ad serving endpoint addresses, each the shared server base URL plus a fixed path.
 */
package com.ixlefen.cooperate.adsdk.config;

import com.qq.reader.common.utils.ServerUrls;

public class AdServingUrls {
    public static String CONFIG_SERVING_URL = ServerUrls.BASE_URL + "ad-serving/config";
    public static String mplusUrl = ServerUrls.BASE_URL + "ad-serving/mplus";
}
