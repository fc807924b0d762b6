/*
 * Exposes bookshelf and reading actions to a web page through the JS bridge. Methods that return a
 * string build a "javascript:callback('{json}')" URL carrying a "result" of "success" or "failed"
 * for the page to run. The void methods open a screen by route, then report the book id and stat
 * message through WebStatHelper. The only shared state is the Activity from the constructor, which
 * the no-argument constructor leaves null.
 */
package com.qq.reader.common.web.js.v2;

import android.app.Activity;
import android.os.Bundle;

import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.RouterUtils;
import com.qq.reader.cservice.onlineread.BookShelfProxy;
import com.qq.reader.cservice.onlineread.OnlineBookActions;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBook extends com.qq.reader.web.js.core.JsBridge.JsHandler {
	public static final String NAME = "JSBook";
	private Activity mAct;

	public JSBook() {

	}

	public JSBook(Activity activity) {
		mAct = activity;
	}

	/**
	 * Builds a BookShelfProxy with null and returns its exported JSON as is.
	 */
	public String getLocalBookList() {
		return new BookShelfProxy(null).exportBookListJson();
	}

	public String addBook(String bookInfoJson, String callback,
			String statMsg) {
		// Stays -1 when bookInfoJson does not parse. In that case the shelf call is skipped, the
		// page gets "failed" and the stat is reported under "-1".
		long bookid = -1;
		JSONObject json = new JSONObject();
		try {
			JSONObject bookinfo = new JSONObject(bookInfoJson);
			new OnlineBookActions(bookinfo).addToBookshelf(true);
			// Read only after the shelf call; optInt gives 0 when "id" is absent.
			bookid = bookinfo.optInt("id");
			json.put("result", "success");
		} catch (JSONException e) {
			e.printStackTrace();
			try {
				json.put("result", "failed");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		com.qq.reader.common.web.WebStatHelper.report("" + bookid, statMsg);
		String contend = "javascript:" + callback + "('" + json.toString()
				+ "')";
		return contend;
	}

	public String delBook(String bookInfoJson, String callback) {
		Mark bookInfo = com.qq.reader.bookhandle.db.handle.MarkDbHandler.getInstance()
				.getMark(bookInfoJson);
		new BookShelfProxy(null).deleteBook(bookInfo,
				false);
		JSONObject json = new JSONObject();
		try {
			json.put("result", "success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String contend = "javascript:" + callback + "('" + json.toString()
				+ "')";
		return contend;
	}

	public String findBook(String bookInfoId, String callback) {
		// Long.valueOf throws NumberFormatException for a non-numeric id, and that exception
		// leaves this method because only JSONException is caught.
		boolean isInLocal = new BookShelfProxy(
				null).isBookOnShelf(
				Long.valueOf(bookInfoId).longValue());
		JSONObject json = new JSONObject();
		try {
			// "success" means the book is on the shelf and "failed" means it is not; the page also
			// gets "failed" on a JSON error.
			if (isInLocal) {
				json.put("result", "success");
			} else {
				json.put("result", "failed");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			try {
				json.put("result", "failed");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		String contend = "javascript:" + callback + "('" + json.toString()
				+ "')";
		return contend;
	}

	public void readBook(String bookInfoId, String statMsg) {
		new com.qq.reader.cservice.onlineread.OnlineBookActions(bookInfoId)
				.openReader(mAct,statMsg);
		com.qq.reader.common.web.WebStatHelper.report(bookInfoId, statMsg);
	}

	public void openBookDir(String bookInfoId, String statMsg) {
		Mark mark = MarkFactory.markForBook(Long.valueOf(bookInfoId));
		// Stamps the mark with the current time before it is handed to the chapter list.
		mark.setOperateTime(System.currentTimeMillis());
		// Navigates without a Context, unlike listenAudio and openAudioDir, which pass mActivity.
		com.alibaba.android.arouter.launcher.ARouter.getInstance()
				.build("/reader/bookChapter/online/onlineChapter")
				.withParcelable("com.qq.reader.mark", mark)
				.withBoolean("onlineChapterActivityFromWeb", true)
				.navigation();
		com.qq.reader.common.web.WebStatHelper.report(bookInfoId, statMsg);
	}

	public void downloadBook(String bookinfoJson, String callback,
			String statMsg) {

	}

	public void downloadChapter(String bookInfoId, String statMsg) {
		// The book id is sent under the "filepath" key.
		com.alibaba.android.arouter.launcher.ARouter
				.getInstance().build("/readerengine/batDownload").withString(
						"filepath", bookInfoId).navigation();
		com.qq.reader.common.web.WebStatHelper.report(bookInfoId, statMsg);
	}

	public void listenAudio(String bookInfoId, String statMsg) {
		Bundle bundle = new Bundle();
		bundle.putString("com.qq.reader.mark.bid", bookInfoId);
		RouterUtils.navigate(mAct,
				"/audioBookModule/player/mainPage", bundle);
		com.qq.reader.common.web.WebStatHelper.report(bookInfoId, statMsg);
	}

	public void openAudioDir(String bookInfoId, String statMsg) {
		Mark mark = MarkFactory.markForBook(Long.valueOf(bookInfoId));
		mark.setOperateTime(System.currentTimeMillis());
		// Uses the same chapter-list route as openBookDir, but the mark starts at chapter 1 and is
		// typed TYPE_TING.
		mark.setCurChapterId(1);
		mark.setType(Mark.TYPE_TING);
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.qq.reader.mark", mark);
		bundle.putBoolean("onlineChapterActivityFromWeb", true);
		RouterUtils.navigate(mAct,
				"/reader/bookChapter/online/onlineChapter",
				bundle);
		com.qq.reader.common.web.WebStatHelper.report(bookInfoId, statMsg);
	}

}
