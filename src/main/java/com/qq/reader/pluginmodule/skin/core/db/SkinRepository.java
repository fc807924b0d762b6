/*
 * Wraps the skin DAO in a process-wide singleton that catches and logs every database exception.
 * Inserts and status updates run on the caller's thread under the instance lock. Enable changes
 * and full clears are queued to one worker thread. Reads return null instead of throwing.
 */
package com.qq.reader.pluginmodule.skin.core.db;

import com.qq.reader.pluginmodule.download.handler2.TaskListener;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;
import com.qq.reader.pluginmodule.skin.core.db.dao.SkinDao;
import com.qq.reader.pluginmodule.skin.core.db.dao.SkinDatabaseHolder;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkinRepository implements TaskListener {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static SkinRepository instance;
    private final SkinDao skinDao = SkinDatabaseHolder.getDatabase().getSkinDao();
    /**
     * One task runs at a time, so queued enable changes and clears run in the order they were
     * queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SkinRepository getInstance(){
        if(instance == null){
            synchronized (SkinRepository.class){
                if(instance == null){
                    instance = new SkinRepository();
                }
            }
        }
        return instance;
    }

    private SkinRepository() {
    }

    /**
     * Runs on the caller's thread; a failed insert, such as a conflicting key, is only logged and
     * the caller gets no signal.
     */
    public synchronized void insertSkins(final List<SkinPluginData> skins){
        try {
            skinDao.insertAll(skins);
        }catch (Exception e){
            Log.printErrStackTrace("SkinRepository", e, null, null);
        }
    }

    /**
     * Returns null rather than an empty list when the query fails, so callers must check for null.
     */
    public List<SkinPluginData> getAllSkins(){
        try {
            return skinDao.getAll();
        }catch (Exception e){
            Log.printErrStackTrace("SkinRepository", e, null, null);
            return null;
        }
    }

    @Override
    public synchronized void onTaskChanged(PluginInfo info){
        if(info instanceof SkinPluginData){
            try {
                skinDao.update((SkinPluginData) info);
            }catch (Exception e){
                Log.printErrStackTrace("SkinRepository", e, null, null);
            }
        }
    }

    /**
     * The lock only covers queueing; the update runs later on the executor, so the row may still
     * be unchanged when this returns.
     */
    public synchronized void setPluginEnable(final String enable, final String pluginId){
        executor.execute(()-> setPluginEnableSync(enable, pluginId));
    }

    private void setPluginEnableSync(final String enable, final String pluginId){
        try {
            skinDao.setPluginEnable(enable, pluginId);
        }catch (Exception e){
            Log.printErrStackTrace("SkinRepository", e, null, null);
        }
    }

    public synchronized void clearAllAsync(){
        // Rows are deleted later on the pool; any delete failure is caught and logged there.
        executor.execute(this::clearAllSync);
    }

    // Runs the delete on the calling thread.
    private void clearAllSync(){
        try {
            skinDao.deleteAll();
        }catch (Exception e){
            Log.printErrStackTrace("SkinRepository", e, null, null);
        }
    }

}
