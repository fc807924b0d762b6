/*
 * Holds the single Room database for unsent listening-time rows. getInstance builds it lazily from
 * the application context, at a file under AppConstant.ROOT_PATH, and returns that same instance
 * on every later call. Queries on it are allowed on the main thread. Version 2 reaches version 1
 * files through MIGRATION_1_2, which adds three columns.
 */
package com.qq.reader.audiobook.player.reporttime.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;

/**
 * 上报时长本地数据库
 */
@Database(entities = {AudioTimeReport.class}, version = 2, exportSchema = false)
public abstract class AudioReportDatabase extends RoomDatabase {
    private volatile static AudioReportDatabase instance = null;

    public abstract AudioTimeReportDao getDao();

    // Both the synchronized method and the inner lock guard creation, so only one database is
    // built even when several threads make the first call.
    static synchronized AudioReportDatabase getInstance() {
        if (instance == null) {
            synchronized (AudioReportDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private static AudioReportDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context, AudioReportDatabase.class,
                AppConstant.ROOT_PATH + "audio/audiotime" + ".db")
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                .build();
    }

    // Adds the three columns as NOT NULL with default 0. Rows kept from version 1 therefore read
    // as not month-VIP, not allowed month pay, and a timestamp of 0.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE audio_time_report_table "
                    + " ADD COLUMN is_month_vip INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE audio_time_report_table "
                    + " ADD COLUMN is_allow_month_pay INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE audio_time_report_table "
                    + " ADD COLUMN timestamp INTEGER NOT NULL DEFAULT 0");
        }
    };
}
