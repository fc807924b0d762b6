/*
 * Chooses an ad position ID string from the running app's package name and a feed scene number.
 * getAdPosId dispatches to one of two tables with the same layout. Each table switches on scenes
 * 2, 4 and 7, and only scene 2 gets a different ID in the test environment. Any other package or
 * scene yields the empty string.
 */
package com.ixlefen.adsdk.settings;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.netconfig.HttpEnvironment;
import com.tencent.mars.xlog.Log;

public class AdPosIdProvider {

    public static String getAdPosId(int feedAdScene) {
        // Matching is on the exact package name. Any other package, including one with an added
        // suffix, falls through to the empty string.
        String appId = BaseApplication.Companion.getInstance().getApplicationInfo().packageName;
        Log.i("AdManager", "----> appId = " + appId);
        if (appId.equals("com.heytap.book")) {
            return getPrimaryAppPosId(feedAdScene);
        } else if (appId.equals("com.oppo.book")) {
            return getSecondaryAppPosId(feedAdScene);
        }
        return "";
    }

    public static String getSecondaryAppPosId(int feedAdScene) {
        String posId = "";
        // Scene 2 has a separate test ID, and scenes 4 and 7 give one ID whatever the environment.
        // Any other scene keeps the empty string.
        switch (feedAdScene) {
            case 2:
                if (HttpEnvironment.isTestEnv()) {
                    posId = "TEST_APP_ID_2";
                } else {
                    posId = "APP_ID_2_SECONDARY";
                }
                break;
            case 4:
                if (HttpEnvironment.isTestEnv()) {
                    posId = "APP_ID_4_SECONDARY";
                } else {
                    posId = "APP_ID_4_SECONDARY";
                }
                break;
            case 7:
                posId = "APP_ID_7_SECONDARY";
                if (HttpEnvironment.isTestEnv()){
                    //线上id保持一致
                } else {
                    //线上id保持一致
                }
                break;

            default:
                break;
        }
        return posId;
    }

    public static String getPrimaryAppPosId(int feedAdScene) {
        String posId = "";
        // Follows the same scene rules as getSecondaryAppPosId but with this app's own production
        // IDs. Scene 2 shares its test ID with the secondary table.
        switch (feedAdScene) {
            case 2:
                if (HttpEnvironment.isTestEnv()) {
                    posId = "TEST_APP_ID_2";
                } else {
                    posId = "APP_ID_2_PRIMARY";
                }
                break;
            case 4:
                if (HttpEnvironment.isTestEnv()) {
                    posId = "APP_ID_4_PRIMARY";
                } else {
                    posId = "APP_ID_4_PRIMARY";
                }
                break;
            case 7:
                posId = "APP_ID_7_PRIMARY";
                if (HttpEnvironment.isTestEnv()){
                    //线上id保持一致
                } else {
                    //线上id保持一致
                }
                break;

            default:
                break;
        }
        return posId;
    }
}
