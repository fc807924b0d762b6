/*
 * Holds offline resource paths; versionFilePath is built once at class load, so reassigning
 * baseDir later leaves it unchanged.
 */
package com.qq.reader.web.offline;

import com.qq.reader.common.utils.ServerUrls;

/**
 * 本类为Offline统一配置文件
 */
public class OfflineConfig {

	/**
	 * 离线资源的根目录
	 */
	public static String baseDir = ServerUrls.offlineDir;

	public static String versionFilePath = baseDir + "/version.json";
	
}
