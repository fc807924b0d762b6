/*
 * Manages downloadable font files stored as .ttf files under the text style directory. A download
 * lands in a .temp file, and needsRepair turns it into the .ttf, either by renaming it or, when
 * the busy flag is set, by renaming it and then running FontFileConverter on it. Results go to an
 * optional ErrorListener as status codes: 6108 from reportInstallSuccess, and 6109 with a failure
 * string from reportInstallFailed. Existing and installed mean the same thing here, a non-empty
 * .ttf on disk, and the system font id is marked installed whenever local data is synced.
 */
package com.qq.reader.pluginmodule.download.handler;

import android.text.TextUtils;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.download.callback.ErrorListener;
import com.qq.reader.pluginmodule.download.callback.FontFileConverter;
import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.pluginmodule.paths.PluginPaths;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * 字体插件的处理Handler 生成临时文件并改名
 */
public class FontPluginHandler extends BasePluginHandler {
    /**
     * A listener separate from the TaskListener passed to the base class; it receives both success
     * codes and failure codes through onError.
     */
    private ErrorListener progressListener;
    /**
     * Read by needsRepair to choose the compressed-font path; only setBusy changes it.
     */
    private boolean busy = false;

    public FontPluginHandler(PluginInfo pluginInfo, TaskListener progressListener) {
        super(pluginInfo, progressListener);
        syncLocalData();
    }

    /**
     * 设置字体Handler任务执行的反馈
     */
    public void setProgressListener(ErrorListener listener) {
        progressListener = listener;
    }

    @Override
    public void syncLocalData() {
        // The base sync runs first, so the system-font override below takes precedence over
        // whatever state it set.
        super.syncLocalData();
        // 系统字体直接标记为已安装
        if (task.getPluginId().equalsIgnoreCase(CommonConfig.SystemFont)) {
            markInstalled();
        }
    }

    @Override
    public String getPluginPath() {
        if (TextUtils.isEmpty(filePath)){
            // Cached in filePath. Example: id "abc" gives TXT_STYLE_PATH + "abc.ttf", while
            // getTempPath gives TXT_STYLE_PATH + "abc.temp".
            filePath = buildFontPath(task.getPluginId());
        }
        return filePath;
    }

    @Override
    public String getTempPath() {
        String path = new StringBuffer().append(PluginPaths.TXT_STYLE_PATH).append(task.getPluginId()).toString() + ".temp";
        Log.i("FontPluginHandler", "path = " + path);
        return path;
    }

    public static String buildFontPath(String name) {
        return new StringBuffer().append(PluginPaths.TXT_STYLE_PATH).append(name).append(".ttf")
                .toString();
    }

    @Override
    public boolean isExist() {
        File file = new File(getPluginPath());
        // A zero-length file counts as missing, so an empty .ttf is not reported as installed.
        boolean isExist = file.exists() && file.length() > 0;
        Log.i("FontPluginHandler", "isExist = " + isExist);
        return isExist;
    }

    @Override
    public boolean isInstalled() {
        return isExist();
    }

    @Override
    public boolean isReady() {
        // Returns false only when deletion throws; in either case the temp file is removed and the
        // state is reset to idle.
        boolean ret = true;
        Log.i("FontPluginHandler", "uninstall");
        try {
            File path = new File(getPluginPath());
            if (path.exists()) {
                path.delete();
            }
        } catch (Exception e) {
            Log.i("FontPluginHandler", "uninstall mPluginId = " + task.getPluginId() + "  " + e.toString());
            ret = false;
        } finally {
            cleanup();
            markIdle();
        }
        return ret;
    }

    @Override
    public boolean renameFile() {
    // No rename happens here; installFont moves the temp file into place during needsRepair.
    return true;
    }

    @Override
    public boolean needsRepair() {
        return installFont(isBusy());
    }

    @Override
    public void cleanup() {
        Log.i("FontPluginHandler", "deletePluginFile");
        File filePluginPath = new File(getTempPath());
        if (filePluginPath.exists()) {
            Log.i("FontPluginHandler", "deletePluginFile temp file delete");
            filePluginPath.delete();
        }
    }

    public void dispatchProgress(int status, String msg) {
        if (progressListener != null){
            // Success is also delivered through onError, with status 6108 and a null message.
            progressListener.onError(status, msg);
        }
    }

    private String getFontFile() {
        return getPluginPath();
    }

    private boolean installFont(boolean isCompressedFont) {
        File tmpFont = new File(getTempPath());
        Log.i("FontPluginHandler", "tmpFont = " + tmpFont.getAbsolutePath());
        if (isCompressedFont) {
            File cFont = new File(getPluginPath() + "");
            Log.i("FontPluginHandler", "is isCompressedFont cFont path = " + cFont.getAbsolutePath());
            return convertCompressedFont(tmpFont, cFont);
        } else {
            File font = new File(getPluginPath());
            Log.i("FontPluginHandler", "not isCompressedFont font path = " + font.getAbsolutePath());
            // An existing .ttf is reported as a success without touching the temp file, which
            // stays on disk until cleanup runs.
            if (font.exists()) {
                Log.i("FontPluginHandler", "font exists");
                reportInstallSuccess();
                return true;
            }

            if (tmpFont.renameTo(font)) {
                Log.i("FontPluginHandler", "rename success");
                reportInstallSuccess();
                return true;
            } else {
                Log.i("FontPluginHandler", "convert failed");
                reportInstallFailed();
                return false;
            }
        }
    }

    private boolean convertCompressedFont(File tmpFont, File cFont) {
        Log.i("FontPluginHandler", "processCompressedFont");
        // The temp file is moved onto the .ttf path and then converted, with that same path as
        // both source and destination; a failure in either step reports 6109. On success the
        // listener gets 6108 twice, once from convertFont and once here.
        if (tmpFont.renameTo(cFont) && convertFont(getFontFile() + "",
                getFontFile())) {
            Log.i("FontPluginHandler", "convertFont success");
            reportInstallSuccess();
            return true;
        } else {
            Log.i("FontPluginHandler", "rename failed onRestore");
            reportInstallFailed();
            return false;
        }
    }

    private void reportInstallFailed() {
        Log.i("FontPluginHandler", "sendInstallFailedMessage");
        dispatchProgress(6109,
                PluginStrings.getString(PluginResources.PluginStringIds.plugin_dowunload_failed));
    }

    private void reportInstallSuccess() {
        Log.i("FontPluginHandler", "sendInstallSuccessMessage");
        dispatchProgress(6108, null);
    }

    private boolean convertFont(String src, String desc) {
        Log.i("FontPluginHandler", "convertFont");
        if (!FontFileConverter.convert(src, desc)) {
            return false;
        }
        reportInstallSuccess();
        return true;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
