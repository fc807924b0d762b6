/*
 * Declares the Room database at schema version 1 holding the single plugin type entity, with its
 * DAO exposed through dao().
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginType;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.qq.reader.pluginmodule.download.entity.PluginListListener;

@Database(entities = {PluginListListener.class},
        version = 1, exportSchema = false)
public abstract class PluginTypeDatabase extends RoomDatabase {
    public abstract PluginTypeDao dao();
}
