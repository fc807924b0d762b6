/*
 * Handles skin plugins, whose resources live under a per-skin root directory supplied by
 * SkinPathUtil. A download is written to res.zip.temp, renameFile moves it to res.zip, and
 * needsRepair validates the zip, extracts it into the resource path, deletes it and exports tinted
 * resources for up to three colors taken from the plugin data. The plugin is present when
 * hasSkinFiles finds files at the resource path, and isReady deletes the whole root directory.
 */
package com.qq.reader.pluginmodule.download.handler;

import android.text.TextUtils;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;
import com.qq.reader.pluginmodule.skin.core.util.SkinPathUtil;
import com.qq.reader.pluginmodule.skin.core.util.SkinResUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class SkinPluginHandler extends BasePluginHandler {

    public SkinPluginHandler(PluginInfo pluginInfo, TaskListener progressListener) {
        super(pluginInfo, progressListener);
        syncLocalData();

        // Id "2017" is marked installed regardless of what the sync found.
        if (pluginInfo != null && TextUtils.equals(pluginInfo.getPluginId(), "2017")) {
            markInstalled();
        }
    }

    @Override
    public boolean isExist() {
        return SkinPathUtil.hasSkinFiles(getPluginPath());
    }

    @Override
    public boolean isInstalled() {
        return isExist();
    }

    @Override
    public boolean renameFile() {
        return new File(getTempPath()).renameTo(new File(getResZipPath()));
    }

    @Override
    public boolean needsRepair() {
        Log.i("SkinPluginHandler", "install");
        File zipFile = new File(getResZipPath());
        if (!FileUtils2.isValidZip(zipFile)) {
            // An invalid zip moves the task to the finishing state and returns false; the zip is
            // left in place.
            markFinishing();
            return false;
        }

        try {
            String theSkinPluginPath = getPluginPath();
            FileUtils2.extractZip(zipFile.getAbsolutePath(), theSkinPluginPath);
            zipFile.delete();
            //导出着色后的资源id,存下对应本地id值
            String resIds = ((SkinPluginData)task).getPluginSkinColor();
            int[] LocalResIds = new int[3];
            if (!TextUtils.isEmpty(resIds)) {
                // Parses up to three ';'-separated hex colors with '#' removed; empty or missing
                // entries stay 0. Example: "#FF0000;#00FF00" gives 0xFF0000, 0x00FF00 and 0.
                String[] colors = resIds.split(";");
                for (int i = 0; i < colors.length && i < LocalResIds.length; i++) {
                    String iCol = colors[i];
                    if (TextUtils.isEmpty(iCol))
                        continue;
                    String col = iCol.replace("#", "");
                    col = col.replace("", "");
                    if (TextUtils.isEmpty(col))
                        continue;
                    // Parsing is signed, so an eight-digit value such as "FF000000" exceeds int
                    // range and throws, which skips the remaining colors and all three exports.
                    LocalResIds[i] = Integer.parseInt(col, 16);
                }
            }

            Log.i("SkinPluginHandler", "install theSkinPluginPath = " + theSkinPluginPath);
            // Each color is exported with its slot number, 1 to 3, including slots left at 0.
            SkinResUtil.exportTintedResources(theSkinPluginPath, BaseApplication.getInstance(), LocalResIds[0], 1);
            SkinResUtil.exportTintedResources(theSkinPluginPath, BaseApplication.getInstance(), LocalResIds[1], 2);
            SkinResUtil.exportTintedResources(theSkinPluginPath, BaseApplication.getInstance(), LocalResIds[2], 3);
            Log.i("SkinPluginHandler", "install finish");
        } catch (Exception e) {
            // Errors are only logged: the method returns true even when extraction or export
            // failed.
            Log.printErrStackTrace("SkinPluginHandler", e, null, null);
        }
        return true;
    }

    @Override
    public boolean isReady() {
        Log.i("SkinPluginHandler", "uninstall");
        // busy stops a second uninstall from starting while one is running; it is cleared on both
        // outcomes.
        if (busy) {
            return false;
        }
        busy = true;
        try {
            FileUtils2.deleteFile(new File(getSkinDir()));
            cleanup();
            markIdle();
            busy = false;
            return true;
        } catch (Exception e) {
            Log.e("SkinPluginHandler", "uninstall mPluginId = " + task.getPluginId() + "  " + e.toString());
            markIdle();
            busy = false;
            return false;
        }
    }

    @Override
    public void cleanup() {
        Log.i("SkinPluginHandler", "deletePluginFile");
        File filePluginPath = new File(getTempPath());
        if (filePluginPath.exists()) {
            Log.i("SkinPluginHandler", "deletePluginFile temp file delete");
            filePluginPath.delete();
        }
    }

    @Override
    public String getPluginPath() {
        return SkinPathUtil.getSkinResPath(task.getPluginId());
    }

    @Override
    public String getTempPath() {
        return SkinPathUtil.getSkinRootPath(task.getPluginId()) + "res.zip.temp";
    }

    private String getSkinDir(){
        return SkinPathUtil.getSkinRootPath(task.getPluginId());
    }


    private String getResZipPath(){
        return SkinPathUtil.getSkinRootPath(task.getPluginId()) + "res.zip";
    }

    public static String KIND_ONE = "1";
    public static String KIND_TWO = "2";
    public static String KIND_FOUR = "4";
    public static String KIND_FIVE = "5";

}
