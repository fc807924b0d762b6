package com.qq.reader.core.utils;

/**
 * Network state under the name some callers use: the same checks as NetworkUtil.
 */
public class NetworkUtils extends NetworkUtil {
}
