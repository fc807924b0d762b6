package com.qq.reader.core.utils;

/**
 * Notification builders under the name some callers use: the same as NotificationUtil.
 */
public class NotificationHelper extends NotificationUtil {
}
