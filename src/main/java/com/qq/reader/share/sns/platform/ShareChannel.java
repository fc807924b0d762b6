/*
 * Abstract base for a share target: subclasses post content, an image path, a title and a link
 * either to a timeline or to a session, and all of them see one source string.
 */
package com.qq.reader.share.sns.platform;

import android.app.Activity;

import com.qq.reader.common.config.AppConfig;

public abstract class ShareChannel {
	
	public static final String shareSource = AppConfig.Share.source;
	
	public abstract void shareToTimeline(Activity act, int style,
			String content, String imagePath, String title, String targetUrl);

	public abstract void shareToSession(Activity act, int style,
			String content, String imagePath, String title, String targetUrl);
	
}
