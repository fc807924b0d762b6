/*
 * Connects the generic CloudSyncBridge calls to a CloudMarkSyncManager, passing no read kernel and
 * wrapping each book id and path in a new BookTing. `attach` must run first, and every call after
 * `release` is ignored. The manager, and with it its current mark, stays the same between `attach`
 * and `release`.
 */
package com.qq.reader.module.readpage;

import android.content.Context;
import android.os.Handler;

import com.qq.reader.bridge.cloud.CloudSyncBridge;
import com.qq.reader.readengine.model.BookTing;

public class TingSyncBridge implements CloudSyncBridge {

	private CloudMarkSyncManager syncManager;

	@Override
	public void attach(Context ctx, Handler uiHandler) {
		syncManager = new CloudMarkSyncManager(ctx, uiHandler);
	}

	@Override
	public void commitBookMark(long bid, String bookPath, Object argObj) {
		if (syncManager != null) {
			BookTing tingBook = new BookTing(bid, bookPath);
			syncManager.commitBookMark(null, tingBook, argObj);
		}
	}

	@Override
	public void pushBookMark(long bid, String bookPath, Object argObj) {
		if (syncManager != null) {
			BookTing tingBook = new BookTing(bid, bookPath);
			syncManager.pushMarkToCloud(null, tingBook, argObj);
		}
	}

	@Override
	public void initMark(Object argObj) {
		if (syncManager != null) {
			 // There is no book here, so a hardcover mark is split against the manager's chapter
			 // marks with a null book, which yields chapter 1.
			 syncManager.initCurrentMark(null, null, argObj);
		}
	}

	@Override
	public void init(Context context) {

	}

	@Override
	public void release() {
		if (syncManager != null) {
			syncManager = null;
		}
	}

}
