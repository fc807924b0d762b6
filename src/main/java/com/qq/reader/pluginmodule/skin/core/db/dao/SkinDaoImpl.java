/*
 * Stores and reads skin plugin records in the skin_table SQLite table through Room. The
 * constructor builds one insert adapter, one delete adapter, one update adapter and four reusable
 * single-statement queries, all tied to the same RoomDatabase, and the public methods drive them.
 * Each write runs inside a transaction that is marked successful only after its statement
 * finishes, so a thrown error undoes the whole write. The binders write values by placeholder
 * position in the order their SQL lists the columns, while getAll reads them back by column name,
 * so both sides must change together when a column is added.
 */
package com.qq.reader.pluginmodule.skin.core.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤数据库操作类，DAO
 */
public final class SkinDaoImpl implements SkinDao {
    /**
     * Database that every adapter and statement below is tied to; it also supplies the
     * transactions for the writes and the cursor for getAll.
     */
    private final RoomDatabase database;

    /**
     * Writes one full SkinPluginData row per entity; insertAll drives it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSkinPluginData;

    /**
     * Deletes the single row whose _id equals the entity's rowId.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSkinPluginData;


    /**
     * Rewrites every column of the row whose _id equals the entity's rowId; update drives it.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSkinPluginData;

    /**
     * Changes only plugin_enable for the rows with a given plugin_id; setPluginEnable acquires it
     * and must release it afterwards.
     */
    private final SharedSQLiteStatement __updatePluginEnableStatment;

    /**
     * Changes only plugin_download_status for the rows with a given plugin_id.
     */
    private final SharedSQLiteStatement __updateDownloadStatusStatment;

    /**
     * Changes only plugin_latest_version for the rows with a given plugin_id.
     */
    private final SharedSQLiteStatement __updateLatestVersionStatment;

    /**
     * Empties the table; deleteAll drives it.
     */
    private final SharedSQLiteStatement __deleteAllStatement;

