/*
 * Mutable holder for a feed item's key, position, optional subtitle and extra text, whose toString
 * joins them into one string.
 */
package com.qq.reader.module.feed.data.impl;

import android.text.TextUtils;

public class FeedItemKey {
	private String key;
	private int position;
	private String subtitle;
	private String extra = "";

	public FeedItemKey() {}

	public void setKey(String key) {
		this.key = key;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		// Example: key "book", position 3, subtitle "new" and extra "x" give "book:3|new|x"; with
		// an empty subtitle the result is "book:3|x".
		String result = key + ":" + position;
		if (!TextUtils.isEmpty(subtitle)) {
			result += ("|" + subtitle);
		}
		return result + "|" + extra;
	}
}
