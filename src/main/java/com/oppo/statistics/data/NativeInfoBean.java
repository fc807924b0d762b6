/*
 * Snapshots three facts about the running app: the config MD5 kept in preferences, the package
 * name and the version name. It reports data type 6. Unlike the other beans, it is built from a
 * Context rather than from a cursor row.
 */
package com.oppo.statistics.data;

import android.content.Context;

import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.util.ApkInfoUtil;

public class NativeInfoBean implements StatisticBean {

    private String configMd5 = "";

    private String appPackage = "";

    private String appVersion = "";

    public String getConfigMd5() {
        return configMd5;
    }

    public void setConfigMd5(String configMd5) {
        this.configMd5 = configMd5;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Each call creates a new bean and fills it from PreferenceHandler, the Context's package name
     * and ApkInfoUtil in that order; nothing is kept between calls.
     */
    public static NativeInfoBean getNativeInfo(Context context) {
        NativeInfoBean bean = new NativeInfoBean();
        String configMd5 = PreferenceHandler.getConfigMd5(context);
        String packageName = context.getPackageName();
        String appVersion = ApkInfoUtil.getVersionName(context);
        bean.setConfigMd5(configMd5);
        bean.setAppPackage(packageName);
        bean.setAppVersion(appVersion);
        return bean;
    }

    @Override
    public int getDataType() {
        return 6;
    }
}
