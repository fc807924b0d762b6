/*
 * Keeps the ad SDK's local SQLite store in three tables. One table holds a single row with the
 * server config version. One holds a row per position id with its platform mode, ad text and
 * strategy list stored as JSON text. The third marks zt ad ids as unable for a time window. A
 * lazily built singleton owns one helper, and each synchronized accessor opens the writable
 * database, works inside a transaction, then closes the helper in finally. The Async methods run
 * those accessors on a ReaderTaskManager short task and report results on the main thread.
 */
package com.ixlefen.cooperate.adsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.db.BaseSQLiteOpenHelper;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.interfaces.PositionListener;
import com.ixlefen.cooperate.adsdk.interfaces.ReadyCallback;
import com.ixlefen.cooperate.adsdk.interfaces.TimerCallback;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every database accessor is synchronized on the single instance, so background tasks and direct
 * callers such as getAdPosition wait for one another instead of overlapping.
 */
public class AdDatabaseHandler {

    private static final String TAG = "AdDBHandler";

    /**
     * Shared by all accessors and assigned in the constructor; the update methods also call its
     * onCreate to rebuild dropped tables. Every accessor closes it when done, so each call reopens
     * the database.
     */
    private static BaseSQLiteOpenHelper dbHelper;

    /**+++++++++++++++广告服务器开关、版本号++++++++++++++++++++**/
    private static final String VERSION_TABLE_NAME = "ad_config_version_table_name";// 配置数据的版本控制表
    private static final String COLUMN_VERSION_KEY_ID = "key_id";// 主键id，int型，自增长
    private static final String COLUMN_VERSION_ID = "version_id";// 服务器广告配置的ID,因为只有一条配置，故定义为1
    private static final String COLUMN_VERSION_CODE = "version_code";// 服务器配置数据版本号,long型
    /**+++++++++++++++广告服务器开关、版本号++++++++++++++++++++**/


    /**+++++++++++++++广告位配置数据++++++++++++++++++++**/
    // 广告位配置数据的表
    private static final String ADCONFIG_DATA_TABLE_NAME = "ad_config_data_table_name";
    private static final String COLUMN_KEY_ID = "key_id";// 主键id，int型
    /**
     * Holds the position id taken from PositionsBean.getId; getAdPosition and hasAdConfigData
     * match on this column, not on key_id.
     */
    private static final String COLUMN_ID = "id";//  the id,
    private static final String COLUMN_AD_OFFER = "zt_ad";// zt广告配置
    private static final String COLUMN_MODE = "mode";// 广告平台
    private static final String COLUMN_STRATEGY = "strategy";//广告位的策略
    // 广告位配置数据的表
    /**+++++++++++++++广告位配置数据++++++++++++++++++++**/


    /**++++++++++++++自投放背景广告数据+++++++++++++++++++**/
    // 自投放背景广告数据表
    private static final String ZT_AD_READ_PAGER_BACKGROUND_UNABLE_TABLE_NAME =
            "ad_zt_read_pager_background_unable_table_name";//  不可用的自投放背景广告数据表
    private static final String COLUMN_ZT_AD_READ_PAGER_BACKGROUND_UNABLE_KEY_ID = "primary_key";//  Key_ID
    private static final String COLUMN_ZT_AD_ID = "zt_ad_id";//  ZT广告的ID
    private static final String COLUMN_ZT_AD_PULL_TIME = "pull_time";//  拉取这个广告的时间
    private static final String COLUMN_ZT_AD_PAUSE_START_TIME = "start_time";//  广告不可用开始时间
    private static final String COLUMN_ZT_AD_PAUSE_END_TIME = "end_time";//  广告不可用结束时间
    // 自投放背景广告数据表
    /**++++++++++++++自投放背景广告数据+++++++++++++++++++**/

    // 数据库帮助类
    private class AdDatabaseHelper extends BaseSQLiteOpenHelper {


        public AdDatabaseHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(name, factory, version);
        }

        /**
         * Each table is made with create if not exists, so the update methods can call this again
         * on an existing database and only the dropped tables are rebuilt.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createVersionTable(db);
            createPositionTable(db);
            createZtAdReadPagerBackgroundTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
            // A call whose target version is equal to or lower than the old one changes nothing.
            if (currentVersion <= oldVersion) {
                return;
            }
            // The switch uses the target version, not the old one. Case 3 falls through into
            // default, which is empty, so both the 1 to 3 and the 2 to 3 upgrades run only
            // updateTo3.
            switch (currentVersion) {
                case 2:
                    update1To2(db);
                    break;
                case 3:
                    updateTo3(db);
                default:

            }
        }
    }

    /**
     * Volatile, so the double-checked locking in getInstance cannot hand another thread a handler
     * whose constructor has not finished.
     */
    private static volatile AdDatabaseHandler instance = null;

