/*
 * Callback for skin updates, reporting a failed skin id or a state change given as an int code
 * with an untyped payload.
 */
package com.qq.reader.pluginmodule.skin.core.callback;

public abstract interface SkinUpdateCallback {

	/**
	 * 换肤失败
	 */
	public void onSkinFailed(String skinId);

	/**
	 * 状态变化
	 */
	public void onStateChanged(int code, Object object);

}
