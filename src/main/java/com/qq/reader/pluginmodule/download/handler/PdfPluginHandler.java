/*
 * Handles the PDF reader plugin, which arrives as a zip that is unpacked next to itself and loaded
 * through PluginLoader. The plugin counts as present only when both the download directory and a
 * private directory under the app's files dir exist. needsRepair verifies the checksum, unzips the
 * archive, creates the private directory and loads the first .apk it finds; isReady deletes both
 * directories and unloads the plugin. getTempPath and getPluginDirPath work from filePath, while
 * getPluginPath rebuilds its path on each call without storing it.
 */
package com.qq.reader.pluginmodule.download.handler;

import android.content.Context;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.loader.PluginLoader;
import com.qq.reader.pluginmodule.paths.PluginPaths;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * PDF插件Handler用于PDF阅读器的插件操作
 */
public class PdfPluginHandler extends BasePluginHandler {

    public PdfPluginHandler(PluginInfo pluginInfo, TaskListener progressListener) {
        super(pluginInfo, progressListener);
        syncLocalData();
    }

    @Override
    public String getPluginPath() {
        // Example: plugin id "1" gives PLUGIN_PATH + "1/1.zip".
        String path = new StringBuffer().append(PluginPaths.PLUGIN_PATH).append(task.getPluginId())
                .append("/").append(task.getPluginId()).append(".zip").toString();
        Log.i("PDFPluginHandler", "pdf path = " + path);
        return path;
    }

    @Override
    public String getTempPath() {
        // Cuts filePath at its first '1' character. Example: "/sd/plugin/1/1.zip" has its first
        // '1' at index 11, which gives "/sd/plugin/" + id + ".temp"; with id "1" that is
        // "/sd/plugin/1.temp".
        String path = filePath.substring(0, filePath.indexOf("1")) + task.getPluginId() + ".temp";
        Log.i("PDFPluginHandler", "pdf temp path = " + path);
        return path;
    }

    @Override
    public boolean isExist() {
        File filePluginPath = new File(getPluginDirPath());
        Log.i("PDFPluginHandler", "isExist sdcardDic = " + filePluginPath);
        if (filePluginPath.exists()) {
            // The plugin directory alone is not enough; the private data directory must also
            // exist.
            File dataDic = new File(getDataDirPath(BaseApplication.getInstance(), task.getPluginId()));
            Log.i("PDFPluginHandler", "isExist dataDic.exists = " + dataDic.exists());
            return dataDic.exists();
        }
        return false;
    }

    @Override
    public boolean isInstalled() {
        // Any exception during the check is logged and treated as not installed.
        try {
            Log.i("PDFPluginHandler", "isInstalled");
            File sdcardDic = new File(getPluginDirPath());
            if (sdcardDic.exists()) {
                Log.i("PDFPluginHandler", "isInstalled sdcardDic exists");
                File dataDic = new File(getDataDirPath(BaseApplication.getInstance(), task.getPluginId()));
                if (dataDic.exists()) {
                    Log.i("PDFPluginHandler", "isInstalled dataDic exists");
                    return true;
                }
            }
        } catch (Exception e) {
            Log.i("PDFPluginHandler", "isInstalled Exception = " + e.toString());
            Log.printErrStackTrace("PDFPluginHandler", e, null, null);
            return false;
        }

        Log.i("PDFPluginHandler", "not isInstalled");
        return false;
    }

    @Override
    public boolean isReady() {
        try {
            File sdcardDic = new File(getPluginDirPath());
            if (sdcardDic.exists()) {
                FileUtils2.deleteFile(sdcardDic);
            }

            File dataDic = new File(getDataDirPath(BaseApplication.getInstance(), task.getPluginId()));
            if (dataDic.exists()) {
                FileUtils2.deleteFile(dataDic);
            }
            // Unloads by a fixed name, not by plugin id.
            PluginLoader.getInstance().unloadPlugin("qqreader.plugin");
            markIdle();
            return true;
        } catch (Exception e) {
            Log.i("PDFPluginHandler", "uninstall mPluginId = " + task.getPluginId() + "  " + e.toString());
            // The state is reset to idle even when deletion fails, and false is returned.
            markIdle();
        }
        return false;
    }

    @Override
    public boolean needsRepair() {
        boolean ret = true;
        try {
            // A checksum mismatch returns false without deleting anything, unlike the APK handler.
            if (!checksumMatches()) {
                ret = false;
            } else {

                String pluginFileParentPath = getPluginDirPath();
                Log.i("PDFPluginHandler", "install pluginFileParentPath = " + pluginFileParentPath);
                Log.i("PDFPluginHandler", "install pluginFilePath = " + filePath);

                File pluginFile = new File(filePath);
                Log.i("PDFPluginHandler", "install pluginFile exist = " + pluginFile.exists());

                if (!pluginFile.exists()) {
                    Log.i("PDFPluginHandler", "pluginFile not exist");
                    return false;
                }

                // try to unzip apk file
                FileUtils2.unzip(filePath, pluginFileParentPath);

                // create storage dir
                File dataDic = new File(getDataDirPath(BaseApplication.getInstance(), task.getPluginId()));
                // The private directory is created before any APK is looked for, so isExist and
                // isInstalled see it afterwards even if no APK is found.
                FileUtils2.createDirs(dataDic);
                
                // try to install apk
                File[] files = FileUtils2.listFilesByExtension(pluginFileParentPath, new String[]{".apk"});

                // Scans the whole plugin directory, so an .apk left over from an earlier unzip
                // also qualifies; only the first entry of the returned array is loaded.
                if (files == null || files.length < 1) {
                    ret = false;
                } else {
                    Log.i("PDFPluginHandler", "install files[i] = " + files[0].getAbsolutePath());
                    Log.i("PDFPluginHandler", "install files[i] = " + files[0].getName());
                    String apkPath = files[0].getAbsolutePath();
                    Log.i("PDFPluginHandler", "apkPath = " + apkPath);
                    PluginLoader.getInstance().loadPlugin(apkPath);
                    ret = true;
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("PDFPluginHandler", e, null, null);
            // Exceptions from unzipping, directory creation or loading all end in false.
            return false;
        }
        return ret;
    }

    public String getDataDirPath(Context context, String fileName) {
        // Example: id "1" resolves to the files dir followed by "/PlugIn/1/".
        String apkPath = context.getFilesDir().getAbsolutePath() + "/PlugIn/" + fileName + "/";
        Log.i("PDFPluginHandler", "pdf inner path = " + apkPath);
        return apkPath;
    }

    public String getPluginDirPath() {
        // Keeps the trailing slash, e.g. "/sd/plugin/1/1.zip" becomes "/sd/plugin/1/".
        String path = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        Log.i("PDFPluginHandler", "pdf plugin dire path = " + path);
        return path;
    }

    @Override
    public void cleanup() {
        Log.i("PDFPluginHandler", "deletePluginFile");
        // Only the .temp file is removed; the unpacked files and the private directory stay.
        File filePluginPath = new File(getTempPath());
        if (filePluginPath.exists()) {
            Log.i("PDFPluginHandler", "pdf temp file delete");
            filePluginPath.delete();
        }
    }
}
