/*
 * A pair of no-argument callbacks, one for opening and one for closing.
 */
package com.qq.reader.view.listener;

public interface LifecycleListener {
	public void onOpen();

	public void onClose();
}
