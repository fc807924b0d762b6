/*
 * Manages a text-to-speech plugin shipped as one zip file in the TTS directory. getPluginPath
 * fixes the zip location, and getTempPath derives a sibling temp file from it. needsRepair runs
 * the install: once checksumMatches passes, it unzips into libs/, copies the libraries for the
 * chosen CPU ABI from libs/so/<abi> up into libs/, and then removes libs/so. isInstalled requires
 * both the zip and a .dat file under libs/. isReady deletes the whole plugin directory, and
 * cleanup removes only the temp file.
 */
package com.qq.reader.pluginmodule.download.handler;

import android.os.Build;
import android.text.TextUtils;

import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class TtsPluginHandler extends BasePluginHandler {

    private static final String TAG = "TTSPluginHandler";

    public TtsPluginHandler(PluginInfo pluginInfo, TaskListener listener) {
        super(pluginInfo, listener);
        syncLocalData();
    }

    @Override
    public String getPluginPath() {
        // eg: {baiduTtsDirPath}bdttsplugin.zip
        if (TextUtils.isEmpty(filePath)) {
            // filePath is filled only while it is still empty, so a path that is already set is
            // returned unchanged.
            filePath = FilePaths.baiduTtsDirPath + "bdttsplugin.zip";
        }
        Log.i(TAG,"pluginFilePath = " + filePath);

        return filePath;
    }

    @Override
    public String getTempPath() {
        // Cuts filePath just before the first match of the marker below and appends
        // "bdttsplugin.temp", so the temp file lands in the parent of the folder that starts with
        // the marker. filePath is read directly here, so getPluginPath must have filled it first.
        int index = filePath.indexOf("baidutts");
        String prefix = filePath.substring(0, index);
        String name = prefix  + "bdttsplugin.temp";

        Log.i(TAG,"download temp path = " + name);
        return name;
    }

    @Override
    public boolean isExist() {
        File file = new File(getPluginPath());
        boolean isExist = file.exists();
        Log.i(TAG, "isExist = " + isExist);
        return isExist;
    }

    @Override
    public boolean isInstalled() {
        // True only when both the zip and the .dat file exist, so a zip that was never unpacked
        // does not count.
        return isTtsInstalled();
    }

    @Override
    public boolean needsRepair() {
        // Performs the full install rather than a check; the result says whether the unzip and
        // copy succeeded.
        return installTts();
    }

    /**
     * 卸载：删除插件所在的文件夹
     */
    @Override
    public boolean isReady() {
        // The busy flag rejects a second call while a deletion is running; it is cleared on both
        // the success path and the exception path.
        if (busy){
            return false;
        }
        try {
            busy = true;
            // A missing directory is not an error: the call still marks the handler idle and
            // returns true.
            File file = new File(getPluginDir());
            if (file.exists()) {
                FileUtils2.deleteDir(file);
            }
            markIdle();
            busy = false;
            return true;
        }catch (Exception e){
            Log.i(TAG,"uninstall e = " + e.toString());
            busy = false;
            return false;
        }
    }

    @Override
    public void cleanup() {
        Log.i(TAG, "deletePluginFile");
        // Only the temp download is removed; the finished zip and libs/ stay in place.
        File file = new File(getTempPath());
        if (file.exists()) {
            Log.i(TAG, "tts temp file delete");
            file.delete();
        }
    }

    private boolean hasDatFile() {
        // Looked for directly under libs/, the folder installTts unzips into.
        String filePath = FilePaths.baiduTtsDirPath + "libs/bd_etts_normal_female.dat";
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * zip包和dat文件同时存在才算已安装
     */
    private boolean isTtsInstalled() {
        File ttsFile = new File(getPluginPath());
        boolean isDatFileExist = hasDatFile();
        Log.i(TAG,"ttsFile exists =" + ttsFile.exists() + " isDatFileExist = " + isDatFileExist);
        boolean isTTSInstalled = ttsFile.exists() && isDatFileExist;
        Log.i(TAG,"isTTSInstalled = " + isTTSInstalled);
        return isTTSInstalled;
    }

    /**
     * 获取插件的文件夹路径
     */
    private String getPluginDir() {
        // Keeps everything up to and including the last "/", so "/s/tts/bdttsplugin.zip" gives
        // "/s/tts/".
        String pluginDir = getPluginPath().substring(0,getPluginPath().lastIndexOf("/") + 1);
        Log.i(TAG,"getPluginDir pluginDir=" + pluginDir);
        return pluginDir;
    }

    /**
     * 校验通过后解压插件，并把对应CPU架构的so拷贝到libs目录
     */
    private boolean installTts() {
        boolean ret = true;
        // A failed checksum returns false at once, without touching libs/ or calling markWaiting.
        if (checksumMatches()) {
            //1.下载的校验文件是通过的
            //2.开始解压到指定目录文件夹
            File newFile = new File(getPluginPath());
            Log.i(TAG,"installTTS pluginFile exist = " + newFile.exists() + " pluginFile path = " + newFile.getAbsolutePath());
            File targetFile = new File(FilePaths.baiduTtsDirPath + "libs/");
            if (!targetFile.exists()){
                Log.i(TAG,"mkdir");
                // mkdir creates only the last level, so the TTS directory itself must already
                // exist.
                targetFile.mkdir();
            }
            try {
                FileUtils2.unzipFile(newFile.getPath(), FilePaths.baiduTtsDirPath + "libs/");
                Log.i(TAG,"unzipFile success");
                File srcFile = new File(FilePaths.baiduTtsDirPath + "libs/so");
                // Without a so folder in the unzipped content, the install returns false before
                // any copy and does not call markWaiting.
                if (!srcFile.exists()) {
                    return false;
                }

                File cpuAbiDir = null;

                // When the ROM check passes and the app version code is at least 80140200, the
                // armeabi folder is used whatever the device ABI; in every other case
                // Build.CPU_ABI decides.
                if (RomUtils.isHuawei()  && AppVersion.getVersionCode() >= 80140200) {
                    Log.i(TAG,">=80140200");
                    cpuAbiDir = getArmeabiDir();
                } else {
                    cpuAbiDir = getCpuAbiDir();
                }

                // A missing or empty ABI folder copies nothing, yet libs/so is still removed and
                // the method returns true.
                if (cpuAbiDir.exists() && cpuAbiDir.isDirectory()){
                    File[] files = cpuAbiDir.listFiles();
                    if (files != null && files.length > 0){
                        for (int i = 0 ;i < files.length;i++){
                            File file = files[i];
                            Log.i(TAG,"copyFile fileName = " + file.getName());
                            // Each file lands flat in libs/ under its own name, next to the .dat
                            // file.
                            FileUtils2.copyFile(file,new File(FilePaths.baiduTtsDirPath + "libs/" + file.getName()));
                        }
                    }
                }
                // Runs after the copy, so the chosen libraries are already in libs/ when the so
                // tree is removed.
                FileUtils2.deleteFile(srcFile, true);
            }catch (Exception e){
                // Any exception from the unzip, copy or delete gives false and calls markWaiting.
                ret = false;
                Log.i(TAG,"installTTS failed Exception = " + e.toString());
                markWaiting();
                return ret;
            }
        } else {
            return false;
        }
        return ret;
    }

    private File getArmeabiDir() {
        File cpuAbiDir = new File(FilePaths.baiduTtsDirPath
                + "libs/so/armeabi");
        return cpuAbiDir;
    }

    private File getCpuAbiDir() {
        File cpuAbiDir;
        String cpuAbi = Build.CPU_ABI;
        Log.i(TAG,"cpuAbi = " + cpuAbi);
        // Only an exact match counts; any other ABI, such as x86 or an empty value, falls back to
        // armeabi.
        if (TextUtils.equals(cpuAbi, "arm64-v8a")) {
            cpuAbiDir = new File(FilePaths.baiduTtsDirPath
                    + "libs/so/arm64-v8a");
        } else if (TextUtils.equals(cpuAbi, "armeabi-v7a")) {
            cpuAbiDir = new File(FilePaths.baiduTtsDirPath
                    + "libs/so/armeabi-v7a");
        } else {
            cpuAbiDir = new File(FilePaths.baiduTtsDirPath
                    + "libs/so/armeabi");
        }

        return cpuAbiDir;
    }


}
