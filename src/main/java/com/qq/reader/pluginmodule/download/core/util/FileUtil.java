package com.qq.reader.pluginmodule.download.core.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Static helpers for download files: deletion, human-readable sizes and progress percentages.
 */
public class FileUtil {
	/**
	 * 删除文件
	 *
	 * @param file 删除文件
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(File file) {
		// Returns false for null or a missing file, so callers cannot tell "nothing to delete"
		// from a failed delete.
		if (file != null && file.exists()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * <p>
	 * Description: 格式化单位
	 * </p>
	 *
	 * @param size 字节数
	 * @return 带单位的大小
	 */
	public static String formatSize(long size) {
		double kiloByte = size / 1024d;
		double megaByte = kiloByte / 1024d;
		double gigaByte = megaByte / 1024d;
		double teraBytes = gigaByte / 1024d;
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// Units step by 1024; the first unit whose value is above 1 wins, so 1536 bytes gives
		// "1.50 KB" and exactly 1024 bytes gives "1024.00 B".
		if (teraBytes > 1) {
			return decimalFormat.format(teraBytes).concat(" TB");
		} else if (gigaByte > 1) {
			return decimalFormat.format(gigaByte).concat(" GB");
		} else if (megaByte > 1) {
			return decimalFormat.format(megaByte).concat(" MB");
		} else if (kiloByte > 1) {
			return decimalFormat.format(kiloByte).concat(" KB");
		} else {
			return decimalFormat.format(size).concat(" B");
		}
	}

	/**
	 * <p>
	 * Title: getPercent
	 * </p>
	 * <p>
	 * Description: 获取下载百分比
	 * </p>
	 *
	 * @param completeSize 已完成大小
	 * @param totalSize    文件总大小
	 * @return 下载比例
	 */
	public static float getPercent(int completeSize, int totalSize) {
		// A completed size larger than the total is reported as 0 rather than over 100.
		if (completeSize > totalSize) {
			return 0;
		} else {
			// Scaling by 10000 and truncating keeps two decimals: 1234 of 5000 gives 2468,
			// returned as 24.68. A total of 0 with 0 completed yields NaN, cast to 0.
			int securePercent = (int) (completeSize * 10000d / totalSize);
			return (float) (securePercent * 1F / 100F);
		}
	}
}
