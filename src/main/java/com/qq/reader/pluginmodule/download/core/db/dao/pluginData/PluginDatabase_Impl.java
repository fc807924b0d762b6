/*
 * Concrete Room database for the plugin table. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and validates plugin_table_name at version 14, and records Room's
 * identity hash in room_master_table. On open, the invalidation tracker is set up before
 * registered callbacks run. getPluginDao lazily builds and caches one PluginDaoImpl, and
 * clearAllTables empties the table.
 */
package com.qq.reader.pluginmodule.download.core.db.dao.pluginData;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PluginDatabase_Impl extends PluginDatabase {
  // Volatile so the double-checked creation in getPluginDao publishes a fully built DAO to other
  // threads.
  private volatile PluginDao _pluginDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version must equal the @Database version. RoomOpenHelper compares the stored
    // identity hash with the hashes passed at the end to decide whether an existing file has the
    // expected schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column set must equal the one validateMigration expects, or opening after a
        // migration fails. _id is the autoincrementing primary key and the only nullable INTEGER
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plugin_table_name` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `plugin_id` TEXT NOT NULL, `plugin_type_id` TEXT NOT NULL, `plugin_name` TEXT NOT NULL, `plugin_version` TEXT NOT NULL, `plugin_info` TEXT, `plugin_str_size` TEXT, `icon_url` TEXT, `image_url` TEXT, `plugin_free` TEXT, `plugin_price` TEXT, `plugin_enable` TEXT, `plugin_max_size` INTEGER NOT NULL, `plugin_download_status` INTEGER NOT NULL, `plugin_can_download` INTEGER NOT NULL, `plugin_latest_version` TEXT, `plugin_all_version` TEXT, `pSerialnumber` TEXT, `upgrade_type` INTEGER NOT NULL, `has_update` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id keeps exactly one identity row, which RoomOpenHelper
        // checks on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b050b23cac14af3abb8e3ffdbee2fc8e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the plugin table is dropped; room_master_table stays, and createAllTables
        // overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `plugin_table_name`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks get onCreate after the tables exist, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are ready before any registered onOpen
        // callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema and compares it with what TableInfo.read finds in the file.
        // Any difference in columns, types, nullability, primary key position, foreign keys or
        // indices fails the open.
        final HashMap<String, TableInfo.Column> _columnsPluginTableName = new HashMap<String, TableInfo.Column>(20);
        // Column arguments are name, type affinity, not-null flag and primary key position. _id
        // has position 1 and is nullable; every other column has position 0.
        _columnsPluginTableName.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsPluginTableName.put("plugin_id", new TableInfo.Column("plugin_id", "TEXT", true, 0));
        _columnsPluginTableName.put("plugin_type_id", new TableInfo.Column("plugin_type_id", "TEXT", true, 0));
        _columnsPluginTableName.put("plugin_name", new TableInfo.Column("plugin_name", "TEXT", true, 0));
        _columnsPluginTableName.put("plugin_version", new TableInfo.Column("plugin_version", "TEXT", true, 0));
        _columnsPluginTableName.put("plugin_info", new TableInfo.Column("plugin_info", "TEXT", false, 0));
        _columnsPluginTableName.put("plugin_str_size", new TableInfo.Column("plugin_str_size", "TEXT", false, 0));
        _columnsPluginTableName.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0));
        _columnsPluginTableName.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsPluginTableName.put("plugin_free", new TableInfo.Column("plugin_free", "TEXT", false, 0));
        _columnsPluginTableName.put("plugin_price", new TableInfo.Column("plugin_price", "TEXT", false, 0));
        _columnsPluginTableName.put("plugin_enable", new TableInfo.Column("plugin_enable", "TEXT", false, 0));
        _columnsPluginTableName.put("plugin_max_size", new TableInfo.Column("plugin_max_size", "INTEGER", true, 0));
        _columnsPluginTableName.put("plugin_download_status", new TableInfo.Column("plugin_download_status", "INTEGER", true, 0));
        _columnsPluginTableName.put("plugin_can_download", new TableInfo.Column("plugin_can_download", "INTEGER", true, 0));
        _columnsPluginTableName.put("plugin_latest_version", new TableInfo.Column("plugin_latest_version", "TEXT", false, 0));
        _columnsPluginTableName.put("plugin_all_version", new TableInfo.Column("plugin_all_version", "TEXT", false, 0));
        _columnsPluginTableName.put("pSerialnumber", new TableInfo.Column("pSerialnumber", "TEXT", false, 0));
        _columnsPluginTableName.put("upgrade_type", new TableInfo.Column("upgrade_type", "INTEGER", true, 0));
        _columnsPluginTableName.put("has_update", new TableInfo.Column("has_update", "INTEGER", true, 0));
        // Both sets are empty because the table declares no foreign keys and no indices, so an
        // existing table that has any would not match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPluginTableName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPluginTableName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPluginTableName = new TableInfo("plugin_table_name", _columnsPluginTableName, _foreignKeysPluginTableName, _indicesPluginTableName);
        final TableInfo _existingPluginTableName = TableInfo.read(_db, "plugin_table_name");
        if (! _infoPluginTableName.equals(_existingPluginTableName)) {
          throw new IllegalStateException("Migration didn't properly handle plugin_table_name(com.qq.reader.pluginmodule.download.model.PluginData).\n"
                  + " Expected:\n" + _infoPluginTableName + "\n"
                  + " Found:\n" + _existingPluginTableName);
        }
      }
    }, "b050b23cac14af3abb8e3ffdbee2fc8e", "8e510fb51d01de274ef0762a52b73b30");
    // The helper opens the file named by configuration.name with the callback above, through the
    // factory the builder configured.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers can only watch plugin_table_name, the one table this database tracks.
    return new InvalidationTracker(this, "plugin_table_name");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs before the writable database is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Rows are deleted inside a transaction, so a failure before setTransactionSuccessful rolls
      // back and leaves the table unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `plugin_table_name`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint moves pending changes into the main file.
      // VACUUM runs only outside any transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PluginDao getPluginDao() {
    // Fast path without locking once the DAO exists. The synchronized block rechecks, so two
    // racing threads still create only one PluginDaoImpl.
    if (_pluginDao != null) {
      return _pluginDao;
    } else {
      synchronized(this) {
        if(_pluginDao == null) {
          _pluginDao = new PluginDaoImpl(this);
        }
        return _pluginDao;
      }
    }
  }
}
