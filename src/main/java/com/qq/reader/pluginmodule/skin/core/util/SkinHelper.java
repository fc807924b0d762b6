/*
 * Static helpers for the skin module: build the built-in default skin entry with id "2017", read
 * the cached skin-list version, reset a style value under that default skin, compare a skin with
 * the id stored in SkinPrefs, and record a one-time default skin marker.
 */
package com.qq.reader.pluginmodule.skin.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.pluginmodule.skin.SkinManager;
import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;

/**
 * 皮肤助手类
 * 
 */
public class SkinHelper {

	/**
	 * 生成一个默认的皮肤bean实例
	 */
	public static SkinPluginData createDefaultSkin() {
		// Both id fields are "2017", the id SwitchSkinTask lets through without skin files and
		// resetDefaultStyle treats as the default skin.
		return new SkinPluginData("2017", "2017", PluginStrings.getString(PluginResources.PluginStringIds.plugin_system_default), "default_1.0", "", "", "", "", "4", PluginStrings.getString(PluginResources.PluginStringIds.plugin_price_free), "1", "default_1.0", "default_1.0", 0, "", 0);
	}

	/**
	 * 读入皮肤列表的版本号
	 */
	public static String readSkinListVersion() {
		String data = null;
		try {
			data = FileUtils2.readFileAsString(new File(SkinPathUtil
					.getSkinListVersionFile()));
			// A null read yields "0", while an IOException yields the empty string, so the two
			// cases return different values.
			if (data == null) {
				data = "0";
			}
		} catch (IOException e) {
			data = "";
			Log.i(SkinManager.BAT_DOWNLOAD_SHOWN,
					"ObtionSkinList : " + e.toString());
		}
		return data;
	}

	/**
	 * 默认皮肤下把 style 7 重置为 0
	 */
	public static void resetDefaultStyle(String skinId) {
		int style = CommonConfig.getStyle();
		if (!TextUtils.isEmpty(skinId)) {
			// Only the default id with style 7 changes anything; e.g. "2017" with style 7 sets 0,
			// while style 3 or any other id leaves the style as it is.
			if ("2017".equals(skinId)) {
				if (style == 7) {
					CommonConfig.setStyle(0);
				}
			}
		}
	}

	/**
	 * 判断当前需要显示的皮肤是否为正使用的皮肤
	 * @param bean 待判断的皮肤数据
	 * @return 当前皮肤是否为使用的皮肤
	 */
	public static boolean isCurrentSkin(SkinPluginData bean) {
		if (bean == null || TextUtils.isEmpty(bean.getSkinId())) {
			return false;
		}

		String skinId = SkinPrefs.getCurrentSkinId(BaseApplication.getInstance());
		// The stored id may be null; equals then returns false rather than throwing, because the
		// bean's id is the receiver.
		return bean.getSkinId().equals(skinId);
	}

	/**
	 * 默认保存的皮肤标记值
	 */
	private static final String DEFAULT_SKIN_ID = "801_200";

	/**
	 * 仅在尚未记录标记时记录并返回 true
	 */
	public static boolean applyDefaultSkinOnce(Context context) {
		// The first call stores the marker and returns true; each later call finds it and returns
		// false, until the prefs are cleared.
		if(DEFAULT_SKIN_ID.equals(SkinPrefs.getDefaultSkinRecord(context))) {
			return false;
		} else {
			SkinPrefs.setDefaultSkinRecord(context, DEFAULT_SKIN_ID);
			return true;
		}
	}
}
