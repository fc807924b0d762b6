/*
 * Lazily created singleton over the plugin table DAO. Queries call the DAO directly and return
 * null instead of throwing, so a null result means the read failed, which is not the same as an
 * empty list. Writes are queued on one executor thread and run one at a time in submission order.
 * These writes are single-row updates arriving through TaskListener and whole-table replacements.
 * Replacement results are posted back on the main looper.
 */
package com.qq.reader.pluginmodule.download.core.db;

import com.qq.reader.pluginmodule.download.core.db.dao.pluginData.PluginDatabaseProvider;
import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.common.utils.Utility;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single shared access point to the plugin table; reads run on the caller's thread, writes run on
 * one writer thread, in the order they are made.
 */
public class PluginRepository implements TaskListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile PluginRepository instance;
    private final com.qq.reader.pluginmodule.download.core.db.dao.pluginData.PluginDao pluginDao;
    private ExecutorService executor;

    public static PluginRepository getInstance() {
        if (instance == null) {
            synchronized (PluginRepository.class) {
                if (instance == null) {
                    instance = new PluginRepository();
                }
            }
        }
        return instance;
    }

    private PluginRepository() {
        // Getting the DAO opens the shared plugin database on first use.
        pluginDao = PluginDatabaseProvider.getInstance().getPluginDao();
        // One thread handles every write from both onTaskChanged and saveAllPlugins, so an update
        // and a replacement never overlap.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 同步查询所有插件
     * @return 插件列表
     */
    public synchronized List<PluginInfo> getAllPlugins() {
        // synchronized makes these reads exclusive with each other and with onTaskChanged's
        // enqueueing. It does not exclude writes already running on the executor thread.
        try {
            return pluginDao.queryAll();
        } catch (Exception e){
            Log.printErrStackTrace("PluginRepository",e,null,null);
            return null;
        }
    }

    /**
     * 同步按类型查询插件
     * @param pluginType 插件类型名
     * @return 插件列表
     */
    public synchronized List<PluginInfo> getPluginsByType(String pluginType) {
        try {
            return pluginDao.queryByType(pluginType);
        } catch (Exception e){
            Log.printErrStackTrace("PluginRepository",e,null,null);
            return null;
        }
    }

    /**
     * 同步查询插件
     * @return 插件
     */
    public synchronized PluginInfo getPluginById(String pluginId) {
        try {
            return pluginDao.queryById(pluginId);
        } catch (Exception e){
            Log.printErrStackTrace("PluginRepository",e,null,null);
            return null;
        }
    }

    @Override
    public synchronized void onTaskChanged(PluginInfo pluginInfo) {
        // Each change is queued separately and written in turn.
        executor.execute(() -> savePluginSync(pluginInfo));
    }

    private void savePluginSync(PluginInfo pluginInfo) {
        try {
            // Room's @Update matches rows by the _id primary key, so an info whose _id matches no
            // row changes nothing. Errors are only logged.
            pluginDao.update(pluginInfo);
        } catch (Exception e){
            Log.printErrStackTrace("PluginRepository",e,null,null);
        }
    }

    public void saveAllPlugins(List<PluginInfo> pluginInfoList, SaveCallback callback) {
        executor.execute(() -> saveAllPluginsSync(pluginInfoList, callback));
    }

    private void saveAllPluginsSync(List<PluginInfo> pluginInfoList, SaveCallback callback) {
        try {
            // Delete and insert are two separate calls, so if the insert throws, the table stays
            // empty and onFailure is posted. An update queued before this call runs before the
            // wipe; one queued after it runs after the insert.
            pluginDao.deleteAll();
            pluginDao.insertAll(pluginInfoList);
            if (callback != null){
                // Callbacks are posted to the main looper rather than run on the writer thread,
                // and a null callback is skipped.
                Utility.postRunnableOnMainLooper(callback::onSuccess);
            }
        } catch (Exception e){
            Log.printErrStackTrace("PluginRepository",e,null,null);
            if (callback != null){
                Utility.postRunnableOnMainLooper(callback::onFailure);
            }
        }
    }
}
