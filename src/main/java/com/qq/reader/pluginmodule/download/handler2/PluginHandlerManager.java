/*
 * Keeps one process-wide registry that maps plug-in ids to their BasePluginHandler and builds
 * handlers through a lazily created PluginHandlerFactory. getInstance creates the registry on
 * first use. getOrCreateHandler reuses a stored handler and gives it the new PluginInfo, while
 * createHandler always builds and stores a fresh one. release resets any handler left in status 2
 * to idle, calls onRelease on each handler, empties the map and drops the instance, so the next
 * getInstance starts a new registry.
 */
package com.qq.reader.pluginmodule.download.handler2;

import android.content.Context;
import android.util.Log;

import com.qq.reader.common.storage.ReaderCacheBase;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.factory.PluginHandlerFactory;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**主要起个黄牛的作用，维持所有插件下载的任务*/
public class PluginHandlerManager  extends ReaderCacheBase {


    /**
     * Keyed by plug-in id, with one handler per id; a later put replaces the earlier entry. Reads
     * and writes on this map take no lock; only release() holds the class lock.
     */
    private HashMap<String, BasePluginHandler> handlers = new HashMap<String, BasePluginHandler>();

    public HashMap<String, BasePluginHandler> getHandlers() {
        return handlers;
    }

    /**
     * 内存的持有单例
     */
    private volatile static PluginHandlerManager instance;

    /**
     * 设置属性持有的单例
     */
    private PluginHandlerManager() {

    }

    /**
     * 获取主要引用者的单例
     */
    public static PluginHandlerManager getInstance() {
        // Double-checked locking: the volatile field is read once into a local, and the lock is
        // taken only when it is null. The second check inside the lock makes two racing callers
        // end up with the same instance.
        PluginHandlerManager result = instance;
        if (result == null) {
            synchronized (PluginHandlerManager.class) {
                result = instance;
                if (result == null) {
                    result = new PluginHandlerManager();
                    instance = result;
                }
            }
        }
        return result;
    }

    private PluginHandlerFactory handlerFactory;

    /**
     * 通过插件信息，获取插件管理通道
     */
    public BasePluginHandler getOrCreateHandler(Context context, PluginInfo pluginInfo) {
        String pluginID = pluginInfo.getPluginId();
        // An id mapped to null falls through and gets a new handler. An existing handler keeps its
        // state but takes the new PluginInfo, so its later status writes go to the caller's
        // object.
        if (handlers.containsKey(pluginID)) {
            if (handlers.get(pluginID) != null) {
                BasePluginHandler handler = handlers.get(pluginID);
                if (handler != null)
                    handler.setTask(pluginInfo);//这种情况比较优化，把之前的下载管理通道设置下pluginInfo就可以了。
                return handlers.get(pluginID);
            }
        }
        //当管理通道没有初始化的时候再去初始化
        if (handlerFactory == null)
            handlerFactory = new PluginHandlerFactory();

        BasePluginHandler handler = handlerFactory.getHandler(context,pluginInfo);
        Log.i("PluginHandlerManager", "pluginId = " + pluginID);
        handlers.put(pluginID, handler);
        return handler;
    }

    /**
     * 创建一个新的实例，替换之前的实例
     */
    public BasePluginHandler createHandler(Context context, PluginInfo pluginInfo) {
        // Unlike getOrCreateHandler, this overwrites any stored handler for the id without calling
        // onRelease on it.
        String pluginID = pluginInfo.getPluginId();
        if (handlerFactory == null)
            handlerFactory = new PluginHandlerFactory();
        BasePluginHandler handler = handlerFactory.getHandler(context,pluginInfo);
        Log.i("PluginHandlerManager", "pluginId = " + pluginID);
        handlers.put(pluginID, handler);
        return handler;
    }


    /**
     * 获取插件管理器的句柄
     */
    public BasePluginHandler getHandler(String pluginId) {
        // Returns null for a null id or one never registered; this method creates nothing.
        if (pluginId != null && handlers.containsKey(pluginId))
            return handlers.get(pluginId);
        return null;
    }

    /**
     *一个一个的释放所有插件的管理通道
     */
    public void releaseHandlers() {
        Iterator iter = handlers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            BasePluginHandler task = (BasePluginHandler) entry.getValue();
            // Only handlers whose task is in status 2 are reset to idle, which notifies their
            // listener; all other handlers keep their status.
            if(task.getTask().getDownloadStatus() == 2) {
                task.markIdle();
            }
            task.onRelease();
        }
        handlers.clear();
    }

    /**
     * 释放所有插件管理通道并清除单例
     */
    @Override
    public void release() {
        // The lock is the same one getInstance takes when it creates the instance, so creation
        // cannot interleave with clearing it. Afterwards getInstance builds a fresh, empty
        // registry.
        synchronized (PluginHandlerManager.class) {
            releaseHandlers();
            instance = null;
        }
    }
}
