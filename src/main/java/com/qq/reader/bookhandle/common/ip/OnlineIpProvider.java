/*
 * Chooses an IpRecord for the device's current APN and tracks failures. selectIp reuses the
 * current record while it stays usable; otherwise it fills a static APN-to-list cache from the
 * iplist table on first use and takes the list's head, adding a direct-only list when the APN has
 * no entry. recordFailure counts failures and removes a record from its APN list at the second
 * failure, and resetFailCount zeroes the count. The public instance methods are synchronized on
 * the singleton, which shares the static cache and the current record.
 */
package com.qq.reader.bookhandle.common.ip;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.core.db.BaseSQLiteOpenHelper;
import com.qq.reader.core.http.NetUtils;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OnlineIpProvider {
	private static IpDbHelper dbHelper;
	public static Map<String, List<Integer>> ipPorts = new HashMap<String, List<Integer>>();
	private static OnlineIpProvider instance = null;
	private static Map<String, List<IpRecord>> ipCache = new HashMap<String, List<IpRecord>>();
	/**
	 * 记录当前正在使用的IP
	 */
	private IpRecord currentIp = null;

	private OnlineIpProvider() {
		dbHelper = new IpDbHelper(BookPaths.IP_LIST_DB_PATH, null, 1);
	}

	public static synchronized OnlineIpProvider getInstance() {
		if (instance == null) {
			instance = new OnlineIpProvider();
		}
		return instance;
	}

	/**
	 * 根据当前的APN，获取最好的IP
	 */
	public synchronized IpRecord selectIp(Context context) {
		String apn = NetUtils.getApn(context);
		if (isCurrentUsable(apn))
			return currentIp;
		int size = ipCache.size();
		// The database is read only while the cache is empty; after that, an APN with no entry
		// gets a new direct-only list instead of a reload.
		if (size == 0) {
			loadIpList();
		}

		List<IpRecord> ipList = ipCache.get(apn);
		if (ipList != null && ipList.size() != 0) {
			// loadIpList puts the direct record first, so the database address is reached only
			// after the direct record fails twice and is removed.
			currentIp = ipList.get(0);
		} else {
			IpRecord iprecord = new IpRecord(apn,"","");
			List<IpRecord> listip = new ArrayList<IpRecord>();
			listip.add(iprecord);
			ipCache.put(apn, listip);
			currentIp = listip.get(0);
		}
		return currentIp;
	}

	private boolean isCurrentUsable(String apn) {
		// A direct record stays usable even after the APN changes; any record stops being usable
		// once its fail count reaches 2.
		return currentIp != null && currentIp.getFailCount() < 2
				&& (currentIp.isDirect() || currentIp.getApn() != null && currentIp.getApn().equals(apn));
	}

	/**
	 * 从数据库加载IP列表
	 */
	private void loadIpList() {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			ipPorts.clear();
			db = dbHelper.getWritableDatabase();
			String table = "iplist";
			String[] columns = new String[] { "apn", "location", "ipaddress" };
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;
			String orderBy = null;
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			if (cursor.moveToFirst()) {
				do {
					String apn = cursor.getString(0);
					String location = cursor.getString(1);
					String ipaddress = cursor.getString(2);
					// Rows with a blank address are skipped, and only addresses passing
					// isIpAddress build a list.
					if (ipaddress == null || ipaddress.trim().length() <= 0)// 地址为空或为空格丢弃
						continue;
					if (isIpAddress(ipaddress) || "".equals(ipaddress)) {
						// 丢弃非IP的数据
						IpRecord ipr = new IpRecord(apn,location, ipaddress);
						IpRecord dir = new IpRecord(apn,"","");
				
						List<IpRecord> ipList = new ArrayList<IpRecord>();
						ipList.add(dir);
						ipList.add(ipr);
						// Each accepted row replaces the APN's list with a fresh pair of direct
						// record followed by the row's address; the unique index on apn keeps one
						// row per APN.
						ipCache.put(apn, ipList);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// After an exception the cache keeps whatever rows were loaded before it.
			Log.printErrStackTrace("OnlineTgwIpProvider", e, null, null);
			Log.e("PlugInDB", "getPluginAsType with exception : " + e.getMessage());
		} finally {
			// The cursor is closed only when a database was opened, and the helper is closed after
			// each load.
			if (db != null) {
				if (cursor != null) {
					cursor.close();
				}
				dbHelper.close();
			}
		}
	}

	private boolean isIpAddress(String ip) {
		String regex = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(ip);
		return m.matches();
	}

	/**
	 * 当前IP使用成功，清空失败计数
	 */
	public synchronized void resetFailCount(IpRecord usingIp) {
		try {
			if (usingIp == null) {
				return;
			}

			usingIp.setFailCount(0);
		} catch (Throwable e) {
			Log.printErrStackTrace("OnlineTgwIpProvider", e, null, null);
			Log.e("OnlineIpProvider", "usingIpSuccess error : " + e.toString());
		}
	}

	/**
	 * 标示IP使用失败
	 */
	public synchronized void recordFailure(IpRecord usingIp) {
		if (usingIp == null) {
			return;
		}

		try {
			int count = usingIp.getFailCount();
			// The count stops at 2: a record at 0 goes to 1 and stays, and a record at 1 goes to 2
			// and is removed below.
			if (count < 2) {
				usingIp.setFailCount(++count);
			}
			if (count >= 2) {
				// 把失败的IP从列表删除
				String apn = usingIp.getApn();
				int idx = 0;
				List<IpRecord> ipList = ipCache.get(apn);
				if (ipList == null) {
					return;
				}

				// IpRecord does not override equals, so only the same instance is found and
				// removed.
				idx = ipList.indexOf(usingIp);
				if (idx < 0) {
					return;
				}

			ipList.remove(usingIp);
			}
		} catch (Throwable e) {
			Log.printErrStackTrace("OnlineTgwIpProvider", e, null, null);
			Log.e("OnlineIpProvider", "setusingIpFailed error : " + e.toString());
		}

	}

	private class IpDbHelper extends BaseSQLiteOpenHelper {
		public IpDbHelper(String path, SQLiteDatabase.CursorFactory factory, int version) {
			super(path, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table and index are created when the database file is first opened without them.
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	private void createTables(SQLiteDatabase db) {

		db.execSQL("create table if not exists iplist (" + //
				"_id integer primary key autoincrement," + //
				"apn text not null,"
				+ "location text,"
				+ "ipaddress text not null"
				+ ");");
		
		db.execSQL("create unique index if not exists idx on iplist (apn);");
	}
}