    /**
     * No SQL runs here; each adapter and statement only supplies its query text and, for the
     * adapters, how an entity's fields map to the placeholders.
     */
    public SkinDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfSkinPluginData = new EntityInsertionAdapter<SkinPluginData>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict raise an error and undo the statement
                // instead of replacing the existing row; placeholders 1 to 21 follow the column
                // list exactly, and bind below fills them in that order.
                return "INSERT OR ABORT INTO `skin_table`(`_id`,`plugin_id`,`plugin_type_id`,`plugin_name`,`plugin_version`,`plugin_info`,`plugin_str_size`,`icon_url`,`image_url`,`plugin_free`,`plugin_price`,`plugin_enable`,`plugin_max_size`,`plugin_download_status`,`plugin_can_download`,`plugin_latest_version`,`plugin_all_version`,`pSerialnumber`,`upgrade_type`,`has_update`,`plugin_skin_color`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SkinPluginData value) {
                // Index 1 is _id: a null rowId is bound as NULL, otherwise its int value is
                // written as a long.
                if (value.rowId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.rowId.intValue());
                }
                if (value.pluginId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.pluginId);
                }
                if (value.pluginTypeId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.pluginTypeId);
                }
                if (value.pluginName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.pluginName);
                }
                if (value.pluginVersion == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.pluginVersion);
                }
                if (value.pluginInfo == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.pluginInfo);
                }
                if (value.pluginStrSize == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.pluginStrSize);
                }
                if (value.iconUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.iconUrl);
                }
                if (value.imageUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.imageUrl);
                }
                if (value.pluginFree == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.pluginFree);
                }
                if (value.pluginPrice == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.pluginPrice);
                }
                if (value.pluginEnable == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.pluginEnable);
                }
                // These three values are bound without a null check, unlike the text columns
                // around them, so they always write a number.
                stmt.bindLong(13, value.pluginMaxSize);
                stmt.bindLong(14, value.pluginDownloadStatus);
                stmt.bindLong(15, value.pluginCanDownload);
                if (value.pluginLatestVersion == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.pluginLatestVersion);
                }
                if (value.pluginAllVersion == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.pluginAllVersion);
                }
                if (value.serialNumber == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.serialNumber);
                }
                // upgradeType and hasUpdate are likewise bound directly as numbers at 19 and 20.
                stmt.bindLong(19, value.upgradeType);
                stmt.bindLong(20, value.hasUpdate);
                // The skin colour is read through its getter, unlike the public fields above, and
                // fills the last placeholder, 21.
                if (value.getPluginSkinColor() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getPluginSkinColor());
                }
            }
        };
        this.__deletionAdapterOfSkinPluginData = new EntityDeletionOrUpdateAdapter<SkinPluginData>(database) {
            @Override
            public String createQuery() {
                // Only the key is bound; an entity with a null rowId binds NULL, and since _id =
                // NULL is never true in SQL, such a delete removes no row.
                return "DELETE FROM `skin_table` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SkinPluginData value) {
                if (value.rowId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.rowId.intValue());
                }
            }
        };
        this.__updateAdapterOfSkinPluginData = new EntityDeletionOrUpdateAdapter<SkinPluginData>(database) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 21 mirror the insert order and placeholder 22 is the key in
                // the WHERE clause, so _id is rewritten with the same value it is matched by; OR
                // ABORT makes a constraint conflict fail the statement.
                return "UPDATE OR ABORT `skin_table` SET `_id` = ?,`plugin_id` = ?,`plugin_type_id` = ?,`plugin_name` = ?,`plugin_version` = ?,`plugin_info` = ?,`plugin_str_size` = ?,`icon_url` = ?,`image_url` = ?,`plugin_free` = ?,`plugin_price` = ?,`plugin_enable` = ?,`plugin_max_size` = ?,`plugin_download_status` = ?,`plugin_can_download` = ?,`plugin_latest_version` = ?,`plugin_all_version` = ?,`pSerialnumber` = ?,`upgrade_type` = ?,`has_update` = ?,`plugin_skin_color` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SkinPluginData value) {
                if (value.rowId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.rowId.intValue());
                }
                if (value.pluginId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.pluginId);
                }
                if (value.pluginTypeId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.pluginTypeId);
                }
                if (value.pluginName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.pluginName);
                }
                if (value.pluginVersion == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.pluginVersion);
                }
                if (value.pluginInfo == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.pluginInfo);
                }
                if (value.pluginStrSize == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.pluginStrSize);
                }
                if (value.iconUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.iconUrl);
                }
                if (value.imageUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.imageUrl);
                }
                if (value.pluginFree == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.pluginFree);
                }
                if (value.pluginPrice == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.pluginPrice);
                }
                if (value.pluginEnable == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.pluginEnable);
                }
                stmt.bindLong(13, value.pluginMaxSize);
                stmt.bindLong(14, value.pluginDownloadStatus);
                stmt.bindLong(15, value.pluginCanDownload);
                if (value.pluginLatestVersion == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.pluginLatestVersion);
                }
                if (value.pluginAllVersion == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.pluginAllVersion);
                }
                if (value.serialNumber == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.serialNumber);
                }
                stmt.bindLong(19, value.upgradeType);
                stmt.bindLong(20, value.hasUpdate);
                if (value.getPluginSkinColor() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getPluginSkinColor());
                }
                // A null rowId binds NULL here, so the WHERE clause matches nothing and the update
                // changes no row without raising an error.
                if (value.rowId == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.rowId.intValue());
                }
            }
        };
        // SharedSQLiteStatement lets each of these fixed queries be handed out through acquire and
        // release instead of being rebuilt on every call; both placeholders here are enable then
        // plugin_id.
        this.__updatePluginEnableStatment = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "UPDATE skin_table SET plugin_enable = ? WHERE plugin_id = ?";
                return query;
            }
        };
        this.__updateDownloadStatusStatment = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "UPDATE skin_table SET plugin_download_status = ? WHERE plugin_id = ?";
                return query;
            }
        };

        this.__updateLatestVersionStatment = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "UPDATE skin_table SET plugin_latest_version = ? WHERE plugin_id = ?";
                return query;
            }
        };

        // No placeholders, so deleteAll acquires and executes it without binding anything.
        this.__deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM skin_table";
                return query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction: if the third of five rows aborts, endTransaction
     * runs without the success mark and the first two are rolled back too, so nothing is stored
     * and the error reaches the caller.
     */
    @Override
    public void insertAll(final List<SkinPluginData> pluginDatas) {
        this.database.beginTransaction();
        try {
            __insertionAdapterOfSkinPluginData.insert(pluginDatas);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only when setTransactionSuccessful was reached;
            // otherwise it rolls back.
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites the row matched by pluginData.rowId; a record whose rowId matches no row, or is
     * null, leaves the table unchanged without an error.
     */
    @Override
    public void update(final SkinPluginData pluginData) {
        this.database.beginTransaction();
        try {
            __updateAdapterOfSkinPluginData.handle(pluginData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets plugin_enable to the given text on every row with this plugin_id; a null enable stores
     * NULL, while a null pluginId compares to NULL so no row changes.
     */
    @Override
    public void setPluginEnable(final String enable, final String pluginId) {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so a failed bind or update still returns it for reuse.
        final SupportSQLiteStatement stmt = __updatePluginEnableStatment.acquire();
        this.database.beginTransaction();
        try {
            if (enable == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, enable);
            }
            if (pluginId == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, pluginId);
            }
            // The count of changed rows is discarded, so a caller cannot tell whether any row had
            // this plugin_id.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            __updatePluginEnableStatment.release(stmt);
        }
    }

    /**
     * Removes every row in one transaction; on an empty table it simply commits.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement stmt = __deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            __deleteAllStatement.release(stmt);
        }
    }

    /**
     * Reads every row of skin_table into a new list in cursor order; an empty table gives an empty
     * list, never null.
     */
    @Override
    public List<SkinPluginData> getAll() {
        // Zero bound arguments because the query has no placeholders; the query object is released
        // in the finally block.
        final RoomSQLiteQuery querySQL = RoomSQLiteQuery.
                acquire("SELECT * FROM skin_table", 0);
        final Cursor cursor = database.query(querySQL);
        try {
            // Indices are looked up once by column name before the loop; a missing column throws
            // IllegalArgumentException before any row is read.
            final int idIndex = cursor.getColumnIndexOrThrow("_id");
            final int pluginIdIndex = cursor.getColumnIndexOrThrow("plugin_id");
            final int pluginTypeIdIndex = cursor.getColumnIndexOrThrow("plugin_type_id");
            final int pluginNameIndex = cursor.getColumnIndexOrThrow("plugin_name");
            final int pluginVersionIndex = cursor.getColumnIndexOrThrow("plugin_version");
            final int pluginInfoIndex = cursor.getColumnIndexOrThrow("plugin_info");
            final int pluginStrSizeIndex = cursor.getColumnIndexOrThrow("plugin_str_size");
            final int iconUrlIndex = cursor.getColumnIndexOrThrow("icon_url");
            final int imageUrlIndex = cursor.getColumnIndexOrThrow("image_url");
            final int pluginFreeIndex = cursor.getColumnIndexOrThrow("plugin_free");
            final int pluginPriceIndex = cursor.getColumnIndexOrThrow("plugin_price");
            final int pluginEnableIndex = cursor.getColumnIndexOrThrow("plugin_enable");
            final int pluginMaxSizeIndex = cursor.getColumnIndexOrThrow("plugin_max_size");
            final int pluginDownloadStatusIndex =
                    cursor.getColumnIndexOrThrow("plugin_download_status");
            final int pluginCanDownloadIndex = cursor.getColumnIndexOrThrow("plugin_can_download");
            final int pluginLatestVersionIndex =
                    cursor.getColumnIndexOrThrow("plugin_latest_version");
            final int pluginAllVersionIndex = cursor.getColumnIndexOrThrow("plugin_all_version");
            final int pSerialNumberIndex = cursor.getColumnIndexOrThrow("pSerialnumber");
            final int upgradeTypeIndex = cursor.getColumnIndexOrThrow("upgrade_type");
            final int hasUpdateIndex = cursor.getColumnIndexOrThrow("has_update");
            final int skinColorIndex = cursor.getColumnIndexOrThrow("plugin_skin_color");
            // Sized to the row count so the list does not grow while it fills.
            final List<SkinPluginData> data = new ArrayList<SkinPluginData>(cursor.getCount());
            while (cursor.moveToNext()) {
                final SkinPluginData pluginData;
                pluginData = new SkinPluginData();
                // getInt cannot report NULL, so this check keeps a missing id as null instead of a
                // number.
                if (cursor.isNull(idIndex)) {
                    pluginData.rowId = null;
                } else {
                    pluginData.rowId = cursor.getInt(idIndex);
                }
                // getString returns null for a NULL column, so text fields need no check.
                pluginData.pluginId = cursor.getString(pluginIdIndex);
                pluginData.pluginTypeId = cursor.getString(pluginTypeIdIndex);
                pluginData.pluginName = cursor.getString(pluginNameIndex);
                pluginData.pluginVersion = cursor.getString(pluginVersionIndex);
                pluginData.pluginInfo = cursor.getString(pluginInfoIndex);
                pluginData.pluginStrSize = cursor.getString(pluginStrSizeIndex);
                pluginData.iconUrl = cursor.getString(iconUrlIndex);
                pluginData.imageUrl = cursor.getString(imageUrlIndex);
                pluginData.pluginFree = cursor.getString(pluginFreeIndex);
                pluginData.pluginPrice = cursor.getString(pluginPriceIndex);
                pluginData.pluginEnable = cursor.getString(pluginEnableIndex);
                // Numeric columns are read without a null check, so a NULL stored there is not
                // told apart from a number.
                pluginData.pluginMaxSize = cursor.getLong(pluginMaxSizeIndex);
                pluginData.pluginDownloadStatus = cursor.getLong(pluginDownloadStatusIndex);
                pluginData.pluginCanDownload = cursor.getLong(pluginCanDownloadIndex);
                pluginData.pluginLatestVersion = cursor.getString(pluginLatestVersionIndex);
                pluginData.pluginAllVersion = cursor.getString(pluginAllVersionIndex);
                pluginData.serialNumber = cursor.getString(pSerialNumberIndex);
                pluginData.upgradeType = cursor.getInt(upgradeTypeIndex);
                pluginData.hasUpdate = cursor.getInt(hasUpdateIndex);
                pluginData.setPluginSkinColor(cursor.getString(skinColorIndex));
                data.add(pluginData);
            }
            return data;
        } finally {
            // Both run whether or not mapping throws, so the cursor is closed and the query object
            // handed back on every path.
            cursor.close();
            querySQL.release();
        }
    }
}
