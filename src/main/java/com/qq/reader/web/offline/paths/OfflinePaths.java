/*
 * Defines local cache directories under AppConstant.ROOT_PATH and the local paths and asset URLs
 * of two error pages.
 */
package com.qq.reader.web.offline.paths;

import com.qq.reader.core.config.AppConstant;

public class OfflinePaths {

	/**
	 * 本地保存离线数据的根目录
	 */
	public static final String offlineRootDir = AppConstant.ROOT_PATH + ".offline/";
	
	/**
	 * 内容缓存的目录
	 */
	public static final String dataCacheDir = offlineRootDir + "data_cache/";
	
	/**
	 * 图片缓存的目录
	 */
	public static final String imgCacheDir = offlineRootDir + "img_cache/";
	
	/**
	 * 错误页面的本地路径
	 */
	public static String errorPagePath = "/web_error.html";
	
	/**
	 * 错误页面的URL
	 */
	public static String errorPageUrl = "file:///android_asset/bookstore/web_error.html";
	
	/**
	 * Path and asset URL of the data error page, paired like errorPagePath and errorPageUrl;
	 * unlike the directory constants, these fields are not final.
	 */
	public static String dataErrorPagePath = "/web_data_error.html";
	
	public static String dataErrorPageUrl = "file:///android_asset/bookstore/web_data_error.html";
	
	
	
}
