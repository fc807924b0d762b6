/*
 * Persists the details of a pending app upgrade and the state of its download in one private
 * SharedPreferences file, and reads them back. Each value sits under a key made by appending a
 * fixed suffix to Util.getPackageName(context). The public setters and getters all go through a
 * few private typed helpers, which share one lazily cached preferences instance. saveUpgradeInfo
 * and getUpgradeInfo move a whole UpgradeInfo through those setters and getters, while
 * removeOldUpgradeInfo clears most of the download and file keys in a single commit.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.oppo.upgrade.model.UpgradeInfo;

public class PrefUtil {
	/**
	 * Cached once for the whole process; every helper reads and writes through this instance, so
	 * all callers share the same "upgrade_pref" file.
	 */
	private static SharedPreferences prefs;
	public final static String DEFAULT_ACCOUNT = "anonymous@upgrade.example";

	/**
	 * Empties the entire "upgrade_pref" file, including keys that do not start with the
	 * package-name prefix.
	 */
	public static void clear(Context context) {
		getPreferences(context).edit().clear().commit();
	}

	/**
	 * Builds the instance from the application context, so it does not hold on to an Activity. If
	 * the first call has a null context, or no application context, nothing is cached and null is
	 * returned.
	 */
	private static SharedPreferences getPreferences(Context context) {
		if (null == prefs) {
			if (null != context) {
				Context appContext = context.getApplicationContext();
				if (null != appContext) {
					prefs = appContext.getSharedPreferences("upgrade_pref",
							Context.MODE_PRIVATE);
				}
			}
		}
		return prefs;
	}

	/**
	 * commit() writes synchronously before returning, so a read that follows right away sees the
	 * new value.
	 */
	private static void savePrefInt(Context context, final String key,
			int value) {
		SharedPreferences pref = getPreferences(context);
		Editor editor = pref.edit();
		editor.putInt(key, value).commit();
	}

	/**
	 * The default is returned only when the key is absent. A key stored earlier with a value of 0
	 * still returns 0.
	 */
	private static int getPrefInt(Context context, final String key,
			int defaultValue) {
		int value = 0;
		SharedPreferences pref = getPreferences(context);
		value = pref.getInt(key, defaultValue);
		return value;
	}

	private static void savePrefString(Context context, final String key,
			String value) {
		// A null value is silently ignored rather than removing the key, so the previously stored
		// string stays in place.
		if (null != value) {
			SharedPreferences pref = getPreferences(context);
			Editor editor = pref.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * The result can be null when the caller passes null as the default and the key is missing.
	 */
	private static String getPrefString(Context context, final String key,
			String defaultValue) {
		String value = "";
		SharedPreferences pref = getPreferences(context);
		value = pref.getString(key, defaultValue);
		return value;
	}

	private static void savePrefLong(Context context, final String key,
			long value) {
		SharedPreferences pref = getPreferences(context);
		Editor editor = pref.edit();
		editor.putLong(key, value).commit();
	}

	private static long getPrefLong(Context context, final String key,
			long defaultValue) {
		long value = 0;
		SharedPreferences pref = getPreferences(context);
		value = pref.getLong(key, defaultValue);
		return value;
	}

	/**
	 * Removes one key with its own commit; removeOldUpgradeInfo batches many removals instead.
	 */
	private static void removePref(Context context, final String key) {
		SharedPreferences pref = getPreferences(context);
		pref.edit().remove(key).commit();
	}

	/**
	 * A null upgradeInfo writes nothing. Each setter commits on its own, so a failure partway
	 * through leaves some fields updated and others not.
	 */
	public static void saveUpgradeInfo(Context context, UpgradeInfo upgradeInfo) {
		if (null != upgradeInfo) {
			setUpgradeFlag(context, upgradeInfo.upgradeFlag);

			setNewVersionCode(context, upgradeInfo.versionCode);

			// An empty version name or apk URL is skipped, so the values from an earlier save
			// remain. A null MD5, patch URL or patch MD5 is also skipped by savePrefString.
			setNewVersionName(context, upgradeInfo.versionName);

			setNewDownloadUrl(context, upgradeInfo.apkUrl);

			setUpgradeComment(context, upgradeInfo.upgradeComment);

			setFileMD5(context, upgradeInfo.apkFileMD5);

			setPatchFileSize(context, upgradeInfo.patchSize);

			setNewApkFileSize(context, upgradeInfo.apkFileSize);

			setPatchFileUrl(context, upgradeInfo.patchUrl);

			setPatchFileMD5(context, upgradeInfo.patchMD5);
		}
	}

	/**
	 * Always returns a new object. Fields that were never saved get the getters' defaults: flag 0,
	 * name "", apkUrl null, comment "", MD5s "", patch URL "", and sizes 0.
	 */
	public static UpgradeInfo getUpgradeInfo(Context context) {
		UpgradeInfo upgradeInfo = new UpgradeInfo();

		upgradeInfo.upgradeFlag = getUpgradeFlag(context);

		upgradeInfo.versionCode = getNewVersionCode(context);

		upgradeInfo.versionName = getNewVersionName(context);

		upgradeInfo.apkUrl = getNewDownloadUrl(context);

		upgradeInfo.upgradeComment = getUpgradeComment(context);

		upgradeInfo.apkFileMD5 = getFileMD5(context);

		upgradeInfo.patchSize = getPatchFileSize(context);

		upgradeInfo.apkFileSize = getNewApkFileSize(context);

		upgradeInfo.patchUrl = getPatchFileUrl(context);

		upgradeInfo.patchMD5 = getPatchFileMD5(context);
		return upgradeInfo;
	}

	/**
	 * Example: if Util.getPackageName returns "com.example.app", the key is
	 * "com.example.app.new.version.code".
	 */
	public static void setNewVersionCode(Context context, int newVersionCode) {
		savePrefInt(context,
				Util.getPackageName(context) + ".new.version.code",
				newVersionCode);
	}

	/**
	 * With no stored value, falls back to the installed app's own versionCode. A stored code
	 * therefore compares equal to the current build until a newer one is saved.
	 */
	public static int getNewVersionCode(Context context) {
		int defaultVersionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			if (null != pm) {
				// The package lookup uses context.getPackageName(), while the key prefix comes
				// from Util.getPackageName(context).
				PackageInfo packageInfo = pm.getPackageInfo(
						context.getPackageName(), 0);
				defaultVersionCode = packageInfo.versionCode;
			}

		} catch (NameNotFoundException e) {
			// If the lookup fails, the fallback stays 0, so a missing key then reads as version
			// code 0.
			e.printStackTrace();
		}
		// 增加读取应用的versionCode
		return getPrefInt(
				context,
				Util.getPackageName(context) + ".new.version.code",
				defaultVersionCode);

	}

	public static void removeNewVersionCode(Context context) {
		removePref(context, Util.getPackageName(context) + ".new.version.code");
	}

	public static void setNewVersionName(Context context, String newVersionName) {

		// An empty or null name is not stored, so the earlier name survives.
		if (!TextUtils.isEmpty(newVersionName)) {
			savePrefString(
					context,
					Util.getPackageName(context) + ".new.version.name",
					newVersionName);
		}
	}

	public static String getNewVersionName(Context context) {
		return getPrefString(
				context,
				Util.getPackageName(context) + ".new.version.name", "");
	}

	public static void setNewDownloadUrl(Context context, String newDownloadUrl) {

		// An empty or null URL is not stored; getNewDownloadUrl keeps returning the previous URL,
		// or null if none was ever saved.
		if (!TextUtils.isEmpty(newDownloadUrl)) {
			savePrefString(context, Util.getPackageName(context)
					+ ".new.download.url", newDownloadUrl);
		}

	}

	public static String getNewDownloadUrl(Context context) {
		return getPrefString(
				context,
				Util.getPackageName(context) + ".new.download.url", null);
	}

	public static void setUpgradeFlag(Context context, int upgradeFlag) {
		savePrefInt(context, Util.getPackageName(context)
				+ ".new.upgrade.flag", upgradeFlag);
	}

	public static int getUpgradeFlag(Context context) {
		return getPrefInt(context, Util.getPackageName(context)
				+ ".new.upgrade.flag", 0);
	}

	public static void setUpgradeComment(Context context, String upgradeComment) {
		// Unlike the name and URL setters, an empty or null comment is written as "", which
		// overwrites any earlier comment.
		if (TextUtils.isEmpty(upgradeComment)) {
			upgradeComment = "";
		}

		savePrefString(context, Util.getPackageName(context)
				+ ".new.upgrade.comment", upgradeComment);
	}

	public static String getUpgradeComment(Context context) {
		return getPrefString(context, Util.getPackageName(context)
				+ ".new.upgrade.comment", "");
	}

	/**
	 * Returns "-1" until a status has been stored or after removeDownloadStatus.
	 */
	public static String getDownloadStatus(Context context) {
		String downloadStatus = getPrefString(context, Util.getPackageName(context)
				+ ".upgrade.download.status", "-1");
		return downloadStatus;
	}

	public static void setDownloadStatus(Context context, String downloadStatus) {
		savePrefString(context, Util.getPackageName(context)
				+ ".upgrade.download.status", downloadStatus);
	}

	public static void removeDownloadStatus(Context context) {
		removePref(context,
				Util.getPackageName(context) + ".upgrade.download.status");
	}

	/**
	 * Size and progress are stored as strings with a default of "0", so callers must parse them.
	 */
	public static String getDownloadSize(Context context) {
		return getPrefString(context,
				Util.getPackageName(context) + ".upgrade.download.size", "0");
	}

	public static void setDownloadSize(Context context, String downloadSize) {
		savePrefString(context, Util.getPackageName(context)
				+ ".upgrade.download.size", downloadSize);

	}

	public static String getDownloadFileSize(Context context) {
		return getPrefString(context,
				Util.getPackageName(context) + ".upgrade.download.file.size",
				"0");
	}

	public static void removeDownloadFileSize(Context context) {
		removePref(context,
				Util.getPackageName(context) + ".upgrade.download.file.size");
	}

	public static void setDownloadFileSize(Context context,
			String downloadFileSize) {
		savePrefString(context, Util.getPackageName(context)
				+ ".upgrade.download.file.size", downloadFileSize);
	}

	public static String getDownloadProgress(Context context) {
		return getPrefString(context,
				Util.getPackageName(context) + ".upgrade.download.progress",
				"0");
	}

	public static void setDownloadProgress(Context context,
			String downloadProgress) {
		savePrefString(context, Util.getPackageName(context)
				+ ".upgrade.download.progress", downloadProgress);

	}

	public static void removeDownloadProgress(Context context) {
		removePref(context,
				Util.getPackageName(context) + ".upgrade.download.progress");
	}

	/**
	 * The time is kept as an opaque string; "0" is returned when nothing is stored.
	 */
	public static void setRemindTime(Context context, String time) {
		savePrefString(context, Util.getPackageName(context)
				+ ".upgrade.remind.time", time);
	}

	public static String getRemindTime(Context context) {
		return getPrefString(context,
				Util.getPackageName(context) + ".upgrade.remind.time", "0");
	}

	/**
	 * 设置上一次提示升级的时间
	 */
	public static void setLastNoticeTime(Context context, String time) {
		// The key text must stay exactly as written, because the getter reads the same string and
		// any change would miss stored values.
		savePrefString(context, Util.getPackageName(context)
				+ ".upgrade.last.noitce.time", time);
	}

	/**
	 * 获取上一次提示升级的时间
	 */
	public static String getLastNoticeTime(Context context) {
		// Returns null, not "0", when no notice time has been saved.
		return getPrefString(context,
				Util.getPackageName(context) + ".upgrade.last.noitce.time",
				null);
	}

	/**
	 * 获取云升级的文件目录
	 */
	public static String getAppDir(Context context) {
		// Returns null until setAppDir has stored a non-null directory.
		return getPrefString(context,
				Util.getPackageName(context) + ".upgrade.app.dir", null);
	}

	/**
	 * 设置云升级的文件目录
	 */
	public static void setAppDir(Context context, String appDir) {
		savePrefString(context, Util.getPackageName(context)
				+ ".upgrade.app.dir", appDir);
	}

	/**
	 * A null MD5 leaves the old one stored; use removeFileMD5 to clear it.
	 */
	public static void setFileMD5(Context context, String fileMD5) {
		savePrefString(context,
				Util.getPackageName(context) + ".new.upgrade.filemd5", fileMD5);
	}

	public static String getFileMD5(Context context) {
		return getPrefString(context,
				Util.getPackageName(context) + ".new.upgrade.filemd5", "");
	}

	public static void removeFileMD5(Context context) {
		removePref(context,
				Util.getPackageName(context) + ".new.upgrade.filemd5");
	}

	public static void setPatchFileMD5(Context context, String fileMD5) {
		savePrefString(context,
				Util.getPackageName(context) + ".new.upgrade.patch.filemd5",
				fileMD5);
	}

	public static String getPatchFileMD5(Context context) {
		return getPrefString(context,
				Util.getPackageName(context) + ".new.upgrade.patch.filemd5", "");
	}

	public static void removePatchFileMD5(Context context) {
		removePref(context,
				Util.getPackageName(context) + ".new.upgrade.patch.filemd5");
	}

	public static void setPatchFileUrl(Context context, String fileUrl) {
		savePrefString(context,
				Util.getPackageName(context) + ".new.upgrade.patch.file.url",
				fileUrl);
	}

	public static String getPatchFileUrl(Context context) {
		return getPrefString(context,
				Util.getPackageName(context) + ".new.upgrade.patch.file.url", "");
	}

	public static void removePatchFileUrl(Context context) {
		removePref(context,
				Util.getPackageName(context) + ".new.upgrade.patch.file.url");
	}

	/**
	 * Stored as a long. The getter's default of 0 cannot be told apart from a stored size of 0.
	 */
	public static void setPatchFileSize(Context context, long size) {
		savePrefLong(context,
				Util.getPackageName(context) + ".new.upgrade.patch.file.size",
				size);
	}

	public static long getPatchFileSize(Context context) {
		return getPrefLong(context,
				Util.getPackageName(context) + ".new.upgrade.patch.file.size", 0);
	}

	public static void removePatchFileSize(Context context) {
		removePref(context,
				Util.getPackageName(context) + ".new.upgrade.patch.file.size");
	}

	public static void setNewApkFileSize(Context context, long size) {
		savePrefLong(context,
				Util.getPackageName(context) + ".new.upgrade.apk.file.size",
				size);
	}

	public static long getNewApkFileSize(Context context) {
		return getPrefLong(context,
				Util.getPackageName(context) + ".new.upgrade.apk.file.size", 0);
	}

	public static void removeNewApkFileSize(Context context) {
		removePref(context,
				Util.getPackageName(context) + ".new.upgrade.apk.file.size");
	}

	/**
	 * 删除老的升级信息
	 */
	public static void removeOldUpgradeInfo(Context context) {
		// All removals go into one editor and one commit, so they land together. The version name,
		// download URL, upgrade flag, comment, download size, remind and notice times, and app dir
		// are kept.
		SharedPreferences pref = getPreferences(context);
		Editor editor = pref.edit();
		editor.remove(
				Util.getPackageName(context) + ".upgrade.download.file.size");
		editor.remove(
				Util.getPackageName(context) + ".upgrade.download.progress");
		editor.remove(
				Util.getPackageName(context) + ".upgrade.download.status");
		editor.remove(
				Util.getPackageName(context) + ".new.upgrade.filemd5");
		editor.remove(
				Util.getPackageName(context) + ".new.upgrade.apk.file.size");
		editor.remove(
				Util.getPackageName(context) + ".new.upgrade.patch.file.url");
		editor.remove(
				Util.getPackageName(context) + ".new.upgrade.patch.file.size");
		editor.remove(Util.getPackageName(context) + ".new.upgrade.patch.filemd5");
		// Once this key is gone, getNewVersionCode reports the installed app's versionCode again.
		editor.remove(Util.getPackageName(context) + ".new.version.code");
		editor.commit();
	}

}
