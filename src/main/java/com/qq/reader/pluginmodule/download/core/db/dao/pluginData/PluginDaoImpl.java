/*
 * Maps PluginInfo objects to rows of plugin_table_name and back. The insert and update statements
 * both get their first twenty values from bindColumns, so both column lists must follow its order.
 * The update then binds the row id a second time as parameter 21 for its WHERE. Every write runs
 * inside a transaction that commits only once setTransactionSuccessful is reached. Reads go
 * through queryList or queryById, which build each object with readRow and release the cursor and
 * statement in finally.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginData;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qq.reader.pluginmodule.download.entity.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room 2.2.5 implementation of PluginDao; statements bind the columns in the order of
 * PluginDatabase_Impl's CREATE TABLE.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PluginDaoImpl implements PluginDao {
  // The database that every method opens its transactions and cursors on.
  private final RoomDatabase __db;

  // INSERT OR ABORT: a row that breaks a table constraint throws instead of being skipped or
  // replacing the stored one.
  private final EntityInsertionAdapter<PluginInfo> __insertionAdapterOfPluginInfo;

  private final EntityDeletionOrUpdateAdapter<PluginInfo> __updateAdapterOfPluginInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the three write statements once; each later call reuses them instead of compiling the
  // SQL again.
  public PluginDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPluginInfo = new EntityInsertionAdapter<PluginInfo>(__db) {
      @Override
      public String createQuery() {
        // This column order is the bind order of bindColumns and the field order read back by
        // readRow. A column added here must be added at the same position in both, and in the
        // UPDATE below.
        return "INSERT OR ABORT INTO `plugin_table_name` (`_id`,`plugin_id`,`plugin_type_id`,`plugin_name`,`plugin_version`,`plugin_info`,`plugin_str_size`,`icon_url`,`image_url`,`plugin_free`,`plugin_price`,`plugin_enable`,`plugin_max_size`,`plugin_download_status`,`plugin_can_download`,`plugin_latest_version`,`plugin_all_version`,`pSerialnumber`,`upgrade_type`,`has_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginInfo value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfPluginInfo = new EntityDeletionOrUpdateAdapter<PluginInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 20 come from bindColumns, so this SET list must keep the INSERT order.
        // Placeholder 21 is the WHERE key, so _id is also set to its own value.
        return "UPDATE OR ABORT `plugin_table_name` SET `_id` = ?,`plugin_id` = ?,`plugin_type_id` = ?,`plugin_name` = ?,`plugin_version` = ?,`plugin_info` = ?,`plugin_str_size` = ?,`icon_url` = ?,`image_url` = ?,`plugin_free` = ?,`plugin_price` = ?,`plugin_enable` = ?,`plugin_max_size` = ?,`plugin_download_status` = ?,`plugin_can_download` = ?,`plugin_latest_version` = ?,`plugin_all_version` = ?,`pSerialnumber` = ?,`upgrade_type` = ?,`has_update` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginInfo value) {
        bindColumns(stmt, value);
        // With a null rowId the WHERE compares _id with NULL, which is never true in SQL, so the
        // update changes no row and raises no error.
        if (value.rowId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.rowId);
        }
      }
    };
    // A single DELETE statement shared by every deleteAll call; each acquire must be paired with a
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM plugin_table_name";
        return _query;
      }
    };
  }

  // Binds indexes 1 to 20 in the order of the INSERT and SET lists. The string fields may be null.
  // The five numeric fields after index 12 go straight to bindLong with no null branch. A null
  // rowId binds NULL to _id.
  private static void bindColumns(SupportSQLiteStatement stmt, PluginInfo value) {
    if (value.rowId == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.rowId);
    }
    bindString(stmt, 2, value.pluginId);
    bindString(stmt, 3, value.pluginTypeId);
    bindString(stmt, 4, value.pluginName);
    bindString(stmt, 5, value.pluginVersion);
    bindString(stmt, 6, value.pluginInfo);
    bindString(stmt, 7, value.pluginStrSize);
    bindString(stmt, 8, value.iconUrl);
    bindString(stmt, 9, value.imageUrl);
    bindString(stmt, 10, value.pluginFree);
    bindString(stmt, 11, value.pluginPrice);
    bindString(stmt, 12, value.pluginEnable);
    stmt.bindLong(13, value.pluginMaxSize);
    stmt.bindLong(14, value.pluginDownloadStatus);
    stmt.bindLong(15, value.pluginCanDownload);
    bindString(stmt, 16, value.pluginLatestVersion);
    bindString(stmt, 17, value.pluginAllVersion);
    bindString(stmt, 18, value.serialNumber);
    stmt.bindLong(19, value.upgradeType);
    stmt.bindLong(20, value.hasUpdate);
  }

  // Turns a null string into SQL NULL, because bindString does not take null.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAll(final List<PluginInfo> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls the batch
      // back. For example, in a list of three whose second row conflicts, none of the three is
      // stored.
      __insertionAdapterOfPluginInfo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PluginInfo pluginInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this one object, keyed by its rowId. A rowId that matches no row
      // changes nothing.
      __updateAdapterOfPluginInfo.handle(pluginInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released in finally after it ends. The shared
    // statement therefore goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PluginInfo> queryAll() {
    final String _sql = "SELECT * FROM plugin_table_name";
    // Takes no arguments; queryList releases the statement when done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryList(_statement);
  }

  @Override
  public List<PluginInfo> queryByType(final String pluginType) {
    final String _sql = "SELECT * FROM plugin_table_name WHERE plugin_type_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and "plugin_type_id = NULL" never matches, so a null type gives an
    // empty list rather than the rows that have no type.
    if (pluginType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pluginType);
    }
    return queryList(_statement);
  }

  @Override
  public PluginInfo queryById(final String id) {
    final String _sql = "SELECT * FROM plugin_table_name WHERE plugin_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Likewise, a null id matches no row, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final PluginInfo _result;
      // Only the first row is read, so when several rows share a plugin_id the rest are ignored.
      // No row gives null.
      if (_cursor.moveToFirst()) {
        _result = readRow(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<PluginInfo> queryList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sizes the list from the row count. An empty table gives an empty list, never null.
      final List<PluginInfo> _result = new ArrayList<PluginInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readRow(_cursor));
      }
      return _result;
    } finally {
      // Runs even when readRow throws, for example on a missing column, so the cursor is closed
      // and the statement returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Finds each column by name with getColumnIndexOrThrow, so a result without one of these columns
  // throws instead of reading the wrong index. Only _id is checked for NULL. A NULL string column
  // reads as null, and a NULL numeric column reads as 0 through getLong or getInt.
  private static PluginInfo readRow(Cursor _cursor) {
    final PluginInfo _item = new PluginInfo();
    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    if (_cursor.isNull(_cursorIndexOfRowId)) {
      _item.rowId = null;
    } else {
      // Read back with getInt, although bindColumns binds the id with bindLong.
      _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
    }
    _item.pluginId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_id"));
    _item.pluginTypeId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_type_id"));
    _item.pluginName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_name"));
    _item.pluginVersion = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_version"));
    _item.pluginInfo = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_info"));
    _item.pluginStrSize = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_str_size"));
    _item.iconUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url"));
    _item.imageUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "image_url"));
    _item.pluginFree = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_free"));
    _item.pluginPrice = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_price"));
    _item.pluginEnable = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_enable"));
    _item.pluginMaxSize = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_max_size"));
    _item.pluginDownloadStatus = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_download_status"));
    _item.pluginCanDownload = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_can_download"));
    _item.pluginLatestVersion = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_latest_version"));
    _item.pluginAllVersion = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plugin_all_version"));
    _item.serialNumber = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pSerialnumber"));
    _item.upgradeType = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "upgrade_type"));
    _item.hasUpdate = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "has_update"));
    return _item;
  }
}
