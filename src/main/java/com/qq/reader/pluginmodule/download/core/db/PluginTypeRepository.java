/*
 * Lazily created singleton over the plugin type DAO. Reads run synchronously on the caller's
 * thread without locking and return null when the query throws. Saving replaces the whole type
 * table on a dedicated single-thread executor, separate from the plugin repository's executor, and
 * then reports the outcome on the main looper.
 */
package com.qq.reader.pluginmodule.download.core.db;

import com.qq.reader.pluginmodule.download.core.db.dao.pluginType.PluginTypeDao;
import com.qq.reader.pluginmodule.download.core.db.dao.pluginType.PluginTypeDatabaseProvider;
import com.qq.reader.pluginmodule.download.entity.PluginListListener;
import com.qq.reader.common.utils.Utility;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginTypeRepository {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PluginTypeRepository instance;
    private final PluginTypeDao pluginTypeDao;
    private ExecutorService executor;

    public static PluginTypeRepository getInstance() {
        if (instance == null) {
            synchronized (PluginTypeRepository.class) {
                if (instance == null) {
                    instance = new PluginTypeRepository();
                }
            }
        }
        return instance;
    }

    private PluginTypeRepository() {
        pluginTypeDao = PluginTypeDatabaseProvider.getDatabase().dao();
        // A single thread keeps successive savePluginTypes calls from interleaving their delete
        // and insert steps.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 同步查询所有插件类型
     * @return 插件类型列表
     */
    public  List<PluginListListener> getAllPluginTypes() {
        // Unlike the plugin repository, these reads are not synchronized. A null return means the
        // query threw, not that no types exist.
        try {
            return pluginTypeDao.queryAll();
        } catch (Exception e){
            Log.printErrStackTrace("PluginTypeRepository",e,null,null);
            return null;
        }
    }

    /**
     * 同步按类型查询插件类型
     * @return 插件类型
     */
    public  PluginListListener getPluginType(String pluginType) {
        try {
            return pluginTypeDao.queryByPluginType(pluginType);
        } catch (Exception e){
            Log.printErrStackTrace("PluginTypeRepository",e,null,null);
            return null;
        }
    }

    public void savePluginTypes(List<PluginListListener> pluginInfoList, SaveCallback callback) {
            executor.execute(() -> savePluginTypesSync(pluginInfoList, callback));
    }

    private void savePluginTypesSync(List<PluginListListener> pluginTypesList, SaveCallback callback) {
        try {
            // Delete and insert are two calls, so a failing insert leaves the type table empty and
            // posts onFailure. A null callback is skipped in both branches.
            pluginTypeDao.deleteAll();
            pluginTypeDao.insertAll(pluginTypesList);
            if (callback != null){
                Utility.postRunnableOnMainLooper(callback::onSuccess);
            }
        } catch (Exception e){
            Log.printErrStackTrace("PluginTypeRepository",e,null,null);
            if (callback != null){
                Utility.postRunnableOnMainLooper(callback::onFailure);
            }
        }
    }
}
