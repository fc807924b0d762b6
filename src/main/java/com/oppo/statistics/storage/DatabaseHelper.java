/*
 * Keeps one shared, writable SQLite handle for the statistics store and defines its eight-table
 * schema. Callers reach the database only through getSQLiteDatabase, which builds a single helper
 * on first use and reopens the handle if it was closed, all under one lock. On any version change,
 * up or down, the schema is not migrated: every known table, including older names, is dropped and
 * the current tables are recreated, so stored rows are lost.
 */
package com.oppo.statistics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
  // the latest version
  private static final int DATABASE_VERSION = 8;
 
  private static final String DB_NAME = "NearMeSTAT.db";
  /**
   * Zero-length array used only as the monitor for getSQLiteDatabase, guarding both sharedHelper
   * and sharedDatabase.
   */
  private static final byte[] lock = new byte[0];
  /**
   * Shared by every caller in the process; if someone closes it, the next getSQLiteDatabase call
   * notices through isOpen and opens a fresh handle.
   */
  private static SQLiteDatabase sharedDatabase;
  private static DatabaseHelper sharedHelper;

    public DatabaseHelper(final Context context) {
        // DATABASE_VERSION is compared with the version stored in the file, so raising or lowering
        // it wipes existing data through onUpgrade or onDowngrade.
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the cached handle while it is open; otherwise creates the helper once and asks it
     * for a writable database, so concurrent first calls cannot build two helpers.
     */
    public static SQLiteDatabase getSQLiteDatabase(final Context context) {
        byte[] monitor = lock;
        synchronized (monitor) {
            if ((sharedDatabase == null) || (!sharedDatabase.isOpen())) {
                if (sharedHelper == null) {
                    // The application context is used because the static helper outlives whatever
                    // context the first caller passed in.
                    Context appContext = context.getApplicationContext();
                    sharedHelper = new DatabaseHelper(appContext);
                }
                // Opening runs onCreate, onUpgrade or onDowngrade as needed; if it throws,
                // sharedDatabase keeps its previous value and the exception reaches the caller.
                sharedDatabase = sharedHelper.getWritableDatabase();
            }
            return sharedDatabase;
        }
    }
  
    @Override
    public void onCreate(SQLiteDatabase db) {
      createTables(db);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Version numbers are ignored, so going from 7 to 8 discards every row just as a jump from
    	// 1 would.
    	dropTables(db);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
    	dropTables(db);
    }
    
    private void createTables(SQLiteDatabase db)
    {
    	// Each table has its own autoincrement _id; start times are stored as Text, while event
    	// and record times are INTEGER columns.
    	db.execSQL("CREATE TABLE table_action (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
    		"action_id INTEGER ," +
    		"action_amount INTEGER ," +
    		"action_date Text ," +
    		"action_record_time INTEGER);");
    	db.execSQL("CREATE TABLE table_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
    			"app_start_ssoid Text,"+
    			"app_start_time Text , "+
    			"app_start_record_time INTEGER);");
    	db.execSQL("CREATE TABLE table_app_log (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
    			"app_log_type Text,"+
    			"app_log_event_time INTEGER,"+
    			"app_log_body Text);"
    			);
    	//page visit table
    	db.execSQL("CREATE TABLE table_page_visit (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
    			"page_visit_type Text,"+
    			"page_visit_event_time INTEGER,"+
    			"page_visit_body Text);"
    			);
    	
    	//exceptions table
    	db.execSQL("CREATE TABLE table_exception (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
    			"exception_count INTEGER,"+
    			"exception_event_time INTEGER,"+
    			"exception_app_version Text,"+
    			"exception_md5 Text,"+
    			"exception_body Text);"
    			);
    	db.execSQL("CREATE TABLE table_special_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
    			"special_app_start_appId INTEGER," +
    			"special_app_start_ssoid Text,"+
    			"special_app_start_time Text,"+
    			"special_app_start_record_time INTEGER);");
    	db.execSQL("CREATE TABLE table_download_action_app (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
    			"download_action_network Text,"+
			"download_action_appversion INTEGER," +
    			"download_action_eventid INTEGER,"+
    			"download_action_eventtime INTEGER,"+
    			"download_action_downseqid Text,"+
    			"download_action_downstatus INTEGER,"+
    			"download_action_predownstatus INTEGER,"+
    			"download_action_downtype INTEGER,"+
    			"download_action_vipopen INTEGER,"+
    			"download_action_sourcename Text,"+
    			"download_action_sourceversion INTEGER,"+
    			"download_action_fileurl Text,"+
    			"download_action_filesize INTEGER,"+
    			"download_action_filename Text,"+
    			"download_action_filetype Text,"+
    			"download_action_downtime INTEGER,"+
    			"download_action_downsize INTEGER,"+
    			"download_action_duration INTEGER,"+
    			"download_action_reason INTEGER,"+
    			"download_action_isstart INTEGER);");
        	db.execSQL("CREATE TABLE table_base_event (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        			"base_event_type Text," +
        			"base_event_event_time INTEGER,"+
        			"base_event_body Text);");
    }
    
    // drops both legacy and current tables, then recreates the current schema
    private void dropTables(SQLiteDatabase db){
        // Names without the table_ prefix belong to older schemas; IF EXISTS makes each drop a
        // no-op when that table is absent.
        db.execSQL("DROP TABLE IF EXISTS app_start");
        db.execSQL("DROP TABLE IF EXISTS download");
        db.execSQL("DROP TABLE IF EXISTS special_click");
        db.execSQL("DROP TABLE IF EXISTS share");
        db.execSQL("DROP TABLE IF EXISTS actions");
        db.execSQL("DROP TABLE IF EXISTS act_location");
        db.execSQL("DROP TABLE IF EXISTS table_action");
        db.execSQL("DROP TABLE IF EXISTS table_app_start");
        db.execSQL("DROP TABLE IF EXISTS table_app_log");
        db.execSQL("DROP TABLE IF EXISTS table_page_visit");
        db.execSQL("DROP TABLE IF EXISTS table_exception");
        db.execSQL("DROP TABLE IF EXISTS table_special_app_start");
    	db.execSQL("DROP TABLE IF EXISTS table_download_action_app");
    	db.execSQL("DROP TABLE IF EXISTS table_base_event");

        // Recreating through onCreate keeps the upgrade, downgrade and fresh-install paths on the
        // same schema definition.
        onCreate(db);
    }
  
}
