package com.qq.reader.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.reader.core.config.AppConstant;

import java.io.File;

/**
 * Local places of downloaded files.
 */
public class FileUtils {

    /**
     * Where the file of a URL is kept: the app's storage root plus the URL's last path segment.
     * An absolute local path is returned as it is; null for an empty URL.
     */
    public static String getLocalFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith(File.separator)) {
            return url;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(url.hashCode());
        }
        return AppConstant.ROOT_PATH + name;
    }
}
