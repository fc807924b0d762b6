package com.qq.reader.pluginmodule.download.config;

import com.qq.reader.common.utils.ServerUrls;

/**
 * Addresses of the plug-in server, on the common api host of ServerUrls (read when this class is
 * first used, after the app has set up ServerUrls).
 */
public class PluginUrls {
    /**
     * POST {"pid", "pversion"}: the address and checksum of a plug-in's file.
     */
    public static String PLUGIN_DOWNLOAD_URL = ServerUrls.commonApiUrl + "plugindownload";

    /**
     * POST {"pid", "pversion", "pserialnumber"}: whether a newer build of an installed plug-in exists.
     */
    public static String checkUpdateUrl = ServerUrls.commonApiUrl + "pluginupdate";
}
