/*
 * Handles plugins shipped as a zip or APK that are installed as separate packages through
 * PluginManager. The constructor resolves the package name from the plugin id and then syncs state
 * with the disk: an installed package causes the leftover download to be deleted, a zip or apk on
 * disk marks an update as pending, and anything else is rolled back to idle. The download is
 * written straight to the final zip path, needsRepair verifies and installs it, and isReady
 * removes the plugin directory and uninstalls the package. Most helpers derive the plugin
 * directory from filePath, so filePath must be set before they run.
 */
package com.qq.reader.pluginmodule.download.handler;

import android.text.TextUtils;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.utils.common.PluginManager;
import com.qq.reader.pluginmodule.paths.PluginPaths;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.List;

/**
 * 需要安装的apk插件Handler
 */
public class ExternalApkPluginHandler extends BasePluginHandler {

    private String mApkPackageName;
    /**
     * Set while isReady is removing the plugin, so a second call made in the meantime returns
     * false instead of deleting again.
     */
    private boolean uninstalling = false;

    public ExternalApkPluginHandler(PluginInfo pluginInfo, TaskListener progressListener) {
        super(pluginInfo, progressListener);
        // Must run before syncLocalData, which checks installation by this package name.
        applySubType(pluginInfo.getPluginId());
        syncLocalData();
    }

    @Override
    public void syncLocalData() {
        if (isInstalled()) {
            markInstalled();
            deleteZipFile();
        } else if (isExist()) {
            markUpdateNeeded();
        } else {
            rollback();
        }
    }

    private void applySubType(String pluginId) {
        switch (pluginId) {
            case "30":
                mApkPackageName = "";
                break;
            case "25":
                mApkPackageName = "";
                break;
            default:
        }
    }

    @Override
    public String getPluginPath() {
        if (TextUtils.isEmpty(filePath)) {
            // Built once and cached in filePath. Example: plugin id "30" gives PLUGIN_PATH +
            // "30/30.zip".
            filePath = buildZipPath(task);
        }
        return filePath;
    }

    @Override
    public String getTempPath() {
        // Temp and final paths are the same file, so nothing is renamed after the download.
        return getPluginPath();
    }

    private static String buildZipPath(PluginInfo pluginInfo) {
        return new StringBuffer().append(PluginPaths.PLUGIN_PATH).append(pluginInfo.getPluginId())
                .append("/").append(pluginInfo.getPluginId()).append(".zip").toString();
    }

    @Override
    public boolean isExist() {
        // True as soon as any entry in the plugin directory ends in .apk or .zip, compared
        // case-insensitively; a missing or unlistable directory gives false.
        File pluginPathFile = new File(getPluginDir());
        boolean isExist = false;
        if (pluginPathFile.exists()) {
            File[] files = pluginPathFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    String path = file.getAbsolutePath();
                    if (path.toLowerCase().endsWith(".apk") || path.toLowerCase().endsWith(".zip")) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
        return isExist;
    }

    @Override
    public boolean isInstalled() {
        return checkInstalled();
    }

    @Override
    public boolean needsRepair() {
        return installApk();
    }

    @Override
    public boolean isReady() {
        //卸载
        if (uninstalling) {
            return false;
        }

        boolean ret = false;
        // The flag is cleared on both the success path and the exception path, so a failed
        // uninstall can be retried.
        uninstalling = true;
        try {
            File filePluginPath = new File(getPluginDir());
            if (filePluginPath.exists()) {
                FileUtils2.deleteFile(filePluginPath);
            }

            PluginManager.uninstallPlugin(BaseApplication.getInstance(), mApkPackageName);
            uninstalling = false;
            ret = true;
        } catch (Exception e) {
            uninstalling = false;
        }
        return ret;
    }

    private boolean checkInstalled() {
        return PluginManager.isPluginInstalled(BaseApplication.getInstance(), mApkPackageName);
    }

    private String getPluginDir() {
        // Keeps everything up to and including the last slash, e.g. ".../30/30.zip" becomes
        // ".../30/".
        return filePath.substring(0, filePath.lastIndexOf("/") + 1);
    }

    private boolean installApk() {
        // A failed checksum deletes the files and resets the state to idle before returning false.
        if (!checksumMatches()) {
            rollback();
            return false;
        }

        String pluginFileParentPath = getPluginDir();
        Log.i("ExternalApkPluginHandler", "installPlugin pluginFileParentPath = " + pluginFileParentPath);
        Log.i("ExternalApkPluginHandler", "installPlugin pluginFilePath = " + filePath);

        if (filePath.endsWith(".apk")) {
            PluginManager.installPlugin(BaseApplication.getInstance(), filePath);
            return true;
        } else {
            try {
                List<String> apkPaths = FileUtils2.unzip(filePath, pluginFileParentPath);
                // Installs only when unzipping yields exactly one path; zero or several paths fall
                // through to false.
                if (apkPaths.size() == 1) {
                    PluginManager.installPlugin(BaseApplication.getInstance(), apkPaths.get(0));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public void cleanup() {
        Log.i("ExternalApkPluginHandler", "deletePluginFile");
        File filePluginPath = new File(getPluginDir());
        if (filePluginPath.exists()) {
            Log.i("ExternalApkPluginHandler", "deletePluginFile delete success");
            // File.delete removes a directory only when it is empty, so this has no effect while
            // files remain inside.
            filePluginPath.delete();
        }
    }

    private void deleteZipFile() {
        File filePluginPath = new File(getTempPath());
        if (filePluginPath.exists()) {
            Log.i("ExternalApkPluginHandler", "zip deletePluginFile delete success");
            filePluginPath.delete();
        }

        deleteApkDir();
    }

    private void deleteApkDir(){
        Log.i("ExternalApkPluginHandler", "deleteApk deletePluginFile delete11111");
        // Derived from the plugin id, not from filePath; for the default zip path it names the
        // same directory as getPluginDir.
        File filePluginPath = new File(getApkDir());
        if (filePluginPath.isDirectory()){
            FileUtils2.deleteDir(filePluginPath, true);
            Log.i("ExternalApkPluginHandler", "deleteApk deletePluginFile delete success");
        }
    }

    private String getApkDir(){
        return new StringBuffer().append(PluginPaths.PLUGIN_PATH).append(task.getPluginId())
                .append("/").toString();
    }

    private void rollback() {
        // 删除插件文件并重置状态
        cleanup();
        // deleteZipFile then removes the zip and clears the plugin directory through
        // FileUtils2.deleteDir, which cleanup's plain delete cannot do while the directory holds
        // files.
        deleteZipFile();
        markIdle();
    }
}
