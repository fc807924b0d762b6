/*
 * Builds file paths under FilePaths.skinDirPath: each skin gets its own directory with a res
 * subfolder, and the skin list version and data files sit at that root.
 */
package com.qq.reader.pluginmodule.skin.core.util;

import com.qq.reader.common.storage.FilePaths;

import java.io.File;

/**
 * 皮肤相关的路径管理类
 *
 */
public class SkinPathUtil {

	public static final String getSkinRootPath(String id) {
		if(id == null)return null;
		// The result ends with "/", e.g. id "a" gives skinDirPath + "a/", so getSkinResPath can
		// append "res/" directly.
		return FilePaths.skinDirPath + id + "/";
	}

	/**
	 * 获取皮肤资源文件夹路径
	 */
	public static String getSkinResPath(String id) {
		if(id == null)return null;
		return getSkinRootPath(id) + "res/";
	}

	/**
	 * 判断皮肤文件是否存在
	 */
	public static boolean hasSkinFiles(String skinResPath) {
		if (skinResPath != null) {
			File dir = new File(skinResPath);
			// A missing path, a plain file, a directory listFiles cannot read (null) or an empty
			// directory all count as having no skin files.
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null && files.length > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 皮肤列表版本信息
	 */
	public static final String getSkinListVersionFile() {
		return FilePaths.skinDirPath + "skinlist.version";
	}

	/**
	 * 皮肤列表数据
	 */
	public static final String getSkinListDbFile() {
		return FilePaths.skinDirPath + "skinlist.db";
	}
}
