/*
 * Listener contract for skin operations: selection and deletion report a skin id, completion
 * carries no data, and results arrive packed in a Bundle.
 */
package com.qq.reader.pluginmodule.skin.core.callback;

import android.os.Bundle;

public abstract interface SkinOperationCallback {

	/**
	 * 点击皮肤
	 */
	public void onSkinSelected(String skinId);

	/**
	 * 皮肤删除完毕
	 */
	public void onSkinDeleted(String skinId);

	/**
	 * 换肤完毕
	 */
	public void onFinish();

	/**
	 * 返回执行结果
	 */
	public void onResult(Bundle reslut);
}
