/*
 * Lazily builds one shared PluginTypeDatabase for the process. getDatabase uses double-checked
 * locking on a volatile field, so concurrent first callers create the database only once and every
 * later call returns the cached instance.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginType;

import androidx.room.Room;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.pluginmodule.paths.PluginPaths;
import com.tencent.mars.xlog.Log;

public class PluginTypeDatabaseProvider {

    private static volatile PluginTypeDatabase instance;

    public static PluginTypeDatabase getDatabase() {
        if (instance == null) {
            synchronized (PluginTypeDatabase.class) {
                if (instance == null) {
                    instance = createDatabase();
                }
            }
        }
        return instance;
    }

    private static PluginTypeDatabase createDatabase() {
        Log.i("DownloadHelper", "createPluginDatabase");
        Log.i("DownloadHelper", "ROOT_PATH = " + PluginPaths.BASE_PATH);
        // The database file sits in a plugin folder under PluginPaths.BASE_PATH.
        // allowMainThreadQueries lets the synchronous DAO calls run on the UI thread without Room
        // throwing.
        return Room.databaseBuilder(
                BaseApplication.getInstance(),
                PluginTypeDatabase.class,
                PluginPaths.BASE_PATH + "plugin/pluginType.db"
        ).allowMainThreadQueries().build();
    }
}
