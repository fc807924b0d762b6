package com.qq.reader.web.offline.resource;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.core.utils.NetworkUtils;
import com.qq.reader.netconfig.HttpEnvironment;
import com.qq.reader.web.ImageSaver;
import com.qq.reader.web.OfflineCache;
import com.qq.reader.web.offline.OfflineConfig;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * Maps a page URL to the URL the WebView should load; any URL that cannot be served offline
 * becomes ImageSaver.getErrorUrl().
 */
public class OfflineUrlHelper {

    public static String resolveUrl(String url) {
        Uri uri;
        String scheme, authority, path;
        boolean isJavascriptCallMethods = !TextUtils.isEmpty(url) && url.startsWith("javascript");
        if (TextUtils.isEmpty(url)) {
            return ImageSaver.getErrorUrl();
        }
        uri = Uri.parse(url);
        scheme = uri.getScheme();
        authority = uri.getAuthority();
        path = uri.getPath();
        // If url has no ".html", indexOf gives -1 and substring starts at 4 (or at the end of a shorter url), so path then holds
        // the last segment plus everything after the fourth character.
        path = uri.getLastPathSegment()+url.substring(Math.min(url.length(), url.indexOf(".html")+".html".length()));
        // javascript: URLs are returned before the network check so script calls still run
        // offline.
        if (url.startsWith("javascript")) {
            return url;
        }
        if (!NetworkUtils.isNetworkAvailable() && !isJavascriptCallMethods) return ImageSaver.getErrorUrl();

        if (uri.isAbsolute() && !TextUtils.isEmpty(scheme)) {

            if (RomUtils.isHuawei() && scheme.equalsIgnoreCase("http") && !HttpEnvironment.isTestEnv()) {
                return ImageSaver.getErrorUrl();
            }
        } else {
            // Relative addresses with no host are resolved under OfflineConfig.baseDir; scheme
            // stays as parsed, so the "file" test below does not see this prefix.
            if (TextUtils.isEmpty(authority)) {// 没有域名的相对地址，拼接到离线目录下
                url = OfflineConfig.baseDir + File.separator+ url;
            }
        }

        // The flag is skipped when "isDarkMode" already appears, so repeated calls never append it
        // twice; "a?" becomes "a?isDarkMode=true", "a?b=1" becomes "a?b=1&isDarkMode=true".
        if(DarkModeUtils.isDarkModeEnabled(BaseApplication.Companion.getInstance()) && !url.contains("isDarkMode")) {
            if(url.endsWith("?")) {
                url += "isDarkMode=true";
            } else {
                if(url.contains("?")) {
                    url += "&isDarkMode=true";
                } else {
                    url += "?isDarkMode=true";
                }
            }

        }
        // The cache lookup runs on the URL after the dark-mode parameter was appended.
        if (!HttpEnvironment.isTestEnv() && !"file".equals(scheme) && !OfflineCache.getInstance().isCached(url)) {

            return ImageSaver.getErrorUrl();
        }
        Log.d("OfflineHelper", "destUrl:" + url);
        return url;
    }
}
