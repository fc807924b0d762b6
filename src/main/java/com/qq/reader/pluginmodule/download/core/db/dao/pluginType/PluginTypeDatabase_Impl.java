/*
 * Supplies the concrete database by telling Room how to create, open and verify the
 * plugin_type_table_name table, and hands out one DAO. createOpenHelper wraps a callback delegate
 * in the configured SQLite open helper. On first creation the delegate builds the table and stores
 * an identity hash. On open it keeps the database handle and starts change tracking before
 * notifying registered callbacks.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginType;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class PluginTypeDatabase_Impl extends PluginTypeDatabase {
  /**
   * Declared volatile so the double-checked creation in dao() publishes a fully built DAO to other
   * threads.
   */
  private volatile PluginTypeDao _pluginTypeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database version. The trailing hash strings are checked against the
    // value stored in room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id receives an autoincremented key when inserted as NULL, and the other five columns
        // are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plugin_type_table_name` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `plugin_type_id` INTEGER NOT NULL, `cname` TEXT NOT NULL, `cdesc` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `onlist` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fdec87b0fed3c78cedc830efdb56f85e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `plugin_type_table_name`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (PluginTypeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PluginTypeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PluginTypeDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker is started before callbacks run, so
        // callbacks see a ready database.
        PluginTypeDatabase_Impl.this.mDatabase = _db;
        PluginTypeDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PluginTypeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PluginTypeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PluginTypeDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPluginTypeTableName = new HashMap<String, TableInfo.Column>(6);
        _columnsPluginTypeTableName.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsPluginTypeTableName.put("plugin_type_id", new TableInfo.Column("plugin_type_id", "INTEGER", true, 0));
        _columnsPluginTypeTableName.put("cname", new TableInfo.Column("cname", "TEXT", true, 0));
        _columnsPluginTypeTableName.put("cdesc", new TableInfo.Column("cdesc", "TEXT", true, 0));
        _columnsPluginTypeTableName.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0));
        _columnsPluginTypeTableName.put("onlist", new TableInfo.Column("onlist", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPluginTypeTableName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPluginTypeTableName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPluginTypeTableName = new TableInfo("plugin_type_table_name", _columnsPluginTypeTableName, _foreignKeysPluginTypeTableName, _indicesPluginTypeTableName);
        final TableInfo _existingPluginTypeTableName = TableInfo.read(_db, "plugin_type_table_name");
        // Any mismatch between the expected columns and the table read from disk throws, which
        // stops the open.
        if (! _infoPluginTypeTableName.equals(_existingPluginTypeTableName)) {
          throw new IllegalStateException("Migration didn't properly handle plugin_type_table_name(com.qq.reader.pluginmodule.download.model.PluginTypeData).\n"
                  + " Expected:\n" + _infoPluginTypeTableName + "\n"
                  + " Found:\n" + _existingPluginTypeTableName);
        }
      }
    }, "fdec87b0fed3c78cedc830efdb56f85e", "783c70abf7d59b351cdddbc63bc2e061");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "plugin_type_table_name");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, even though the provider builds the database with
    // allowMainThreadQueries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `plugin_type_table_name`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint flushes it to the main file. VACUUM then
      // compacts the file, but only when no outer transaction is open, since VACUUM cannot run
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PluginTypeDao dao() {
    // Returns without locking once the DAO exists. The synchronized re-check ensures concurrent
    // first calls build only one DAO.
    if (_pluginTypeDao != null) {
      return _pluginTypeDao;
    } else {
      synchronized(this) {
        if(_pluginTypeDao == null) {
          _pluginTypeDao = new PluginTypeDaoImpl(this);
        }
        return _pluginTypeDao;
      }
    }
  }
}
