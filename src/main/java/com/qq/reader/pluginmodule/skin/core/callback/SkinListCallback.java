/*
 * Callback contract through which a skin list load reports either the loaded skin entries or an
 * error message.
 */
package com.qq.reader.pluginmodule.skin.core.callback;

import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;

import java.util.List;

public abstract interface SkinListCallback {

	/**
	 * 皮肤列表加载完成
	 */
	public void onSkinListLoaded(List<SkinPluginData> data);

	/**
	 * 皮肤列表加载失败
	 */
	public void onSkinListError(String msg);
}