    /**
     * Runs once, through getInstance; the helper built here serves every accessor and the upgrade
     * path.
     */
    private AdDatabaseHandler() {
        final String DATABASE_NAME = AppConstant.ROOT_PATH+ "ad_sdk_database_name";
        // This is the target version that onUpgrade switches on, and that switch only acts for 2
        // and 3.
        final int DATABASE_VERSION = 3;
        dbHelper = new AdDatabaseHelper(DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a handler and a helper.
     */
    public static AdDatabaseHandler getInstance() {
        if (instance == null) {
            synchronized (AdDatabaseHandler.class) {
                if (instance == null) {
                    instance = new AdDatabaseHandler();
                }
            }
        }
        return instance;
    }


    /**
     * Opens the writable database once and closes it again, so the helper's onCreate or onUpgrade,
     * if needed, runs at this point. Exceptions are only logged and never reach the caller.
     */
    public synchronized void checkDbUpdate2() {
        try {
            Log.i(TAG, "checkDbUpdate() -> start");
            dbHelper.getWritableDatabase();
            Log.i(TAG, "checkDbUpdate() -> success");
        } catch (Exception e) {
            Log.i(TAG, "checkDbUpdate() -> exception = " + e.toString());
            Log.printErrStackTrace("BookmarkHandle", e, null, null);
        }finally {
            dbHelper.close();
        }
    }

    /**
     * The only row that matters is the one whose version_id is 1; setAdConfigVersion writes it and
     * getAdConfigVersion reads it.
     */
    private synchronized void createVersionTable(SQLiteDatabase mDatabase) {
        Log.i(TAG, "createVersionTable() -> start");
        String SqlCreateTable = "create table if not exists " + VERSION_TABLE_NAME
                + " (" + COLUMN_VERSION_KEY_ID + " integer primary key autoincrement,"
                + COLUMN_VERSION_ID + " long default 0 ,"
                + COLUMN_VERSION_CODE + " long default 0);";
        mDatabase.execSQL(SqlCreateTable);
        Log.i(TAG, "createVersionTable() -> success");
    }

    /**
     * Holds one row per saved position. zt_ad and strategy stay null when the position had no ad
     * text or no strategies.
     */
    private synchronized void createPositionTable(SQLiteDatabase mDatabase) {
        Log.i(TAG, "createPositionTable() -> start");
        String SqlCreateTable = "create table if not exists " + ADCONFIG_DATA_TABLE_NAME
                + " (" + COLUMN_KEY_ID + " integer primary key autoincrement,"
                + COLUMN_ID + " long default 0 ,"
                + COLUMN_AD_OFFER + " text ,"
                + COLUMN_MODE + " integer default 0 ,"
                + COLUMN_STRATEGY + " text " + ");";
        mDatabase.execSQL(SqlCreateTable);
        Log.i(TAG, "createPositionTable() -> success");
    }

    /**
     * Any row for an id makes isZtAdBackgroundEnable return false. Rows leave only through
     * deleteExpiredUnableBackgroundZtAd, once their end_time has passed.
     */
    private synchronized void createZtAdReadPagerBackgroundTable(SQLiteDatabase database) {
        Log.i(TAG, "createZtAdReadPagerBackgroundTable() -> start");
        String SqlCreateTable = "create table if not exists " + ZT_AD_READ_PAGER_BACKGROUND_UNABLE_TABLE_NAME
                + " (" + COLUMN_ZT_AD_READ_PAGER_BACKGROUND_UNABLE_KEY_ID + " integer primary key autoincrement,"
                + COLUMN_ZT_AD_ID + " long default 0 ,"
                + COLUMN_ZT_AD_PULL_TIME + " long default 0 ,"
                + COLUMN_ZT_AD_PAUSE_START_TIME + " long default 0 ,"
                + COLUMN_ZT_AD_PAUSE_END_TIME + " long default 0 " + ");";
        database.execSQL(SqlCreateTable);
        Log.i(TAG, "createZtAdReadPagerBackgroundTable() -> success");
    }

    /**
     * Throws away the version and config tables and rebuilds them through onCreate. After the
     * upgrade the stored version reads 0 and no position exists until the server data is saved
     * again.
     */
    private synchronized void update1To2(SQLiteDatabase database) {
        if (dbHelper == null || database == null){
            return;
        }
        Log.i(TAG, "update1To2() -> start ");
        String SqlDropTable = "drop table if exists " + VERSION_TABLE_NAME;
        database.execSQL(SqlDropTable);
        SqlDropTable = "drop table if exists " + ADCONFIG_DATA_TABLE_NAME;
        database.execSQL(SqlDropTable);
        dbHelper.onCreate(database);
        Log.i(TAG, "update1To2() -> success ");
    }

    /**
     * Has the same body as update1To2: the config data is thrown away and the server is expected
     * to send it again.
     */
    private synchronized void updateTo3(SQLiteDatabase database) {
        if (dbHelper == null || database == null){
            return;
        }
        Log.i(TAG, "updateTo3() -> start ");
        // Only these two tables are dropped; rows in the background table keep their pause windows
        // across the upgrade.
        String SqlDropTable = "drop table if exists " + VERSION_TABLE_NAME;
        database.execSQL(SqlDropTable);
        SqlDropTable = "drop table if exists " + ADCONFIG_DATA_TABLE_NAME;
        database.execSQL(SqlDropTable);
        dbHelper.onCreate(database);
        Log.i(TAG, "updateTo3() -> success ");
    }

    /**+++++++++++++++++++服务器广告版本更新+++++++++++++++++++**/
    /**+++++++++++++++服务器配置更新++++++++++++++++++++**/

    public void setAdVersionAsync(final long adVersion, final TimerCallback iAdVersionListener){
        // Writes the version on a background task, then calls onTick on the main thread with the
        // stored value, or 0 if the write failed. A null listener only skips the callback.
        ReaderTaskManager.getInstance().addTask(new ReaderShortTask(){
            @Override
            public void run() {
                super.run();
                final long version = setAdConfigVersion(adVersion);
                ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                    @Override
                    public void execute() {
                        if (iAdVersionListener != null){
                            iAdVersionListener.onTick(version);
                        }
                    }
                });
            }
        });
    }

