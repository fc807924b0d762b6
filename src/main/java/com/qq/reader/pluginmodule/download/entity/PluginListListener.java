/*
 * Room entity that stores one plugin type per row of plugin_type_table_name: its type id, display
 * name, image URL, an on-list value and a description. The constructor sets every column except
 * rowId, which Room fills on insert while it is null. Plain getters and setters expose each field.
 */
package com.qq.reader.pluginmodule.download.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "plugin_type_table_name")
public class PluginListListener {


    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Integer rowId;

    @NonNull
    @ColumnInfo(name = "plugin_type_id")
    public int typeId;

    @NonNull
    @ColumnInfo(name = "cname")
    public String name = "";

    @NonNull
    @ColumnInfo(name = "imgUrl")
    public String imageUrl = "";

    /**
     * A plain int with no range check in this class.
     */
    @NonNull
    @ColumnInfo(name = "onlist")
    public int onList;

    @NonNull
    @ColumnInfo(name = "cdesc")
    public String description = "";


    /**
     * Parameter order differs from field order: description comes before imageUrl, so callers
     * passing two positional strings must keep that order.
     */
    public PluginListListener(int typeId, @NonNull String name,
                              @NonNull String description, @NonNull String imageUrl, @NonNull int onList) {
        this.typeId = typeId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.onList = onList;
        this.description = description;
    }

    public Integer getRowId() {
        return rowId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int pTypeId) {
        this.typeId = pTypeId;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String pName) {
        this.name = pName;
    }

    @NonNull
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(@NonNull String pImageUrl) {
        this.imageUrl = pImageUrl;
    }

    @NonNull
    public int getOnList() {
        return onList;
    }

    public void setOnList(@NonNull int pOnList) {
        this.onList = pOnList;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    public void setDescription(@NonNull String pDescription) {
        this.description = pDescription;
    }
}
