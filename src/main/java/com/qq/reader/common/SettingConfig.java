/*
 * Static app settings: a few public tags and flags, plus helpers that read and write values in the
 * SETTING preference group through PreferenceHelper.
 */
package com.qq.reader.common;

import android.content.Context;

import com.qq.reader.core.utils.PreferenceHelper;

public class SettingConfig extends PreferenceHelper
{

	public static String bookshelfTag = "";
	public static String channelTag = "";
	public static String versionTag = "";
	public static boolean recommendEnabled = true;

	public static void setAutoUpdateDelayTime(Context context, long updateTime)
	{
		putLong("SETTING", "TIME_OF_DELAY_AUTO_UPDATE_FEED", updateTime);
	}

	public static void setReadRecommendFlag(int flag)
	{
		putInt("SETTING", "read_recommend_flag", flag);
	}

	/**
	 * Returns 1 when no flag has been stored yet.
	 */
	public static int getReadRecommendFlag()
	{
		return getInt("SETTING", "read_recommend_flag", 1);
	}

	/**
	 * Returns true whatever flag is stored.
	 */
	public static boolean supportsRecommend()
	{
		return true;
	}
}
