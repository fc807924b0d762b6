/*
 * Stores statistics records in SQLite tables and hands them back in batches, all through static
 * methods that share the database returned by DatabaseHelper.getSQLiteDatabase. Adders either
 * insert one row or, for user actions and exceptions, merge into an existing row by bumping a
 * counter. Purge methods delete rows older than seven days, and readers return the oldest rows by
 * ascending _id, up to a fixed cap. After a reader's batch has been handled, the matching
 * clearUploadedInfoOf call with that batch size deletes the same oldest rows. Every operation runs
 * inside a transaction, logs and swallows its exceptions, and ends the transaction in finally.
 */
package com.oppo.statistics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.BaseEventBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.MD5Util;
import com.oppo.statistics.util.TimeInfoUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * this class is used to add/read data to/from table of db. 数据库操作类
 * 
 */
public class DBHandler {

	/**
	 * close cursor
	 * 
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor) {
		// Null or already closed cursors are skipped, and any exception from close is printed and
		// swallowed, so finally blocks can call this without hiding the error that got them there.
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加用户操作
	 * 
	 * @param context
	 * @param actionId
	 * @param dateTime
	 * @param actionCount
	 */
	public static void addUserAction(Context context, int actionId, String dateTime, int actionCount) {

		Cursor cursor = null;
		SQLiteDatabase db = null;
		LogUtil.d("com.android.statistics", "addUserAction start.");
		LogUtil.i("com.android.statistics", "actionId,dateTime,actionCount is: \n" + actionId + " " + dateTime + " " + actionCount);
		// The query and the following update or insert run in one transaction, so the
		// read-modify-write of action_amount commits as a unit. For example, a stored amount of 3
		// plus actionCount 2 leaves 5, while a pair of actionId and dateTime that is not yet
		// stored starts at 2.
		try {
			ContentValues cv = new ContentValues();
			db = DatabaseHelper.getSQLiteDatabase(context);
			cv.put("action_id", actionId);
			cv.put("action_date", dateTime);
			// The record time is put into the same values used by the update, so merging refreshes
			// it. The seven-day purge therefore measures from the latest add of a pair, not the
			// first.
			cv.put("action_record_time" ,TimeInfoUtil.getCurrentTime());
			// The pair of actionId and dateTime is the merge key; both are bound as text for the
			// query and for the update's where clause.
			String[] selectArg = new String[] { String.valueOf(actionId), String.valueOf(dateTime) };

			db.beginTransaction();
			cursor = db.query("table_action", null, "action_id = ? AND action_date = ? ", selectArg, null, null, null);
			if(cursor!=null&&cursor.moveToFirst()) {
				// The cursor was opened with all columns, so action_amount is looked up by name;
				// only the first matching row is read.
				int storedAmount = cursor.getInt(cursor.getColumnIndex("action_amount"));
				cv.put("action_amount", storedAmount+actionCount);
				db.update("table_action", cv, "action_id = ? AND action_date = ? ", selectArg);
			} else {
				cv.put("action_amount", actionCount);
				db.insert("table_action", null, cv);
			}
			// Without this mark, endTransaction rolls back, so a failure in the query, update or
			// insert leaves table_action unchanged.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			try {
				// If getSQLiteDatabase threw, db is still null here; the resulting exception is
				// caught and printed rather than thrown to the caller.
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "addUserAciton is finish.");
		}
	}

	/**
	 * 清理过期的用户操作(7天以上)
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static void clearInvalidUserAction(Context context) throws Exception {
		LogUtil.d("com.android.statistics", "clearInvalidUserAction start.");
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			long currTime = System.currentTimeMillis();
			// 7 * 24 * 3600 * 1000 is 604,800,000 ms, which still fits in int before it is
			// subtracted from the long, so the cutoff is exactly seven days before now.
			long sevenDay = currTime - 7 * 24 * 3600 * 1000;
			String[] selectArg = new String[] { String.valueOf(sevenDay),String.valueOf(currTime)};
			db.beginTransaction();
			// Two-sided window: rows with a record time before the cutoff are deleted, and so are
			// rows stamped after the current time.
			db.delete("table_action", "action_record_time < ? OR action_record_time > ?", selectArg);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "clearInvalidUserAction finish.");
		}
	}

	/**
	 * 添加应用启动信息
	 * 
	 * @param ssoId
	 * @param time
	 * @throws Exception
	 */
	public static void addAppStart(Context context, String ssoId, String time) throws Exception {

		SQLiteDatabase db = null;

		// Each call inserts a new row with no merging, so repeated starts with the same ssoId and
		// time are stored separately.
		LogUtil.i("DCS", "====DB-addAppStart====ssoid:" + ssoId + " time:" + time);
		LogUtil.d("com.android.statistics", "addAppStart start.");
		LogUtil.i("com.android.statistics", "ssiod,time is: \n" + ssoId + " " + time);

		try {

			db = DatabaseHelper.getSQLiteDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("app_start_ssoid", ssoId);
			cv.put("app_start_time", time);
			// clearInvalidAppStart compares this record time, taken from TimeInfoUtil, with a
			// cutoff in milliseconds.
			cv.put("app_start_record_time" ,TimeInfoUtil.getCurrentTime());
			db.beginTransaction();
			db.insert("table_app_start", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "addAppStart finish.");
			LogUtil.i("DCS", "====DB-addAppStart===finish====");
		}

	}

	/**
	 * 清理过期的应用启动信息
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static void clearInvalidAppStart(Context context) throws Exception {
		LogUtil.d("com.android.statistics", "clearInvalidAppStart start.");
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			long currTime = System.currentTimeMillis();
			long sevenDay = currTime - 7 * 24 * 3600 * 1000;
			// Only the lower bound is bound here, so rows with a record time later than now are
			// kept.
			String[] selectArg = new String[] { String.valueOf(sevenDay)};
			db.beginTransaction();
			db.delete("table_app_start", "app_start_record_time < ? ", selectArg);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "clearInvalidAppStart finish.");
		}
	}

	/**
	 * 添加AppLog事件
	 * 
	 * @param context
	 * @param logBean
	 */
	public static void addAppLog(Context context, AppLogBean logBean) {
		SQLiteDatabase db = null;
		// The bean and its body must be non-null: this log line dereferences both before the try,
		// so a null escapes to the caller instead of being logged.
		LogUtil.i("com.android.statistics", "addAppLog type,body is: \n " + logBean.getType() + " " + logBean.getBody().toString());
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("app_log_type", logBean.getType());
			// clearInvalidAppLog purges by this event time rather than by when the row was
			// written, so an event older than seven days goes at the next purge even if it was
			// stored just now.
			cv.put("app_log_event_time", logBean.getEventTime());
			// The body is stored as its toString form; AppLogBean.switchCursor2Bean is what reads
			// it back.
			cv.put("app_log_body", logBean.getBody().toString());
			db.beginTransaction();
			db.insert("table_app_log", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "addAppLog finish.");
		}
	}

	/**
	 * 添加基础事件
	 * @param context
	 * @param eventBean
	 */
	public static void addBaseEvent(Context context, BaseEventBean eventBean) {
		SQLiteDatabase db = null;
		// As in addAppLog, a null bean or body fails on this log line, before the try.
		LogUtil.i("com.android.statistics", "addBaseEvent type,body is: \n " + eventBean.getType() + " " + eventBean.getBody().toString());
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("base_event_type", eventBean.getType());
			// The event time is stored like the AppLog one; rows here are removed only through
			// clearUploadedInfoOfBaseEvent.
			cv.put("base_event_event_time", eventBean.getEventTime());
			cv.put("base_event_body", eventBean.getBody().toString());
			db.beginTransaction();
			db.insert("table_base_event", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			db.endTransaction();
			LogUtil.d("com.android.statistics", "addBaseEvent finish.");
		}
	}

	/**
	 * 清理过期的AppLog事件
	 * @param context
	 */
	public static void clearInvalidAppLog(Context context) {
		LogUtil.d("com.android.statistics", "clearInvalidAppLog start.");
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			long currTime = System.currentTimeMillis();
			long sevenDay = currTime - 7 * 24 * 3600 * 1000;
			String[] selectArg = new String[] { String.valueOf(sevenDay)};
			db.beginTransaction();
			// The comparison is against app_log_event_time, the bean's own event time, with the
			// same seven-day cutoff of 604,800,000 ms.
			db.delete("table_app_log", "app_log_event_time < ? ", selectArg);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "clearInvalidAppLog finish.");
		}
	}

	/**
	 * 添加页面访问事件
	 * 
	 * @param context
	 * @param visitBean
	 */
	public static void addPageVisit(Context context, PageVisitBean visitBean) {
		SQLiteDatabase db = null;
		// A null bean or body fails here, before the try, rather than being logged.
		LogUtil.i("com.android.statistics", "addPageVisit start type,body is: \n " + visitBean.getType() + " " + visitBean.getBody().toString());
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("page_visit_type", visitBean.getType());
			cv.put("page_visit_event_time", visitBean.getEventTime());
			cv.put("page_visit_body", visitBean.getBody().toString());
			db.beginTransaction();
			db.insert("table_page_visit", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "addPageVisit finish.");
		}
	}

	/**
	 * 清理过期的页面访问事件
	 * @param context
	 */
	public static void clearInvalidPageVisit(Context context) {
		LogUtil.d("com.android.statistics", "clearInvalidPageVisit start.");
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			long currTime = System.currentTimeMillis();
			long sevenDay = currTime - 7 * 24 * 3600 * 1000;
			String[] selectArg = new String[] { String.valueOf(sevenDay)};
			db.beginTransaction();
			// Page visits are purged by their event time with the same seven-day cutoff used for
			// app logs.
			db.delete("table_page_visit", "page_visit_event_time < ? ", selectArg);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "clearInvalidPageVisit finish.");
		}
	}

	/**
	 * 添加异常信息
	 * 
	 * @param context
	 * @param exceptionBean
	 */
	public static void addExcepiton(Context context, ExceptionBean exceptionBean) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LogUtil.d("com.android.statistics", "addException start.");
		LogUtil.i("com.android.statistics", "exception is: \n" + exceptionBean.getException());
		// All bean getters run before the try, so a null bean throws to the caller instead of
		// being logged.
		String exception = exceptionBean.getException();
		// The MD5 of the exception text together with the app version forms the merge key, so the
		// same text reported by two versions gives two rows.
		String md5 = MD5Util.getMD5String(exception);
		long eventTime = exceptionBean.getEventTime();
		String appVersion = exceptionBean.getAppVersion();

		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("exception_body", exception);
			cv.put("exception_event_time", eventTime);
			cv.put("exception_md5", md5);
			cv.put("exception_app_version", appVersion);
			String[] selectArg = new String[] { md5, appVersion };

			db.beginTransaction();
			// Query and write share one transaction so the counter update is atomic with the
			// lookup.
			cursor = db.query("table_exception", null, "exception_md5 =? AND exception_app_version =? ", selectArg, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getInt(cursor.getColumnIndex("exception_count"));
				// For example, a stored count of 4 becomes 5. The update also rewrites body and
				// event time, so the row keeps the latest occurrence's time, and that is the value
				// clearInvalidException purges by.
				cv.put("exception_count", count + 1);
				db.update("table_exception", cv, "exception_md5 =? AND exception_app_version =? ", selectArg);
			} else {
				// A text and version pair seen for the first time starts with a count of 1.
				cv.put("exception_count", 1);
				db.insert("table_exception", null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			LogUtil.d("com.android.statistics", "addException finish.");
			closeCursor(cursor);
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清理过期的异常信息
	 * @param context
	 */
	public static void clearInvalidException(Context context) {
		LogUtil.d("com.android.statistics", "clearInvalidException start.");
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			long currTime = System.currentTimeMillis();
			long sevenDay = currTime - 7 * 24 * 3600 * 1000;
			String[] selectArg = new String[] { String.valueOf(sevenDay)};
			db.beginTransaction();
			// Exception rows are purged by exception_event_time, which the merge in addExcepiton
			// refreshes on each repeat.
			db.delete("table_exception", "exception_event_time < ? ", selectArg);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			db.endTransaction();
			LogUtil.d("com.android.statistics", "clearInvalidException finish.");
		}

	}

	/**
	 * 从表中读取异常信息(最大值为5条)
	 * 
	 * @param context
	 * @return
	 */
	public static LinkedList<ExceptionBean> readException(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LinkedList<ExceptionBean> list = null;

		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			// Rows come back by ascending _id, so the batch is always the oldest stored rows,
			// which is what the _id cutoff in clearUploadedInfoOfTable relies on.
			cursor = db.query("table_exception", null, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				list = new LinkedList<ExceptionBean>();
				int length = 0;
				do {
					ExceptionBean exceptionBean = ExceptionBean.switchCursor2Bean(cursor);
					list.add(exceptionBean);
					length++;
					// The check comes after the add, so at most five beans are returned; with
					// seven rows the first five by _id are returned and the other two wait for a
					// later read.
					if (length >= 5) {
						break;
					}
				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null, not an empty list, is returned when the table has no rows or the read failed, so
		// callers must check for null.
		return list;
	}

	/**
	 * 从表中读取UserAction信息(最大值为500条)
	 * 
	 * @param context
	 * @return
	 */
	public static LinkedList<UserActionBean> readUserAction(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LinkedList<UserActionBean> list = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			// Same read pattern as readException with a cap of 500: oldest rows first, null when
			// there are none.
			cursor = db.query("table_action", null, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				list = new LinkedList<UserActionBean>();
				int length = 0;
				do {
					// switchCursor2Bean converts only the row the cursor is on; the do-while moves
					// the cursor.
					UserActionBean actionBean = UserActionBean.switchCursor2Bean(cursor);
					list.add(actionBean);
					length++;
					if (length >= 500) {
						break;
					}
				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 从表中读取DownloadAction信息(最大值为500条)
	 * 
	 * @param context
	 * @return
	 */
	public static LinkedList<DownloadActionBean> readDownloadAction(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LinkedList<DownloadActionBean> list = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			// Downloads are read oldest first with a cap of 500; clearUploadedInfoOfDownloadAction
			// removes them by the same order.
			cursor = db.query("table_download_action_app", null, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				list = new LinkedList<DownloadActionBean>();
				int length = 0;
				do {
					DownloadActionBean downloadActionBean = DownloadActionBean.switchCursor2Bean(cursor);
					list.add(downloadActionBean);
					length++;
					if (length >= 500) {
						break;
					}
				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 从表中读取AppStart信息(最大值为500条)
	 * 
	 * @param context
	 * @return
	 */
	public static LinkedList<AppStartBean> readAppStart(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LinkedList<AppStartBean> list = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			// Cap of 500 rows in _id order; null is returned for an empty table.
			cursor = db.query("table_app_start", null, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				list = new LinkedList<AppStartBean>();
				int length = 0;
				do {
					AppStartBean bean = AppStartBean.switchCursor2Bean(cursor);
					list.add(bean);
					length++;
					if (length >= 500) {
						break;
					}
				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			db.endTransaction();
		}
		return list;
	}

	/**
	 * 从表中读取AppLog信息(最大值为100条)
	 * 
	 * @param context
	 * @return
	 */
	public static LinkedList<AppLogBean> readAppLog(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LinkedList<AppLogBean> list = null;

		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			// Cap of 100 rows in _id order; null is returned for an empty table.
			cursor = db.query("table_app_log", null, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				list = new LinkedList<AppLogBean>();
				int length = 0;
				do {
					AppLogBean appLogBean = AppLogBean.switchCursor2Bean(cursor);
					list.add(appLogBean);
					length++;
					if (length >= 100) {
						break;
					}

				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * 从表中读取基础事件信息(最大值为100条)
	 * 
	 * @param context
	 * @return
	 */
	public static LinkedList<BaseEventBean> readBaseEvent(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LinkedList<BaseEventBean> list = null;

		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			// Cap of 100 rows in _id order; null is returned for an empty table.
			cursor = db.query("table_base_event", null, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				list = new LinkedList<BaseEventBean>();
				int length = 0;
				do {
					BaseEventBean baseEventBean = BaseEventBean.switchCursor2Bean(cursor);
					list.add(baseEventBean);
					length++;
					if (length >= 100) {
						break;
					}
					
				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 从表中读取PageVisit信息(最大值为100条)
	 * 
	 * @param context
	 * @return
	 */
	public static LinkedList<PageVisitBean> readPageVisit(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LinkedList<PageVisitBean> list = null;

		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			// Cap of 100 rows in _id order; null is returned for an empty table.
			cursor = db.query("table_page_visit", null, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				list = new LinkedList<PageVisitBean>();
				int length = 0;
				do {
					PageVisitBean pageVisitBean = PageVisitBean.switchCursor2Bean(cursor);
					list.add(pageVisitBean);
					length++;
					if (length >= 100) {
						break;
					}
				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			db.endTransaction();
		}
		return list;
	}

	
	/**
	 * Walks the table's _id values in ascending order, keeps the _id of the ACOUNT-th row (or of
	 * the last row if there are fewer), then deletes every row up to that _id. For example, ids 3,
	 * 4, 9 and 12 with ACOUNT 3 give a cutoff of 9, so rows 3, 4 and 9 go and 12 stays.
	 */
	public static void clearUploadedInfoOfTable(Context context,String table,int  ACOUNT){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// _id stays 0 when the table is empty, so the delete then only matches rows with _id of 0
		// or less.
		int _id = 0;
		int count=0;
		try {
			// Only _id is fetched, since the walk needs nothing else.
			String[] colums = new String[] { "_id" };
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			cursor = db.query(table, colums, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
			
				do {
					count++;
					_id=cursor.getInt(cursor.getColumnIndex("_id"));
					
					// 最多清除ACOUNT条
					if (count >= ACOUNT) {
						// count is already 1 on the first row, so an ACOUNT of 0 or less also
						// stops here, and the cutoff becomes the lowest _id.
						break;
					}
				} while (cursor.moveToNext());
			}
			// The delete uses "<=" on the cutoff, so any row with a smaller _id is removed as
			// well, and the number deleted can exceed the rows walked only if ids below the first
			// walked one exist.
			db.delete(table, "_id <= ? ", new String[] { String.valueOf(_id) });
			// The walk and the delete commit together, so a failure in either leaves the table as
			// it was.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 清除AppStart已上传信息
	 * 
	 * @param context
	 */
	public static void clearUploadedInfoOfAppStart(Context context,int ACOUNT) {
		LogUtil.d("com.android.statistics", "clear uploaded info of AppStart. start");
		String table = "table_app_start";
		// Pass the size of the list readAppStart returned so the same oldest rows are deleted.
		clearUploadedInfoOfTable(context,table,ACOUNT);
		LogUtil.d("com.android.statistics", "clear uploaded info of AppStart. end");
	}

	/**
	 * 清除UserAction已上传信息
	 * 
	 * @param context
	 */
	public static void clearUploadedInfoOfUserAction(Context context,int ACOUNT) {
		LogUtil.d("com.android.statistics", "clear uploaded info of UserAction. start");
		String table = "table_action";
		// Pass the size of the list readUserAction returned; merged counts in those rows are
		// dropped with them.
		clearUploadedInfoOfTable(context,table,ACOUNT);

		LogUtil.d("com.android.statistics", "clear uploaded info of UserAction. end");
	}

	/**
	 * 清除DownloadAction已上传信息
	 * 
	 * @param context
	 */
	public static void clearUploadedInfoOfDownloadAction(Context context,int ACOUNT) {
		LogUtil.d("com.android.statistics", "clear uploaded info of DownloadAction. start");
		String table = "table_download_action_app";
		// Pass the size of the list readDownloadAction returned.
		clearUploadedInfoOfTable(context,table,ACOUNT);

		LogUtil.d("com.android.statistics", "clear uploaded info of DownloadAction. end");
	}

	/**
	 * 清除AppLog已上传信息
	 * 
	 * @param context
	 */
	public static void clearUploadedInfoOfAppLog(Context context,int ACOUNT) {
		LogUtil.d("com.android.statistics", "clear uploaded info of AppLog. start");
		String table = "table_app_log";
		// Pass the size of the list readAppLog returned.
		clearUploadedInfoOfTable(context,table,ACOUNT);

		LogUtil.d("com.android.statistics", "clear uploaded info of AppLog. end");
	}

	/**
	 * 清除BaseEvent已上传信息
	 * 
	 * @param context
	 */
	public static void clearUploadedInfoOfBaseEvent(Context context,int ACOUNT) {
		LogUtil.d("com.android.statistics", "clear uploaded info of BaseEvent. start");
		String table = "table_base_event";
		// Pass the size of the list readBaseEvent returned.
		clearUploadedInfoOfTable(context,table,ACOUNT);
		LogUtil.d("com.android.statistics", "clear uploaded info of BaseEvent. end");
	}

	/**
	 * 清除PageVisit已经上传信息
	 * 
	 * @param context
	 */
	public static void clearUploadedInfoOfPageVisit(Context context,int ACOUNT) {
		LogUtil.d("com.android.statistics", "clear uploaded info of PageVisit. start");
		String table = "table_page_visit";
		// Pass the size of the list readPageVisit returned.
		clearUploadedInfoOfTable(context,table,ACOUNT);
		LogUtil.d("com.android.statistics", "clear uploaded info of PageVisit. end");
	}

	/**
	 * 清除Exception已上传信息
	 * 
	 * @param context
	 */
	public static void clearUploadedInfoOfException(Context context,int ACOUNT) {
		LogUtil.d("com.android.statistics", "clear uploaded info of Exception. start");
		String table = "table_exception";
		// Pass the size of the list readException returned; merged counts are dropped with their
		// rows.
		clearUploadedInfoOfTable(context,table,ACOUNT);
		LogUtil.d("com.android.statistics", "clear uploaded info of Exception. end");
	}

	/**
	 * 添加applaunch信息
	 * 
	 * @param context
	 * @param bean
	 */
	public static void addSpecialAppStart(Context context, SpecialAppStartBean bean) {

		SQLiteDatabase db = null;

		// The getters run before the try, so a null bean throws to the caller.
		String ssiod = bean.getSsoid();
		String time = bean.getTime();
		int appCode = bean.getAppId();

		LogUtil.d("com.android.statistics", "addSpecialAppStart start.");
		LogUtil.i("com.android.statistics", "ssiod,time,appCode is: \n" + ssiod + " " + time + " " + appCode);
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("special_app_start_ssoid", ssiod);
			cv.put("special_app_start_time", time);
			// clearInvalidSpecialAppStart checks this record time against both ends of its
			// seven-day window.
			cv.put("special_app_start_record_time" ,TimeInfoUtil.getCurrentTime());
			cv.put("special_app_start_appId", appCode);
			db.beginTransaction();
			// One row per call, with no merging of repeated launches.
			db.insert("table_special_app_start", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "addSpecialAppStart finish.");
		}
	}

	/**
	 * 添加download日志
	 * 
	 * @param context
	 * @param bean
	 */
	public static void addDownloadAction(Context context, DownloadActionBean bean) {
		// All fields are copied out before the try, so a null bean throws to the caller instead of
		// being logged.
		String network = bean.getNetwork();
		int appVersion = bean.getAppVersion();
		int eventId = bean.getEventId();
		long eventTime = bean.getEventTime();
		String downSeqId = bean.getDownSeqId();
		int preDownStatus = bean.getPreDownStatus();
		int downStatus = bean.getDownStatus();
		int downType = bean.getDownType();
		int vipOpen = bean.getVipOpen();
		String sourceName = bean.getSourceName();
		int sourceVersion = bean.getSourceVersion();
		String fileUrl = bean.getFileUrl();
		long fileSize = bean.getFileSize();
		String fileType = bean.getFileType();
		long downTime = bean.getDownTime();
		long downSize = bean.getDownSize();
		long duration = bean.getDuration();
		int reason = bean.getReason();
		String fileName=bean.getFileName();
		int isStart = bean.getIsStart();

		LogUtil.d("com.android.statistics", "addSpecialAppStart start.");

		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("download_action_network", network);
			cv.put("download_action_appversion", appVersion);
			cv.put("download_action_eventid", eventId);
			cv.put("download_action_eventtime", eventTime);
			cv.put("download_action_downseqid", downSeqId);
			cv.put("download_action_downstatus", preDownStatus);
			cv.put("download_action_predownstatus", downStatus);
			cv.put("download_action_downtype", downType);
			cv.put("download_action_vipopen", vipOpen);
			cv.put("download_action_sourcename", sourceName);
			cv.put("download_action_sourceversion",sourceVersion);
			cv.put("download_action_fileurl", fileUrl);
			cv.put("download_action_filesize", fileSize);
			cv.put("download_action_filetype", fileType);
			cv.put("download_action_downtime", downTime);
			cv.put("download_action_downsize", downSize);
			cv.put("download_action_duration", duration);
			cv.put("download_action_reason",reason);
			cv.put("download_action_filename", fileName);
			cv.put("download_action_isstart", isStart);
			
			db.beginTransaction();
			// One row per call; readDownloadAction and clearUploadedInfoOfDownloadAction consume
			// this table oldest first.
			db.insert("table_download_action_app", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "addSpecialAppStart finish.");
		}
	}

	/**
	 * 清理applaunch过期日志
	 * 
	 * @param context
	 */
	public static void clearInvalidSpecialAppStart(Context context) {
		LogUtil.d("com.android.statistics", "clearInvalidSpecialAppStart start.");
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			long currTime = System.currentTimeMillis();
			long sevenDay = currTime - 7 * 24 * 3600 * 1000;
			// Both bounds are bound, so rows stamped before the cutoff or after now are deleted,
			// as in clearInvalidUserAction.
			String[] selectArg = new String[] { String.valueOf(sevenDay), String.valueOf(currTime) };
			db.beginTransaction();
			db.delete("table_special_app_start", "special_app_start_record_time < ? OR special_app_start_record_time > ?", selectArg);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d("com.android.statistics", "clearInvalidSpecialAppStart finish.");
		}
	}

	/**
	 * 读取applaunch
	 * 
	 * @param context
	 */
	public static List<SpecialAppStartBean> readSpecialAppStart(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LinkedList<SpecialAppStartBean> list = null;
		try {
			db = DatabaseHelper.getSQLiteDatabase(context);
			db.beginTransaction();
			// Cap of 500 rows in _id order; null is returned for an empty table.
			cursor = db.query("table_special_app_start", null, null, null, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				list = new LinkedList<SpecialAppStartBean>();
				int length = 0;
				do {
					// Each bean is built from the row the cursor is on.
					SpecialAppStartBean appStartBean = SpecialAppStartBean.switchCursor2Bean(cursor);
					list.add(appStartBean);
					length++;
					if (length >= 500) {
						break;
					}
				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		} finally {
			closeCursor(cursor);
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 清除applaunch日志
	 * 
	 * @param context
	 */
	public static void clearUploadedInfoOfSpecialAppStart(Context context) {
		LogUtil.d("com.android.statistics", "clear uploaded info of SpecialAppStart. start");
		String table = "table_special_app_start";
		// A count of 1 makes the cutoff the lowest _id, so each call deletes only the oldest row;
		// with ids 5, 6 and 7, only 5 is removed.
		clearUploadedInfoOfTable(context,table,1);
		LogUtil.d("com.android.statistics", "clear uploaded info of SpecialAppStart. end");
	}

}
