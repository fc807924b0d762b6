/*
 * Keeps one process-wide Room SkinDatabase for the skin list, built lazily on first use at the
 * file path SkinPathUtil gives.
 */
package com.qq.reader.pluginmodule.skin.core.db.dao;

import androidx.room.Room;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.pluginmodule.skin.core.util.SkinPathUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class SkinDatabaseHolder {

    /**
     * volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile SkinDatabase database = null;

    /**
     * The outer check skips locking once built; the inner one stops two racing threads from each
     * building a database.
     */
    public static SkinDatabase getDatabase() {
        if (database == null) {
            synchronized (SkinDatabase.class) {
                if (null == database) {
                    database = createDatabase();
                }
            }
        }
        return database;
    }

    private static SkinDatabase createDatabase() {
        final String skinListPath = SkinPathUtil.getSkinListDbFile();
        Log.i("DownloadHelper", "createSkinDatabase skinListPath = " + skinListPath);
        // the skin folder may not be there yet, and the database can't be made without it
        new File(skinListPath).getParentFile().mkdirs();
        // allowMainThreadQueries lets the synchronous DAO calls run on the UI thread, and
        // fallbackToDestructiveMigration rebuilds tables on a schema change without migration,
        // losing stored rows.
        return Room
                .databaseBuilder(BaseApplication.getInstance(), SkinDatabase.class, skinListPath)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }
}
