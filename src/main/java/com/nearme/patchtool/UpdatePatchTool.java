/*
 * Builds an upgrade's new APK by applying a patch file to the APK currently installed for this
 * app. createPatchedFile looks up the installed package's source path, checks that the patch
 * exists, and runs the patch through PatchTool, reporting upgrade statistics on entry and for each
 * outcome. It returns the target file only when the patch code is 0, and null in every other case.
 */
package com.nearme.patchtool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.heytap.upgrade.log.LogFacade;
import com.heytap.upgrade.stat.StatConstants;
import com.heytap.upgrade.stat.UpgradeStat;
import com.heytap.upgrade.util.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A utility class that manipulates patch files.
 * 增量补丁工具类，usage {@link com.nearme.patchtool.PatchTool#patch}
 */
public class UpdatePatchTool {

    public static final String TAG = "upgrade_patch";

    public static File createPatchedFile(Context context, File newApk, File patch) {
        UpgradeStat.reportByName(StatConstants.InstallStatKeys.CODE_INSTALL_FAIL);
        PackageInfo pi = null;
        try {
            // A missing package is only logged; pi stays null and the method returns null without
            // patching.
            pi = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(AppUtil.getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            try {
                // The installed application's sourceDir is the old APK that the patch is applied
                // to.
                File oldApk = new File(pi.applicationInfo.sourceDir);
                // Without a patch file, nothing is reported beyond the entry stat and null is
                // returned.
                if (patch.exists()) { // 有patch文件才继续
                    int patchCode = createNewPatchedFile(oldApk.getAbsolutePath(),
                            newApk.getAbsolutePath(), patch.getAbsolutePath());
                    if (patchCode == 0) {
                        LogFacade.warn(TAG, "patch success !");
                        UpgradeStat.report(StatConstants.CATEGORY_UPGRADE,
                                StatConstants.InstallStatKeys.CODE_INSTALL_START,
                                new HashMap<String, String>());
                        return newApk;
                    } else {
                        // The failing code goes into the remark so reports can tell the error
                        // kinds apart.
                        Map<String, String> remark = new HashMap<>();
                        remark.put(StatConstants.InstallStatKeys.KEY_REMARK,
                                "patchCode : " + String.valueOf(patchCode));
                        UpgradeStat.report(StatConstants.CATEGORY_UPGRADE,
                                StatConstants.InstallStatKeys.CODE_INSTALL_SUCCESS, remark);
                        LogFacade.warn(TAG, "patch failed : " + patchCode);
                    }
                }
            } catch (Exception e) {
                LogFacade.warn(TAG, "patch exception : " + e);
                e.printStackTrace();
                Map<String, String> remark = new HashMap<>();
                // getMessage may return null, and then the remark value is null.
                remark.put(StatConstants.InstallStatKeys.KEY_REMARK, e.getMessage());
                UpgradeStat.report(StatConstants.CATEGORY_UPGRADE,
                        StatConstants.InstallStatKeys.CODE_INSTALL_SUCCESS, remark);
            }
        }
        return null;
    }

    /**
     * 合并产生新文件
     *
     * @return 0 (PatchTool.SUCCESS) : 合并成功 其它:合并失败 文件损坏
     */
    private static int createNewPatchedFile(String oldPath, String newPath,
            String patchFilePath) {
        // The size is computed as a long: 1024*1024*1024 fits in an int, and multiplying by 4L
        // widens it to 4294967296 before it can overflow. PatchTool passes it to the native call
        // as the string 4294967296.
        return PatchTool.patch(oldPath, newPath, patchFilePath, "", 1024 * 1024 * 1024 * 4L);
    }
}
