/*
 * Builds the plugin Room database once, on first request, and shares it across the process.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginData;

import androidx.room.Room;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.pluginmodule.paths.PluginPaths;
import com.tencent.mars.xlog.Log;

public class PluginDatabaseProvider {

    /**
     * Volatile so double-checked locking publishes a fully built database. The lock object is
     * PluginDatabase.class, not this provider class.
     */
    private static volatile PluginDatabase instance;

    public static PluginDatabase getInstance() {
        if (instance == null) {
            synchronized (PluginDatabase.class) {
                if (instance == null) {
                    instance = createDatabase();
                }
            }
        }
        return instance;
    }


    private static PluginDatabase createDatabase() {
        Log.i("DownloadHelper","createPluginDatabase");
        Log.i("DownloadHelper","ROOT_PATH = " + PluginPaths.BASE_PATH);
        // allowMainThreadQueries stops Room from throwing when the repositories' synchronous reads
        // run on the main thread. The file name is the plugin base path followed by
        // plugin/plugin.db.
        return Room.databaseBuilder(BaseApplication.getInstance(),
                        PluginDatabase.class, PluginPaths.BASE_PATH + "plugin/plugin.db")
                .allowMainThreadQueries()
                .build();
    }

}
