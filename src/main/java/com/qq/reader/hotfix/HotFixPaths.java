package com.qq.reader.hotfix;

import com.qq.reader.core.config.AppConstant;

import java.io.File;

/**
 * The folders of the hot fix: downloaded patch archives are unpacked in the download folder, and a
 * checked patch jar is kept in the patch folder. Each getter makes its folder when it is missing.
 */
public class HotFixPaths {

    public static String getDownloadDir() {
        return ensure(AppConstant.ROOT_PATH + "hotfix/download/");
    }

    public static String getPatchDir() {
        return ensure(AppConstant.INNER_ROOT_PATH + "hotfix/patch/");
    }

    private static String ensure(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
