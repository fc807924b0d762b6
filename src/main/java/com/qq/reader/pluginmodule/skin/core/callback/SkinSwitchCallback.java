/*
 * Callback pair for a skin switch outcome; SwitchSkinTask passes the skin id on success and an
 * error text on failure.
 */
package com.qq.reader.pluginmodule.skin.core.callback;

public abstract interface SkinSwitchCallback {

	/**
	 * 换肤成功时回调
	 */
	public void onSwitchSuccess(String msg);

	/**
	 * 换肤失败时回调
	 */
	public void onSwitchFailed(String msg);
}
