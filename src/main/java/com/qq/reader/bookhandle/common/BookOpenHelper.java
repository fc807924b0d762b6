/*
 * Routes a book-open request to the reader page: openBook checks its arguments, and dispatchBook
 * reads the Mark from the intent and picks a path by the Mark's type. The type-2 and type-3 paths
 * can both end in openTextBook, which may rewrite the Mark's type or encoding, save it through
 * MarkDbHandler and start ReaderPageActivity. The intent is the shared state: each step reads the
 * Mark again from the same extra and may add a "fileencrypt" extra before launch. Any other Mark
 * type opens nothing.
 */
package com.qq.reader.bookhandle.common;

import android.content.Context;
import android.content.Intent;

import com.qq.reader.bookhandle.AppResources;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.util.ResourceUtil;
import com.qq.reader.common.drm.teb.ColorAlertController;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.core.utils.ToastHelper;
import com.tencent.mars.xlog.Log;

/**
 * 阅读器打开书籍辅助类
 */
public class BookOpenHelper {

	/**
	 * 阅读器启动入口
	 */
	public static void openBook(Intent intent, Context context) {
		if (intent == null || context == null)
			return;
		dispatchBook(intent, context);
	}

	/**
	 * 分发Mark，启动阅读器
	 */
	private static void dispatchBook(Intent intent, Context context) {
		if (intent == null || context == null)
			return;
		Mark mark = intent.getParcelableExtra("com.qq.reader.mark");
		if (mark == null) {
			// A missing Mark shows a toast and launches nothing.
			ToastHelper.showShortToastRes(context, AppResources.StringIds.lack_bookinfo_unable_read);
			return;
		}
		switch (mark.getType()) {
		case 2:
			openTextBook(intent, context);
			break;
		// 精排版
		case 3:
			openBoutiqueBook(intent, context);
			break;
		default:
			break;
		}
	}

	/**
	 * 打开文本书籍并启动阅读页
	 */
	private static void openTextBook(Intent intent, Context context) {
		Log.d("路线TXT。。。。。。", "。。。。。。。。");
		Mark mark = intent.getParcelableExtra("com.qq.reader.mark");
		// Only a type-2 Mark with encoding 101 is rewritten and saved: a checkFileType result of 1
		// turns it into type 3, and any other result resets its encoding to -1.
		if (mark.getType() == 2 && mark.getEncoding() == 101) {
			if (BookMarkHelper.checkFileType(mark.getBookPath()) == 1) {// 检查是否为精排版文本
				mark.setType(3);
				// When parsing fails, the method returns without a toast or log, as in openBoutiqueBook.
				ColorAlertController.ButtonHandler alt = ColorAlertController.parse(mark.getBookPath());
				if (alt == null)
					return;
				int fileencrypt = alt.getEncryptFlag();
				// The extra is added only when the flag is 0, so a nonzero flag leaves any earlier
				// "fileencrypt" value in the intent untouched.
				if (0 == fileencrypt) {
					intent.putExtra("fileencrypt", fileencrypt);
				}
				MarkDbHandler.getInstance().saveMark(mark, true);
			} else {
				mark.setEncoding(-1);
				MarkDbHandler.getInstance().saveMark(mark, true);
			}
			// Writes the changed Mark back under the same key every method here reads it from.
			intent.putExtra("com.qq.reader.mark", mark);
		} else if (mark.getType() == 1 && mark.getEncoding() == 101) {
			// A type-1 Mark with encoding 101 and a checkFileType result of 0 gets encoding -1 in
			// the intent, but it is not saved to the database.
			if (BookMarkHelper.checkFileType(mark.getBookPath()) == 0) {// 检查是否为精排版文本
				mark.setEncoding(-1);
				intent.putExtra("com.qq.reader.mark", mark);
			}
		}
		// The reader page is started in the caller's own package with whatever extras earlier
		// steps added.
		intent.setClassName(context.getPackageName(), "com.qq.reader.activity.ReaderPageActivity");
		context.startActivity(intent);
	}

	/**
	 * 打开精排版书籍
	 */
	private static void openBoutiqueBook(Intent intent, Context context) {
		Mark mark = intent.getParcelableExtra("com.qq.reader.mark");
		String bookpath = mark.getBookPath();
		Log.d("路线精排。。。。。。。。", bookpath);
		// Only a Mark that needs no download is parsed; otherwise "fileencrypt" is forced to 0 and
		// the text path runs without parsing.
		if (!mark.epubNeedDownload()) {
			Log.d("路线精排版下载完成。。。。。。。。", bookpath);
			ColorAlertController.ButtonHandler alt = ColorAlertController.parse(bookpath);
			if (alt == null)
				return;
			int fileencrypt = alt.getEncryptFlag();
			int type = alt.getEncoding();
			if (0 == fileencrypt) {
				intent.putExtra("fileencrypt", fileencrypt);
			}
			if (type == 101) {// 精排TXT
				// The Mark is still type 3 here, so openTextBook skips both rewrite branches and
				// only launches the reader page.
				openTextBook(intent, context);
			} else {
				// Any other encoding shows a toast and logs the value, and no activity is started.
				ToastMaker.makeText(context, ResourceUtil.getString(AppResources.StringIds.unrecognized_file_format), 0).show();
				Log.e("OpenBook", ResourceUtil.getString(AppResources.StringIds.unrecognized_file_format) + type);
			}

		} else {
			Log.d("路线精排版试读版。。。。。。。。", bookpath);
			intent.putExtra("fileencrypt", 0);
			openTextBook(intent, context);
		}

	}
}
