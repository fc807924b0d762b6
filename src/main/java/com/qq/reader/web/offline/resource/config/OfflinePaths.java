/*
 * Builds disk paths for offline web content from the app's internal files directory, and the web
 * app root prefix with a trailing separator.
 */
package com.qq.reader.web.offline.resource.config;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.BaseApplication;

import java.io.File;

public class OfflinePaths {
    public static String filesDir = BaseApplication.Companion.getInstance().getFilesDir().getAbsolutePath() + "/";
    public static final String rootDir = ServerUrls.WEBAPP_ROOT + File.separator;
    public static String webContentDir = filesDir + "/WebContentNew/";
    public static String metaInfoPath = filesDir + "/WebContentNew/meta.info";

}
