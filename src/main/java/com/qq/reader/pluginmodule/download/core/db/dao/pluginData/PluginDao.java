/*
 * Room DAO for plugin_table_name: bulk insert, full and type-filtered queries, update by primary
 * key, and delete-all. queryByType filters on the plugin_type_id column. queryById returns the row
 * whose plugin_id matches, or null when no row does.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginData;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.qq.reader.pluginmodule.download.entity.PluginInfo;

import java.util.List;

@Dao
public interface PluginDao {

    @Insert
    void insertAll(List<PluginInfo> list);

    @Query("SELECT * FROM plugin_table_name")
    List<PluginInfo> queryAll();

    @Query("SELECT * FROM plugin_table_name WHERE plugin_type_id = :pluginType")
    List<PluginInfo> queryByType(String pluginType);

    @Query("SELECT * FROM plugin_table_name WHERE plugin_id = :id")
    PluginInfo queryById(String id);

    @Update
    void update(PluginInfo pluginInfo);

    @Query("DELETE FROM plugin_table_name")
    void deleteAll();
}
