/*
 * Callbacks for the down, move and up-or-cancel stages of a touch gesture; the last may receive
 * null.
 */
package com.qq.reader.module.feed.data.impl;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

public interface TouchListener {
	public void onDown(MotionEvent event);

	public void onMove(MotionEvent event);

	/**
	 * event 可为null
	 */
	public void onUpOrCancel(@Nullable MotionEvent event);
}
