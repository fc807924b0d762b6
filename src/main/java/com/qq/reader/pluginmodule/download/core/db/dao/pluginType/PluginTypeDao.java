/*
 * Declares the Room access contract for plugin_type_table_name: bulk insert of plugin type rows,
 * wiping the table, reading every row, and fetching one row by plugin_type_id.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginType;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.qq.reader.pluginmodule.download.entity.PluginListListener;

import java.util.List;

@Dao
public interface PluginTypeDao {
    @Insert
    void insertAll(List<PluginListListener> pluginList);

    @Query("DELETE FROM plugin_type_table_name")
    void deleteAll();

    @Query("SELECT * FROM plugin_type_table_name")
    List<PluginListListener> queryAll();

    @Query("SELECT * FROM plugin_type_table_name WHERE plugin_type_id = :pluginType")
    PluginListListener queryByPluginType(String pluginType);
}
