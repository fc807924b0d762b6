package com.heytap.upgrade.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The newest version that the upgrade server tells of. upgradeFlag: 0 optional (offered once a
 * day), 1 no upgrade, 2 forced, 3 silent (red dots only).
 */
public class UpgradeInfo {
    public int versionCode;
    public String versionName;
    public String apkUrl;
    public String upgradeComment;
    public int upgradeFlag;
    public long apkFileSize;
    public String apkFileMD5;
    public String patchUrl;
    public long patchSize;
    public String patchMD5;

    /**
     * The size to download: the patch when the server offers one, the whole apk otherwise.
     */
    public long getDownloadFileSize() {
        if (!TextUtils.isEmpty(patchUrl) && patchSize > 0) {
            return patchSize;
        }
        return apkFileSize;
    }

    /** The values that statistics carry after a check, e.g. new_version_code 31400000. */
    public Map<String, String> toStatMap() {
        Map<String, String> map = new HashMap<>();
        map.put("new_version_code", String.valueOf(versionCode));
        map.put("upgrade_flag", String.valueOf(upgradeFlag));
        map.put("is_patch", String.valueOf(!TextUtils.isEmpty(patchUrl)));
        return map;
    }

    @Override
    public String toString() {
        return "UpgradeInfo:{versionCode:" + versionCode
                + ", versionName:" + versionName
                + ", upgradeFlag:" + upgradeFlag
                + ", apkUrl:" + apkUrl
                + ", apkFileSize:" + apkFileSize
                + ", apkFileMD5:" + apkFileMD5
                + ", patchUrl:" + patchUrl
                + ", patchSize:" + patchSize
                + ", patchMD5:" + patchMD5
                + ", upgradeComment:" + upgradeComment + "}";
    }
}
