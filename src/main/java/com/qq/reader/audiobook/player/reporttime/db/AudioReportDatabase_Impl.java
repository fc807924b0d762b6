/*
 * Room's concrete database class, which Room.databaseBuilder instantiates for AudioReportDatabase.
 * createOpenHelper supplies the schema: the CREATE statement for a fresh file, the DROP statement,
 * the identity hash, and a column-by-column check run after migrations. It then builds the SQLite
 * open helper from the builder's configuration. The invalidation tracker watches
 * audio_time_report_table, clearAllTables empties it, and getDao hands out one lazily created DAO
 * per database instance.
 */
package com.qq.reader.audiobook.player.reporttime.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AudioReportDatabase_Impl extends AudioReportDatabase {
    private volatile AudioTimeReportDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 2 must match the @Database version; opening a version 1 file runs
        // MIGRATION_1_2 before validateMigration checks the result. The two hash strings at the
        // end are checked against room_master_table to detect a schema mismatch.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Fresh installs get all seven columns at once, the same set a version 1 table has
                // after MIGRATION_1_2.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_time_report_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `bid` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `is_month_vip` INTEGER NOT NULL, `is_allow_month_pay` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema's identity hash under id 42 so later opens can compare it with
                // the expected hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"041474160ac0519e9f56f0b48b440d75\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `audio_time_report_table`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection before the invalidation tracker and the registered
                // callbacks run, since both use it.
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
                // Expected shape: _id is the only primary key column, at position 1, and is
                // declared without NOT NULL; the other six are NOT NULL INTEGER columns, with no
                // foreign keys or indices. If the migrated table differs in any respect, opening
                // the database throws IllegalStateException showing both shapes.
                final HashMap<String, TableInfo.Column> _columnsAudioTimeReportTable = new HashMap<String, TableInfo.Column>(7);
                _columnsAudioTimeReportTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
                _columnsAudioTimeReportTable.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0));
                _columnsAudioTimeReportTable.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0));
                _columnsAudioTimeReportTable.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                _columnsAudioTimeReportTable.put("is_month_vip", new TableInfo.Column("is_month_vip", "INTEGER", true, 0));
                _columnsAudioTimeReportTable.put("is_allow_month_pay", new TableInfo.Column("is_allow_month_pay", "INTEGER", true, 0));
                _columnsAudioTimeReportTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudioTimeReportTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudioTimeReportTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAudioTimeReportTable = new TableInfo("audio_time_report_table", _columnsAudioTimeReportTable, _foreignKeysAudioTimeReportTable, _indicesAudioTimeReportTable);
                final TableInfo _existingAudioTimeReportTable = TableInfo.read(_db, "audio_time_report_table");
                if (!_infoAudioTimeReportTable.equals(_existingAudioTimeReportTable)) {
                    throw new IllegalStateException("Migration didn't properly handle audio_time_report_table(com.qq.reader.audiobook.player.reporttime.db.AudioReportInfo).\n"
                            + " Expected:\n" + _infoAudioTimeReportTable + "\n"
                            + " Found:\n" + _existingAudioTimeReportTable);
                }
            }
        }, "041474160ac0519e9f56f0b48b440d75", "70b652abb1a3cf39d8ad416f80320774");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names the one table whose writes Room reports to observers.
        return new InvalidationTracker(this, "audio_time_report_table");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, even though the builder allows main-thread queries through
        // the DAO.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Deletes inside a transaction; after it ends, a full WAL checkpoint runs and, when no
            // outer transaction is open, VACUUM reclaims the freed file space.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `audio_time_report_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AudioTimeReportDao getDao() {
        // Double-checked creation on the volatile field, so concurrent first calls share one
        // AudioTimeReportDaoImpl.
        if (dao != null) {
            return dao;
        } else {
            synchronized (this) {
                if (dao == null) {
                    dao = new AudioTimeReportDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
