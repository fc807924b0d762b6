/*
 * Both report methods have empty bodies, so calls to them do nothing.
 */
package com.qq.reader.common.utils;

public class StatUtil {
	public static void reportStart(String key, int type, long count, int state, long time) {
	}

	public static void reportEnd(String key, int type, long count, int state, long time) {
	}

}
