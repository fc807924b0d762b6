/*
 * Room database whose only entity is PluginInfo, at schema version 14. getPluginDao returns its
 * DAO.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginData;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.qq.reader.pluginmodule.download.entity.PluginInfo;

@Database(entities = {PluginInfo.class}, version = 14, exportSchema = false)
public abstract class PluginDatabase extends RoomDatabase {
    public abstract PluginDao getPluginDao();
}