    public void getAdVersionAsync(final TimerCallback iAdVersionListener){
        // Reads the version off the main thread and reports it through onTick on the main thread.
        // 0 means there is no version row or the read failed.
        ReaderTaskManager.getInstance().addTask(new ReaderShortTask(){
            @Override
            public void run() {
                super.run();
                final long version = getAdConfigVersion();
                ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                    @Override
                    public void execute() {
                        if (iAdVersionListener != null){
                            iAdVersionListener.onTick(version);
                        }
                    }
                });
            }
        });
    }

    /**
     * Upserts the version row with version_id 1 inside one transaction and returns the value
     * written. Example: with no row yet, 42 inserts (1, 42) and returns 42; a later call with 43
     * updates that row to 43. Any exception rolls the write back and returns 0.
     */
    private synchronized long setAdConfigVersion(long version) {
        SQLiteDatabase sqLiteDatabase = null;
        long currentVersionCode = 0;
        Cursor versionCursor = null;
        try {
            Log.i(TAG, "setAdConfigVersionTask() -> start, version = " + version);
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            currentVersionCode = version;
            // 判断之前是否有版本号数据
            versionCursor = sqLiteDatabase.query(VERSION_TABLE_NAME, null, COLUMN_VERSION_ID + "=?"
                    , new String[]{"1"}, null, null, null);
            // The query only picks between update and insert, so writes made through this method
            // never create a second row with version_id 1.
            if (versionCursor.moveToFirst()) {
                // update whatever record which has the id
                ContentValues versionValues = new ContentValues();
                versionValues.put(COLUMN_VERSION_CODE, currentVersionCode);
                sqLiteDatabase.update(VERSION_TABLE_NAME, versionValues, COLUMN_VERSION_ID + "=?", new String[]{"1"});
            } else {
                // save the value
                ContentValues versionValues = new ContentValues();
                versionValues.put(COLUMN_VERSION_ID, 1L);
                versionValues.put(COLUMN_VERSION_CODE, currentVersionCode);
                sqLiteDatabase.insert(VERSION_TABLE_NAME, null, versionValues);
            }
            // Without this mark, endTransaction in finally rolls back the insert or the update.
            sqLiteDatabase.setTransactionSuccessful();
            Log.i(TAG, "setAdConfigVersionTask() -> success, version = " + version);
        } catch (Exception e) {
            Log.e(TAG, "setAdConfigVersionTask() -> exception : " + e.getMessage());
            Log.printErrStackTrace(TAG, e, null, null);
            // A failed write reports 0, the same value getAdConfigVersion gives when no version
            // was ever stored.
            currentVersionCode = 0;
        } finally {
            try {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.endTransaction();
                }
                if (null != versionCursor) {
                    versionCursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
        return currentVersionCode;
    }


    /**
     * Reads version_code from the row with version_id 1. A missing row or an exception leaves the
     * result at 0, and the transaction wraps only a read, so committing it changes nothing.
     */
    private synchronized long getAdConfigVersion() {
        Cursor versionCursor = null;
        SQLiteDatabase sqLiteDatabase =null;
        long oldVersionCode = 0;
        try {
            Log.i(TAG, "getAdConfingVersionTask() -> start");
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();

            versionCursor = sqLiteDatabase.query(VERSION_TABLE_NAME, null, COLUMN_VERSION_ID + "=?",
                    new String[]{"1"}, null, null, null);
            if (versionCursor.moveToFirst()) {
                // The column is looked up by name, so the result does not depend on the column
                // order in the table.
                oldVersionCode = versionCursor.getLong(versionCursor.getColumnIndex(COLUMN_VERSION_CODE));
            }
            sqLiteDatabase.setTransactionSuccessful();
            Log.i(TAG, "getAdConfingVersionTask() -> success, version = " + oldVersionCode);
        } catch (Exception e) {
            Log.i(TAG, "getAdConfingVersionTask() -> exception = " + e);
            Log.printErrStackTrace(TAG, e, null, null);
        }  finally {
            try {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.endTransaction();
                }
                if (null != versionCursor) {
                    versionCursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
        return oldVersionCode;
    }
    /**+++++++++++++++服务器配置更新++++++++++++++++++++**/
    /**+++++++++++++++++++服务器广告版本更新+++++++++++++++++++**/


    /**+++++++++++++广告配置数据更新++++++++++++++**/
   public void saveAdConfigDataAsync(final AdConfigDataResponse adConfigDataResponse,final ReadyCallback iAdSaveConfigCallback){
       // A null response skips the database and reports onReady at once on the calling thread, not
       // onFail.
       if (adConfigDataResponse == null){
           if (iAdSaveConfigCallback != null){
               iAdSaveConfigCallback.onReady();
           }
           return;
       }
       // The save runs off the main thread; onReady or onFail then runs on the main thread,
       // depending on whether the transaction committed.
       ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
           @Override
           public void run() {
               super.run();
              final boolean saved = saveAdConfigData(adConfigDataResponse);
               ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                   @Override
                   public void execute() {
                       if (iAdSaveConfigCallback != null){
                           if (saved){
                               iAdSaveConfigCallback.onReady();
                           }else {
                               iAdSaveConfigCallback.onFail("AdDBHandler.saveAdConfigDataAsync() -> 保存广告配置数据失败");
                           }
                       }
                   }
               });
           }
       });
   }

    /**
     * A negative id reports null right away on the calling thread without touching the database.
     * Otherwise getAdPosition runs on a short task and its result, possibly null, goes to
     * onPositionLoaded on the main thread.
     */
    public void getAdPositionAsync(final long adPositionId,final PositionListener iAdPositionListener){
        if (adPositionId < 0){
            if (iAdPositionListener != null){
                iAdPositionListener.onPositionLoaded(null);
            }
            return;
        }
        ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
            @Override
            public void run() {
                super.run();
                final AdConfigDataResponse.PositionsBean positionsBean = getAdPosition(adPositionId);
                ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                    @Override
                    public void execute() {
                        if (iAdPositionListener != null){
                            iAdPositionListener.onPositionLoaded(positionsBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true as soon as one given position id has a saved row; null or empty input, no
     * match, or an exception all return false. Example: for {7, 9} with only 9 stored, the query
     * for 7 finds nothing, the query for 9 matches and the loop stops.
     */
    synchronized boolean hasAdConfigData(long[] adPositions){
       if (adPositions == null || adPositions.length <= 0){
           return false;
       }
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        boolean hasAdConfigData = false;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();

            // 查找表中是否有该广告数据，找到一条即停止
           for (long adPosition : adPositions){
               // A new cursor is opened for every position; the previous one is closed first and
               // the last one is closed in finally.
               if (null != cursor) {
                   cursor.close();
               }
               cursor = sqLiteDatabase.query(ADCONFIG_DATA_TABLE_NAME, null,COLUMN_ID + "=?",
                       new String[]{adPosition + ""},null,null,null);
               if (cursor.moveToFirst()) {
                   hasAdConfigData = true;
                   break;
               }
           }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        } finally {
            try {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.endTransaction();
                }
                if (null != cursor) {
                    cursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
        return hasAdConfigData;
    }

    /**
     * Replaces every stored position with the response's list. The delete and all inserts share
     * one transaction, so an exception rolls back to the old rows and returns false. An insert
     * that returns -1 is only logged and leaves the result true. A response with a null position
     * list returns false without opening the database.
     */
    private synchronized boolean saveAdConfigData(AdConfigDataResponse adConfigDataResponse){
        if (adConfigDataResponse == null || adConfigDataResponse.getPositions() == null){
            return false;
        }
        SQLiteDatabase sqLiteDatabase = null;
        boolean success = true;
        try {
            Log.i(TAG, "saveAdConfigDataTask() -> start");
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            List<AdConfigDataResponse.PositionsBean> positionsBeans = adConfigDataResponse.getPositions();
            // 删除之前的广告数据
            int deleteNum = sqLiteDatabase.delete(ADCONFIG_DATA_TABLE_NAME,null,null);
            Log.d("AdDBHandler","deleteNum=" + deleteNum);
            for (int i = 0; i < positionsBeans.size(); i++) {
                ContentValues values = new ContentValues();
                AdConfigDataResponse.PositionsBean positionBean = positionsBeans.get(i);
                // id and mode are always written. ad and strategy are left out when empty, so
                // those columns stay null for that row.
                values.put(COLUMN_ID, positionBean.getId());
                values.put(COLUMN_MODE, positionBean.getMode());

                if(!TextUtils.isEmpty(positionBean.getAd())){
                    values.put(COLUMN_AD_OFFER,positionBean.getAd());
                    Log.i(TAG, "positionBean.getAd() = "+positionBean.getAd());
                }

                // Strategies are stored as the JSON text built by serializeStrategies; a null or
                // empty list gives null, and the column is skipped.
                String strategyStr = serializeStrategies(positionBean.getStrategies());
                if(!TextUtils.isEmpty(strategyStr)){
                    values.put(COLUMN_STRATEGY,strategyStr);
                }
                // insert成功返回rowid，失败返回-1
                long insert = sqLiteDatabase.insert(ADCONFIG_DATA_TABLE_NAME, null, values);
                Log.i(TAG, "insert" + (insert != -1 ? "成功" : "失败") +  ",id=" + positionBean.getId() + "---" + "positionBean=" + positionBean.toString());
            }
            sqLiteDatabase.setTransactionSuccessful();
            Log.i(TAG, "saveAdConfigDataTask() -> success");
        } catch (Exception e) {
            Log.i(TAG, "saveAdConfigDataTask() -> exception = " + e.toString());
            Log.printErrStackTrace(TAG, e, null, null);
            success = false;
        } finally {
            try {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.endTransaction();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
        return success;
    }

    /**
     * Loads the row for one position id and rebuilds a PositionsBean, turning the strategy text
     * back into objects with parseStrategies. If several rows share the id, each is built in turn
     * and the last one wins. No row or an exception returns null. The caller is blocked for a full
     * open, query and close.
     */
    public synchronized AdConfigDataResponse.PositionsBean getAdPosition(long adPositionId) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor =null;
        AdConfigDataResponse.PositionsBean positionBean=null;
        try {
            Log.i(TAG, "查询某条广告数据开始：adPosition = " + adPositionId);
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();

            // 查找表中是否有该广告数据，
            cursor = sqLiteDatabase.query(ADCONFIG_DATA_TABLE_NAME, null,COLUMN_ID + "=?",
                    new String[]{adPositionId + ""},null,null,null);

            if (cursor.moveToFirst()) {
                // 移动指针到第一条
                do {
                    long id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
                    int mode = cursor.getInt(cursor.getColumnIndex(COLUMN_MODE));
                    String strategyCursor = cursor.getString(cursor.getColumnIndex(COLUMN_STRATEGY));
                    String ad = cursor.getString(cursor.getColumnIndex(COLUMN_AD_OFFER));
                    // A null strategy column gives a bean with null strategies, not an empty list.
                    positionBean = new AdConfigDataResponse.PositionsBean(id,ad,mode,parseStrategies(strategyCursor));
                } while (cursor.moveToNext());
            }
            sqLiteDatabase.setTransactionSuccessful();
            Log.i(TAG, "查询某条广告数据成功：positionBean = " + positionBean);
        } catch (Exception e) {
            Log.i(TAG, "查询某条广告数据失败：exception = " + e.toString());
            Log.printErrStackTrace(TAG, e, null, null);
        } finally {
            try {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.endTransaction();
                }
                if (null != cursor){
                    cursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
        return positionBean;
    }
    /**+++++++++++++广告配置数据更新++++++++++++++**/




    /**+++++++++++++自投放背景开始位置更新+++++++++++++++++++**/
    // 插入数据
    final synchronized void insertUnableBackgroundZtAd(final long ztAdId, final long startTimeMillis, final long endTimeMillis) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            Log.i(TAG, "insertUnableBackgroundZtAdIntoDB() -> start, ztAdId = " + ztAdId);
            // Marks ztAdId as unable from startTimeMillis to endTimeMillis. An existing row for
            // the id is updated in place; otherwise a new row is inserted. pull_time is set to the
            // current clock either way. Exceptions are logged and roll the transaction back, and
            // nothing is returned.
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            // 判断是否有该自投放背景广告数据, 没有就插入新的
            cursor = sqLiteDatabase.query(ZT_AD_READ_PAGER_BACKGROUND_UNABLE_TABLE_NAME, null, COLUMN_ZT_AD_ID + "=?", new String[]{ztAdId + ""}, null, null, null);
            if (cursor.moveToFirst()){
                // update whatever record which has the id
                ContentValues versionValues = new ContentValues();
                versionValues.put(COLUMN_ZT_AD_PULL_TIME, System.currentTimeMillis());
                versionValues.put(COLUMN_ZT_AD_PAUSE_START_TIME, startTimeMillis);
                versionValues.put(COLUMN_ZT_AD_PAUSE_END_TIME, endTimeMillis);
                // Updates every row with this id, so repeated calls for one id overwrite its
                // window instead of adding rows.
                sqLiteDatabase.update(ZT_AD_READ_PAGER_BACKGROUND_UNABLE_TABLE_NAME, versionValues, COLUMN_ZT_AD_ID + "=?", new String[]{ztAdId + ""});
            }else {
                // 插入数据
                // save the value
                ContentValues versionValues = new ContentValues();
                versionValues.put(COLUMN_ZT_AD_ID, ztAdId);
                versionValues.put(COLUMN_ZT_AD_PULL_TIME, System.currentTimeMillis());
                versionValues.put(COLUMN_ZT_AD_PAUSE_START_TIME, startTimeMillis);
                versionValues.put(COLUMN_ZT_AD_PAUSE_END_TIME, endTimeMillis);
                sqLiteDatabase.insert(ZT_AD_READ_PAGER_BACKGROUND_UNABLE_TABLE_NAME, null, versionValues);
            }

            sqLiteDatabase.setTransactionSuccessful();
            Log.i(TAG, "insertUnableBackgroundZtAdIntoDB() -> success");
        } catch (Exception e) {
            Log.e(TAG, "setAdConfigVersionTask() -> exception : " + e.getMessage());
            Log.printErrStackTrace(TAG, e, null, null);
        } finally {
            try {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.endTransaction();
                }
                if (null != cursor) {
                    cursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
    }

    // 背景自投放广告是否可用
    synchronized boolean isZtAdBackgroundEnable(long ztAdId){
        Cursor backgroundCursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        // Starts as enabled, so an id with no row, or a failed query, reports true.
        boolean isZtAdBackgroundEnable = true;
        try {
            Log.i(TAG, "查询自投背景广告数据是否可用开始：ztAdId = " + ztAdId);
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();

            // 查找表中是否有该广告数据，
                backgroundCursor = sqLiteDatabase.query(ZT_AD_READ_PAGER_BACKGROUND_UNABLE_TABLE_NAME, null,COLUMN_ZT_AD_ID + "=?",
                        new String[]{ztAdId + ""},null,null,null);
                // Any row for the id disables it. start_time and end_time are not compared here,
                // so the row stays in force until deleteExpiredUnableBackgroundZtAd removes it.
                if (backgroundCursor.moveToFirst()) {
                    isZtAdBackgroundEnable = false;
                }

            sqLiteDatabase.setTransactionSuccessful();
            Log.i(TAG, "查询自投背景广告数据是否可用成功：enable = " + isZtAdBackgroundEnable);
        } catch (Exception e) {
            Log.i(TAG, "查询自投背景广告数据是否可用失败：exception = " + e.toString());
            Log.printErrStackTrace(TAG, e, null, null);
        } finally {
            try {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.endTransaction();
                }
                if (null != backgroundCursor){
                    backgroundCursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
        return isZtAdBackgroundEnable;
    }

    // 删除无效的背景广告数据
    public synchronized void deleteExpiredUnableBackgroundZtAd(){
        Log.i(TAG,"删除自投背景广告数据 ");
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            // 查询全部背景广告数据
            cursor = sqLiteDatabase.query(ZT_AD_READ_PAGER_BACKGROUND_UNABLE_TABLE_NAME, null, null,
                    null, null, null,
                    null,null);
            // Ids are collected first and deleted after the scan, so no rows are removed while the
            // cursor is still walking the table.
            List<Long> deleteList = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            // 找出那些过期的广告id
            if (cursor.moveToFirst()) {
                do {
                    //判断Cursor中的数据是否大于当前时间戳，就说明是没过期的
                    long ztAdId = cursor.getLong(cursor.getColumnIndex(COLUMN_ZT_AD_ID));

                    long endTimeMillis = cursor.getLong(cursor.getColumnIndex(COLUMN_ZT_AD_PAUSE_END_TIME));
                    // The test is strictly less-than, so a row whose end_time equals the current
                    // millisecond is kept this time. Example: end_time 1000 with now 2000 is
                    // expired and its id is deleted; end_time 3000 stays.
                    if(endTimeMillis < currentTime){
                        deleteList.add(ztAdId);
                    }
                } while (cursor.moveToNext());
            }
            // 删除过期的广告数据
            for (Long deleteZtAdId : deleteList){
                // Deleting by id removes every row with that id, not only the row found in the
                // scan.
                sqLiteDatabase.delete(ZT_AD_READ_PAGER_BACKGROUND_UNABLE_TABLE_NAME,COLUMN_ZT_AD_ID + " = ?",
                        new String[]{deleteZtAdId + ""});
            }
            sqLiteDatabase.setTransactionSuccessful();
            Log.i(TAG,"删除自投背景广告数据成功");
        } catch (Exception e) {
            Log.i(TAG, "删除自投背景广告数据：exception = " + e.toString());
            Log.printErrStackTrace(TAG, e, null, null);
        }finally {
            try {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.endTransaction();
                }
                if (null != cursor){
                    cursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
    }
    /**+++++++++++++自投放背景开始位置更新+++++++++++++++++++**/

    /**+++++++++++++服务器发送数据 序列化以及反序列化+++++++++++++++++++**/

    private static ArrayList<AdConfigDataResponse.PositionsBean.StrategiesBean> parseStrategies(String strategyCursor) {
        // Turns stored strategy text back into beans. A null column gives null; text that fails to
        // parse gives the beans read before the failure, which may be an empty list.
        if(null == strategyCursor){
            return null;
        }
        ArrayList<AdConfigDataResponse.PositionsBean.StrategiesBean> strategies = new ArrayList<>();

        try {
            // Stored text keeps each styles array wrapped in quotes, as "styles":"[{...}]".
            // Removing the quote before [ and after ] makes it a real nested array again.
            strategyCursor = strategyCursor.replace("\"[","[").replace("]\"","]");
            JSONArray array = new JSONArray(strategyCursor);

            for (int i = 0; i < array.length(); i++) {
                JSONObject strategyObj = array.getJSONObject(i);
                AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean = new AdConfigDataResponse.PositionsBean.StrategiesBean(
                );
                // id, posid, priority, platform, styles, pageSpan and time are required, so a
                // missing one ends parsing for this and every later strategy. rule is optional and
                // becomes an empty string when absent.
                strategiesBean.setId(strategyObj.getLong("id"));
                strategiesBean.setPosid(strategyObj.getString("posid"));
                strategiesBean.setPriority(strategyObj.getInt("priority"));
                strategiesBean.setPlatform(strategyObj.getInt("platform"));
                // getString on a nested array returns its JSON text, which parseStyles parses
                // again.
                strategiesBean.setStyles(parseStyles(strategyObj.getString("styles")));
                strategiesBean.setPageSpan(strategyObj.getInt("pageSpan"));
                // time is stored as an object, and getString likewise passes its JSON text to Gson
                // in parseTime.
                strategiesBean.setTime(parseTime(strategyObj.getString("time")));
                strategiesBean.setRule(strategyObj.optString("rule"));

                strategies.add(strategiesBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strategies;
    }
    //序列化 ContentValues序列化
    private static String serializeStrategies(List<AdConfigDataResponse.PositionsBean.StrategiesBean> strategies) {
        // A null or empty list gives null, so saveAdConfigData leaves the strategy column unset.
        if(null == strategies || strategies.size() ==0 ){
            return null;
        }
        JSONArray array = new JSONArray();

        for (AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean : strategies) {
            // Gson objects go into an org.json array, which writes each one as a quoted string
            // with escaped quotes. styles and time are themselves JSON text added as string
            // properties.
            JsonObject obj = new JsonObject();
            obj.addProperty("id", strategiesBean.getId());
            obj.addProperty("posid", strategiesBean.getPosid());
            obj.addProperty("priority", strategiesBean.getPriority());
            obj.addProperty("platform", strategiesBean.getPlatform());
            obj.addProperty("styles", serializeStyles(strategiesBean.getStyles()));
            obj.addProperty("pageSpan", strategiesBean.getPageSpan());
            obj.addProperty("time", serializeTime(strategiesBean.getTime()));
            if(!TextUtils.isEmpty(strategiesBean.getRule())){
                obj.addProperty("rule", strategiesBean.getRule());
            }
            array.put(obj);
        }
        // The replace chain undoes that quoting. Backslashes go, the quotes around each object
        // vanish, and a non-empty time becomes a plain nested object. styles keeps quotes around
        // its array, for example "styles":"[{"id":1,"spec":2,"width":3,"height":4}]", which is why
        // parseStrategies strips them.
        return array.toString()
                .replace("\\","")
                .replace("\"{","{")
                .replace("}\"","}")
                .replace("\"[\"","[")
                .replace("\"]\"","]");
    }

    /**
     * Builds the styles array text and skips null entries; null or empty input gives null.
     */
    private static String serializeStyles(List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styles) {
        if(null == styles || styles.size() == 0){
            return null;
        }
        JSONArray array = new JSONArray();

        for (int i = 0, len = styles.size(); i < len; i++) {
            AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean = styles.get(i);
            if (styleBean == null) continue;
            JsonObject obj = new JsonObject();
            obj.addProperty("id", styleBean.getId());
            obj.addProperty("spec", styleBean.getSpec());
            obj.addProperty("width", styleBean.getWidth());
            obj.addProperty("height", styleBean.getHeight());
            array.put(obj);
        }
        return array.toString();
    }

    /**
     * Rebuilds style beans from array text. An element with a missing field or a wrong type is
     * skipped and the rest are kept. Text that is not an array gives an empty list, and null gives
     * null.
     */
    private static List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> parseStyles(String string) {
        if(null == string){
            return null;
        }
        List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styleBeans = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(string);

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                try {
                AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean = new AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean();
                    styleBean.setId(obj.getInt("id"));
                    styleBean.setSpec(obj.getInt("spec"));
                    styleBean.setWidth(obj.getInt("width"));
                    styleBean.setHeight(obj.getInt("height"));
                    styleBeans.add(styleBean);
                }catch (NumberFormatException e){

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return styleBeans;
    }

    private static AdConfigDataResponse.PositionsBean.StrategiesBean.TimeBean parseTime(String string) {
        Gson gson = new Gson();
        // Gson maps the time JSON text directly onto TimeBean.
        return gson.fromJson(string,AdConfigDataResponse.PositionsBean.StrategiesBean.TimeBean.class);
    }
    private static String serializeTime(AdConfigDataResponse.PositionsBean.StrategiesBean.TimeBean timeBean) {
        // A null time is written as an empty string rather than as JSON.
        if(timeBean == null)return "";
        Gson gson = new Gson();
        return gson.toJson(timeBean);
    }
    /**+++++序列化以及反序列化++++++*/
}
