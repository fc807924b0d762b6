/*
 * Room database holding only the skin_table entity at schema version 14, with schema export to a
 * file turned off.
 */
package com.qq.reader.pluginmodule.skin.core.db.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;

@Database(entities = SkinPluginData.class, version = 14, exportSchema = false)
public abstract class SkinDatabase extends RoomDatabase {
    abstract public SkinDao getSkinDao();
}
