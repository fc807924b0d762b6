/*
 * Room queries over skin_table; each method runs synchronously on whichever thread calls it.
 */
package com.qq.reader.pluginmodule.skin.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;

import java.util.List;

@Dao
public interface SkinDao {

    @Query("SELECT * FROM skin_table")
    List<SkinPluginData> getAll();

    @Update
    void update(SkinPluginData skinPluginData);

    /**
     * Changes every row with that plugin_id, since the column has no unique index; no match
     * changes nothing.
     */
    @Query("UPDATE skin_table SET plugin_enable = :enable WHERE plugin_id = :id")
    void setPluginEnable(String enable, String id);

    @Insert
    void insertAll(List<SkinPluginData> skinPluginData);

    @Query("DELETE FROM skin_table")
    void deleteAll();

}
