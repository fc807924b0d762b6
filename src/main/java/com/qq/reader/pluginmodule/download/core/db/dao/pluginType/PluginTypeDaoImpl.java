/*
 * Implements the plugin type DAO directly on Room's low-level statement and cursor helpers. The
 * constructor prepares statement adapters tied to the given database. insertAll and deleteAll run
 * their SQL inside a database transaction. The two queries open a cursor, map each row's six
 * columns into PluginListListener objects, and then close the cursor and release the query. Column
 * order in the SQL strings must match the bind indexes and the table created in
 * PluginTypeDatabase_Impl.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginType;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qq.reader.pluginmodule.download.entity.PluginListListener;

import java.util.ArrayList;
import java.util.List;

public final class PluginTypeDaoImpl implements PluginTypeDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public PluginTypeDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PluginListListener>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate _id or a NULL in a NOT NULL
        // column, throw from the statement instead of being skipped.
        return "INSERT OR ABORT INTO `plugin_type_table_name`(`_id`,`plugin_type_id`,`cname`,`cdesc`,`imgUrl`,`onlist`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginListListener value) {
        // A null rowId binds NULL into the INTEGER PRIMARY KEY AUTOINCREMENT column, so SQLite
        // assigns the next key. A non-null rowId is written as given.
        if (value.rowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.rowId);
        }
        stmt.bindLong(2, value.typeId);
        // A null name, description or imageUrl binds NULL, which the NOT NULL text columns in the
        // schema reject, aborting the insert.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.imageUrl);
        }
        stmt.bindLong(6, value.onList);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PluginListListener>(database) {
      @Override
      public String createQuery() {
        // Matches a single row by _id. A null rowId binds NULL, which equals no row, so nothing is
        // deleted.
        return "DELETE FROM `plugin_type_table_name` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginListListener value) {
        if (value.rowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.rowId);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PluginListListener>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `plugin_type_table_name` SET `_id` = ?,`plugin_type_id` = ?,`cname` = ?,`cdesc` = ?,`imgUrl` = ?,`onlist` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginListListener value) {
        if (value.rowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.rowId);
        }
        stmt.bindLong(2, value.typeId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.imageUrl);
        }
        stmt.bindLong(6, value.onList);
        // The seventh parameter is the WHERE key, bound from the same rowId as parameter 1, so the
        // row keeps its key and is rewritten in place.
        if (value.rowId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.rowId);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM plugin_type_table_name";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PluginListListener> pluginTypeDataList) {
    // The whole list is inserted in one transaction, so the batch is atomic. If insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row already written.
    database.beginTransaction();
    try {
      insertionAdapter.insert(pluginTypeDataList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<PluginListListener> queryAll() {
    final String _sql = "SELECT * FROM plugin_type_table_name";
    // The query has zero bind arguments. The pooled query object is released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Indexes are looked up by column name, so a renamed or missing column throws here rather
      // than reading the wrong data.
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("plugin_type_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("cname");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("cdesc");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfOnList = _cursor.getColumnIndexOrThrow("onlist");
      // getCount presizes the list. An empty table yields an empty list, not null.
      final List<PluginListListener> _result = new ArrayList<PluginListListener>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PluginListListener _item;
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpOnList;
        _tmpOnList = _cursor.getInt(_cursorIndexOfOnList);
        _item = new PluginListListener(_tmpTypeId,_tmpName,_tmpDescription,_tmpImageUrl,_tmpOnList);
        // rowId is set after construction and stays null when the _id column is NULL.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _item.rowId = null;
        } else {
          _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PluginListListener queryByPluginType(String pluginType) {
    // The String argument is compared with the INTEGER column plugin_type_id. SQLite applies the
    // column's integer affinity to numeric text, so "3" matches a row whose plugin_type_id is 3.
    final String _sql = "SELECT * FROM plugin_type_table_name WHERE plugin_type_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null pluginType binds NULL. Because plugin_type_id = NULL is never true, no row comes back
    // and the method returns null.
    if (pluginType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pluginType);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("plugin_type_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("cname");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("cdesc");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfOnList = _cursor.getColumnIndexOrThrow("onlist");
      final PluginListListener _result;
      // Only the first matching row is mapped. The table has no unique index on plugin_type_id, so
      // any further duplicates are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpOnList;
        _tmpOnList = _cursor.getInt(_cursorIndexOfOnList);
        _result = new PluginListListener(_tmpTypeId,_tmpName,_tmpDescription,_tmpImageUrl,_tmpOnList);
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _result.rowId = null;
        } else {
          _result.rowId = _cursor.getInt(_cursorIndexOfRowId);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
