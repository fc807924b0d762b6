/*
 * Persists one boolean flag under the SHARE_SETTING store and the is_running_bg_service key, using
 * the inherited static helpers; the read returns false if the flag was never written.
 */
package com.qq.reader.share.settings;

import com.qq.reader.core.utils.SharedPreferencesUtils;

public class ShareSettings extends SharedPreferencesUtils {

	public ShareSettings() {
	}

	public static void setBackgroundServiceRunning(boolean isRunning) {
		putBoolean("SHARE_SETTING","is_running_bg_service",isRunning);
	}

	public static boolean isBackgroundServiceRunning() {
		return getBoolean("SHARE_SETTING",
				"is_running_bg_service",false);
	}
}
