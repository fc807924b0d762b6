/*
 * Saves the platform config list as one JSON string in preferences and later finds a platform's
 * app id by parsing that string again. savePlatformConfig must run first; until then getAppId
 * finds nothing to match and returns null.
 */
package com.ixlefen.cooperate.adsdk.db;

import android.util.Log;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.core.utils.PreferenceHelper;
import com.ixlefen.cooperate.adsdk.model.AdPlatfomBean;

import java.util.List;

public class AdDbQuery extends PreferenceHelper {
    private static final String CONFIG_NAME = "ad_platform_config";
    private static final String APP_ID_KEY = "ad_platform_appid_key";

    public static void savePlatformConfig(List<AdPlatfomBean> list) {
        // A null or empty list leaves the previously saved config in place rather than clearing
        // it.
        if (list == null || list.size() <= 0) {
            return;
        }
        putString(CONFIG_NAME, APP_ID_KEY, GsonUtils.toJson(list));
    }

    public static String getAppId(int platformId) {
        // The whole stored list is parsed again on every call; no parsed copy is kept between
        // calls.
        List<AdPlatfomBean> adPlatformConfigList = GsonUtils.fromJsonList(getString(CONFIG_NAME, APP_ID_KEY, null), AdPlatfomBean.class);
        if (adPlatformConfigList == null || adPlatformConfigList.size() <= 0) {
            return null;
        }
        for (AdPlatfomBean adPlatformConfig : adPlatformConfigList) {
            // The first entry whose id matches is used, null entries are skipped, and no match
            // gives null.
            if (adPlatformConfig != null && platformId == adPlatformConfig.getId()) {
                Log.d("AdAppIdHandler", "获取平台为：" + platformId + "，AppId = " + adPlatformConfig.getAppId());
                return adPlatformConfig.getAppId();
            }
        }
        return null;
    }
}
