/*
 * Holds one plug-in's PluginInfo and moves its download status through integer codes, reporting
 * each change to the TaskListener given at construction. Subclasses supply the paths, the install
 * and existence checks, cleanup and the repair check. syncLocalData combines those checks with the
 * task's update flag to pick a starting status. After a download, renameFile moves the temp file
 * onto the plug-in path, and checksumMatches compares that file's MD5 with the value PluginConfig
 * stores for the plug-in id. Most status setters notify the listener; setStatusSilently changes
 * the status without telling it.
 */
package com.qq.reader.pluginmodule.download.handler.base;

import android.text.TextUtils;

import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.crypto.MD5Utils;
import com.qq.reader.pluginmodule.download.core.util.FileUtil;
import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * 多个插件要一起管理。一起下载。跟应用市场后台下载应用一样。
 * 这里针对的一个插件下载的主要逻辑。需要看每一个插件有什么不一样的地方，之后去实现。
 */
public abstract class BasePluginHandler {

    protected transient boolean busy = false;
    protected PluginInfo task;
    protected String filePath;
    protected TaskListener listener;//用来监听下载过程的回调
    /**
     * Bytes downloaded so far, set through setDownloadedSize; getProgress measures it against the
     * task's max size.
     */
    private long downloadedSize;

    public abstract boolean isInstalled(); //是否已安装完成

    public abstract boolean isExist();//是否已下载

    public abstract boolean isReady();

    public abstract String getPluginPath();//获取路径

    public abstract String getTempPath();//获取临时缓存路径

    public abstract void cleanup();

    public abstract boolean needsRepair();

    /**
     * 根据是否已安装、是否已下载、是否有更新来同步插件的本地状态
     */
    public void syncLocalData() {
        String pluginName = task.getPluginName();
        boolean isInstalled = isInstalled();
        boolean isExist = isExist();
        boolean hasUpdate = hasUpdate();
        int s = task.getDownloadStatus();
        Log.i("BasePluginHandler", "syncLocalData " + "pluginName = " + pluginName + " status = " + s +
                " isInstalled = " + isInstalled + " isExist = " + isExist + " hasUpdate = " + hasUpdate);
        // An installed plug-in is checked before file presence: with the update flag set it goes
        // to status 8, otherwise to installed (6). A downloaded file leads to waiting (7) only
        // when the stored status is not 6, so a plug-in that is not installed, with its file
        // present and status 6, falls through to idle (0).
        if (isInstalled) {
            if (hasUpdate) {
                updateStatus(8);//已安装但有更新
            } else {
                markInstalled();
            }
        } else if (isExist && s != 6) {//如果文件已经存，并且是下完了，就等待安装
            markWaiting();
        } else {
            markIdle();//等待下载
        }
    }
    public boolean renameFile() {
        Log.i("BasePluginHandler", "renameFile");
        // When both paths are the same there is nothing to move, so the method succeeds at once.
        if(TextUtils.equals(getPluginPath(), getTempPath())) {
            return true;
        }
        File plugin = new File(getPluginPath());
        // The old plug-in file is deleted before the move. If the temp file then turns out to be
        // missing, the method returns false and the old file is already gone.
        if(plugin.exists()) {
            plugin.delete();
        }
        File tempPlugin = new File(getTempPath());
        if(tempPlugin.exists()) {
            Log.i("BasePluginHandler", "tempFile exist");
            return FileUtils2.moveFile(tempPlugin, plugin);
        }
        return false;
    }

    /**
     * After a download: installs the downloaded file; each plug-in's install checks what it needs
     * (the checksum, the archive), so false means the file is not usable.
     */
    public boolean verifyFile() {
        return needsRepair();
    }

    public PluginInfo getTask() {
        return task;
    }

    public void setTask(PluginInfo task) {
        this.task = task;
    }

    public boolean hasUpdate() { //每个插件都要有是否更新的标志位
        // Only the stored value 1 counts as an update; any other value reads as no update.
        int updateStat = task.getHasUpdate();
        boolean hasUpdate = updateStat == 1;
        Log.i("BasePluginHandler", "hasUpdate = " + hasUpdate);
        return hasUpdate;
    }

    /**
     * 插件的md5要对得上服务器上下发下来的md5。否则文件可能已经被破坏了
     * @return md5是否一致的标志位
     */
    protected boolean checksumMatches() {
        String checksum = MD5Utils.getFileMd5(new File(getPluginPath()));
        String targetChecksum = PluginConfig.getChecksum(task.getPluginId());
        Log.d("BasePluginHandler", "checksum = " + checksum);
        Log.d("BasePluginHandler", "targetChecksum = " + targetChecksum);
        // An empty result on either side, such as an unreadable file or no stored checksum, makes
        // the check fail instead of matching.
        return !TextUtils.isEmpty(checksum) && !TextUtils.isEmpty(targetChecksum) && TextUtils.equals(checksum, targetChecksum);
    }

    //更改状态，并通知listener
    public final void updateStatus(int status) {
        // The listener is called directly here and in every mark method, so it must not be null.
        task.setDownloadStatus(status);
        listener.onTaskChanged(task);
    }

    //更改状态,并不通知anyone
    public final void setStatusSilently(int status) {
        task.setDownloadStatus(status);
    }

    public final void setDownloadedSize(long size) {
        downloadedSize = size;
    }

    public final float getProgress() {
        float progress = 0;
        long totalSize = task.getMaxSize();

        // If either size is zero, progress stays 0, and this also avoids dividing by a zero total.
        // Both sizes are narrowed to int before they reach FileUtil.getPercent.
        if((downloadedSize != 0)&&(totalSize != 0)) {
            progress = FileUtil.getPercent((int) downloadedSize, (int) totalSize);
        }

        return progress;
    }

    public final void markIdle() {
        task.setDownloadStatus(0);
        listener.onTaskChanged(task);
    }
    public final void markDownloading() {
        task.setDownloadStatus(1);
        listener.onTaskChanged(task);
    }
    public final void markFailed() {
        task.setDownloadStatus(3);
        listener.onTaskChanged(task);
    }
    public final void markUpdateNeeded() {
        // The update flag is cleared before status 4 is set, so a later hasUpdate() returns false.
        task.setHasUpdate(0);
        task.setDownloadStatus(4);
        listener.onTaskChanged(task);
    }
    public final void markFinishing() {
        // cleanup() runs before the status is published, so the listener sees status 5 only after
        // the subclass has cleaned up.
        cleanup();
        task.setDownloadStatus(5);
        listener.onTaskChanged(task);
    }

    public final void markWaiting() {
        task.setDownloadStatus(7);
        listener.onTaskChanged(task);
    }

    public final void markInstalled() {
        // Cleanup and clearing the update flag both happen before status 6 is reported. A later
        // syncLocalData on an installed plug-in therefore takes the markInstalled branch, not
        // status 8, unless the flag is set again.
        cleanup();
        task.setHasUpdate(0);
        task.setDownloadStatus(6);
        listener.onTaskChanged(task);
    }

    public BasePluginHandler(PluginInfo task, TaskListener listener) {
        this.listener = listener;
        this.task = task;
        // getPluginPath() runs here, before any subclass field initializer or constructor body. A
        // subclass's version can rely only on task and listener, which are assigned just above.
        filePath = getPluginPath();
    }

    /**
     * Empty by default; PluginHandlerManager.releaseHandlers calls it on each handler before
     * dropping it.
     */
    public void onRelease() {
    }
}
