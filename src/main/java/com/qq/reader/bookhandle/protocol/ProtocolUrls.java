/*
 * Builds media and audio endpoint URLs once, when the class initializes, by appending paths to
 * ServerUrls.mediaBaseUrl; templates containing %s expect one value filled in by String.format.
 */
package com.qq.reader.bookhandle.protocol;

import com.qq.reader.common.utils.ServerUrls;

public class ProtocolUrls {
    /**
     * Concatenation happens at class initialization, so a later change to mediaBaseUrl does not
     * reach these fields.
     */
    public static String buyWholeUrl = (ServerUrls.mediaBaseUrl + "media/buyWhole/");
    public static String ifBookBoughtUrl = (ServerUrls.mediaBaseUrl + "media/ifBookBuyed/%s");
    public static String listenTimeGetUrl = (ServerUrls.mediaBaseUrl + "audio/listentime/get");
    public static String listenTimeReportUrl = (ServerUrls.mediaBaseUrl + "audio/listentime/report");
    public static String mediaAuthUrl = (ServerUrls.mediaBaseUrl + "media/auth/%s");
    public static String mediaIndexUrl = (ServerUrls.mediaBaseUrl + "media/index/%s");
    public static String mediaInfoUrl = (ServerUrls.mediaBaseUrl + "media/info/%s");
}
