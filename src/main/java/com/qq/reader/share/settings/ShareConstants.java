/*
 * Holds shared string constants: an action string, an offline directory under the app root, and
 * that directory's image cache subdirectory.
 */
package com.qq.reader.share.settings;

import com.qq.reader.core.config.AppConstant;

public class ShareConstants {

	public static String responseAction = "com.qq.reader.share.respon";

	public static final String offlineDir = AppConstant.ROOT_PATH + ".offline/";

	public static final String imageCacheDir = offlineDir + "img_cache/";

}
