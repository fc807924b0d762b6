/*
 * Supplies the Room plumbing for SkinDatabase. createOpenHelper builds the SQLite helper whose
 * callback creates skin_table on first open and checks its layout after migrations. The same
 * callback records the open database before running registered callbacks. The invalidation tracker
 * watches skin_table, clearAllTables empties it in a transaction, and getSkinDao lazily builds one
 * SkinDaoImpl shared by all callers.
 */
package com.qq.reader.pluginmodule.skin.core.db.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SkinDatabase_Impl extends SkinDatabase {
  // Volatile so a DAO assigned inside getSkinDao's lock is seen fully built by threads that read
  // it without the lock.
  private volatile SkinDao skinDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version must equal the @Database version; on open, RoomOpenHelper compares
    // the stored identity hash with these two strings and fails the open on a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column here must agree in type and NOT NULL with the TableInfo built in
        // validateMigration, or a migrated database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `skin_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `plugin_id` TEXT NOT NULL, `plugin_type_id` TEXT NOT NULL, `plugin_name` TEXT NOT NULL, `plugin_version` TEXT NOT NULL, `plugin_info` TEXT, `plugin_str_size` TEXT, `icon_url` TEXT, `image_url` TEXT, `plugin_free` TEXT, `plugin_price` TEXT, `plugin_enable` TEXT, `plugin_max_size` INTEGER NOT NULL, `plugin_download_status` INTEGER NOT NULL, `plugin_can_download` INTEGER NOT NULL, `plugin_latest_version` TEXT, `plugin_all_version` TEXT, `pSerialnumber` TEXT, `upgrade_type` INTEGER NOT NULL, `has_update` INTEGER NOT NULL, `plugin_skin_color` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that later opens compare against; INSERT OR REPLACE keeps a
        // single row under the fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"14925c8b0826b773a71b1a8511cf2694\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only skin_table is dropped; room_master_table stays, and a destructive reset rebuilds
        // the table through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `skin_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was added on the builder; the indexed loop calls
        // each one in the order added.
        if (SkinDatabase_Impl.this.mCallbacks != null) {
          int _size = SkinDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            SkinDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before internalInitInvalidationTracker so Room's setup can use it before user
        // callbacks run.
        SkinDatabase_Impl.this.mDatabase = _db;
        SkinDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (SkinDatabase_Impl.this.mCallbacks != null) {
          int _size = SkinDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            SkinDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 21 matches the 21 columns below; each Column takes name, SQLite type, not-null
        // flag and primary key position, where 0 means not in the key.
        final HashMap<String, TableInfo.Column> _columnsSkinTable = new HashMap<String, TableInfo.Column>(21);
        // _id is position 1 of the primary key but not flagged not-null, matching the CREATE
        // statement, which never declares it NOT NULL.
        _columnsSkinTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsSkinTable.put("plugin_id", new TableInfo.Column("plugin_id", "TEXT", true, 0));
        _columnsSkinTable.put("plugin_type_id", new TableInfo.Column("plugin_type_id", "TEXT", true, 0));
        _columnsSkinTable.put("plugin_name", new TableInfo.Column("plugin_name", "TEXT", true, 0));
        _columnsSkinTable.put("plugin_version", new TableInfo.Column("plugin_version", "TEXT", true, 0));
        _columnsSkinTable.put("plugin_info", new TableInfo.Column("plugin_info", "TEXT", false, 0));
        _columnsSkinTable.put("plugin_str_size", new TableInfo.Column("plugin_str_size", "TEXT", false, 0));
        _columnsSkinTable.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0));
        _columnsSkinTable.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsSkinTable.put("plugin_free", new TableInfo.Column("plugin_free", "TEXT", false, 0));
        _columnsSkinTable.put("plugin_price", new TableInfo.Column("plugin_price", "TEXT", false, 0));
        _columnsSkinTable.put("plugin_enable", new TableInfo.Column("plugin_enable", "TEXT", false, 0));
        _columnsSkinTable.put("plugin_max_size", new TableInfo.Column("plugin_max_size", "INTEGER", true, 0));
        _columnsSkinTable.put("plugin_download_status", new TableInfo.Column("plugin_download_status", "INTEGER", true, 0));
        _columnsSkinTable.put("plugin_can_download", new TableInfo.Column("plugin_can_download", "INTEGER", true, 0));
        _columnsSkinTable.put("plugin_latest_version", new TableInfo.Column("plugin_latest_version", "TEXT", false, 0));
        _columnsSkinTable.put("plugin_all_version", new TableInfo.Column("plugin_all_version", "TEXT", false, 0));
        _columnsSkinTable.put("pSerialnumber", new TableInfo.Column("pSerialnumber", "TEXT", false, 0));
        _columnsSkinTable.put("upgrade_type", new TableInfo.Column("upgrade_type", "INTEGER", true, 0));
        _columnsSkinTable.put("has_update", new TableInfo.Column("has_update", "INTEGER", true, 0));
        _columnsSkinTable.put("plugin_skin_color", new TableInfo.Column("plugin_skin_color", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkinTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSkinTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSkinTable = new TableInfo("skin_table", _columnsSkinTable, _foreignKeysSkinTable, _indicesSkinTable);
        // Reads the live layout of skin_table, so a migration that changed any column's type,
        // nullability or key position is caught before use.
        final TableInfo _existingSkinTable = TableInfo.read(_db, "skin_table");
        if (! _infoSkinTable.equals(_existingSkinTable)) {
          throw new IllegalStateException("Migration didn't properly handle skin_table(com.qq.reader.pluginmodule.skin.bean.SkinPluginData).\n"
                  + " Expected:\n" + _infoSkinTable + "\n"
                  + " Found:\n" + _existingSkinTable);
        }
      }
    }, "14925c8b0826b773a71b1a8511cf2694", "f7f482c6fa88bde41069833094ef2124");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are told about writes to skin_table, the one table this database has.
    return new InvalidationTracker(this, "skin_table");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks, so Room throws here on the main thread unless the builder allowed
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction sits in finally so a failed delete is rolled back and the transaction is
      // still released.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `skin_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the deletions into the main file before VACUUM shrinks it;
      // VACUUM is skipped while a transaction is open because SQLite rejects it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SkinDao getSkinDao() {
    // The unlocked read is the fast path; the second null check under the lock stops two threads
    // building separate DAOs.
    if (skinDao != null) {
      return skinDao;
    } else {
      synchronized(this) {
        if(skinDao == null) {
          skinDao = new SkinDaoImpl(this);
        }
        return skinDao;
      }
    }
  }
}
