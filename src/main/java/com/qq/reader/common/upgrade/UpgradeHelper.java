/*
 * Lazily created single entry point that forwards upgrade start and stop requests to
 * UpgradeMonitorService. It uses the application root path unless a directory is given. Start asks
 * the service for a package check, and stop asks it for a package install on the same directory.
 */
package com.qq.reader.common.upgrade;

import android.content.Context;

import com.qq.reader.common.upgrade.ui.UpgradeMonitorService;
import com.qq.reader.core.config.AppConstant;
import com.tencent.mars.xlog.Log;

public class UpgradeHelper {

    private static UpgradeHelper instance;

    /**
     * Creation and return both happen under the class lock, so concurrent first calls share one
     * instance.
     */
    public static UpgradeHelper getInstance() {
        synchronized (UpgradeHelper.class) {
            if (instance == null) {
                instance = new UpgradeHelper();
            }
            return instance;
        }
    }

    private UpgradeHelper() {
    }

    private boolean inProgress = false;

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean isUpgradeSupported() {
        return false;
    }

    /**
     * 开始检查升级程序
     */
    public void startUpgradeCheck(Context context) {
        startUpgradeCheckAt(context, AppConstant.ROOT_PATH);
    }

    public void stopUpgradeCheck(Context context) {
        stopUpgradeCheckAt(context, AppConstant.ROOT_PATH);
    }

    /**
     * 开始检查升级程序
     *
     * @param rootDir 应用的根目录
     */
    public void startUpgradeCheckAt(Context context, String rootDir) {
        Log.i("UpgradeHelper", "进入  ======  自动检查更新(启动检查更新)");
        UpgradeMonitorService.startPackageCheck(context, rootDir);
    }

    public void stopUpgradeCheckAt(Context context, String rootDir) {
        // The stop path calls startPackageInstall with the given root directory, the same
        // directory start uses.
        UpgradeMonitorService.startPackageInstall(context, rootDir);
    }

    public void onUpgradeCode(Context context, int upgradeCode) {
    }
}
