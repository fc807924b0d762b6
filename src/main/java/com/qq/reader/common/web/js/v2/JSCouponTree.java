/*
 * Feeds a coupon-tree web page with book suggestions and tree state. getBookList returns
 * {"list":[...]} holding at most three books. It takes unfinished entries from the user's saved
 * read-end list first, then adds bookshelf marks that are not already chosen, are of type 2 or 3,
 * are outside the internal id list, were operated on within 90 days and are no more than 98% read.
 * isPick counts picks by source, treeParam reports login and tree level, and onClickBook opens a
 * stored mark.
 */
package com.qq.reader.common.web.js.v2;

import android.app.Activity;
import android.content.Intent;

import com.qq.reader.ReaderApplication;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.entity.ReadEndBean;
import com.qq.reader.IntentRouter;
import com.qq.reader.module.usertask.TreeBean;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.readend.ReadEndManager;
import com.qq.reader.widget.TokenTreeController;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSCouponTree extends com.qq.reader.web.js.core.JsBridge.JsHandler {
	private Activity mAct;

	public JSCouponTree() {

	}

	public JSCouponTree(Activity activity) {
		mAct = activity;
	}

	/**
	 * 获得书单列表
	 */
	@SuppressWarnings("unchecked")
	public String getBookList() {
		String bookList = "";
		// Runs before the saved list is read, so the read below sees the pruned data.
		ReadEndManager.getInstance().removeExpiredReadEnds(
				ReaderApplication.getReaderApplication());
		// The saved list is keyed by the logged-in user's id.
		String book_read_end = ReaderSettings
				.getDontReadEndBook(ReaderApplication.getReaderApplication(), LoginManager.Companion.getLoginUser()
						.getUserId());
		List<ReadEndBean> books = GsonUtils.fromJsonList(book_read_end,
				ReadEndBean.class);
		JSONObject bookObj = new JSONObject();
		try {
			int num = 0;
			JSONArray booksArry = new JSONArray();
			if (books != null && books.size() > 0) {

				// The loop does not stop at three; later entries are just skipped, with no lookup
				// or status update.
				for (int i = 0; i < books.size(); i++) {
					if (num < 3) { // 不能超过三本书

						Mark mark = MarkDbHandler.getInstance().getMark(books.get(i).getBookId(),true);
						if (mark != null) {
							ReadEndBean book = books.get(i);
							book = ReadEndManager.getInstance()
									.updateReadEndStatus(mark, book);
							if (!book.isReadEnd()) {
								JSONObject jb = new JSONObject();
								jb.put("id", mark.getBookId());
								jb.put("title", mark.getBookShortName());
								jb.put("author", mark.getAuthor());
								jb.put("coverBigUrl", mark.getImageURI());
								jb.put(
										"finallyReadTime",
										DateTimeUtils.formatTimeAgo(book
												.getFinallyReadTime()));
								booksArry.put(jb);
								num++;
								// Collects the chosen ids as "123;456;" so that the shelf pass can
								// skip them.
								bookList = bookList + mark.getBookId() + ";";
							}
						}
					}
				}
			}

			// The whole list is saved back, including entries past the first three and those
			// without a mark.
			String d_rbook = GsonUtils.toJson(books);
			ReaderSettings.setDontReadEndBook(ReaderApplication.getReaderApplication(), LoginManager.Companion.getLoginUser().getUserId(), d_rbook);

			String nolimitIds = CommonConfig.getInternalBookIds(ReaderApplication.getReaderApplication());
			// Fills the remaining slots from the bookshelf only when the read-end pass chose fewer
			// than three.
			if(num < 3) {
				List<Mark> bookshelf = MarkDbHandler.getInstance().getAllMarks();
				long currentTime = System.currentTimeMillis();
				if(bookshelf != null && bookshelf.size() > 0) {
					for(int i = 0; i < bookshelf.size(); i++) {
						if(num < 3) { // 不能超过三本书
							Mark mark = bookshelf.get(i);
							// 按完整书号匹配已加入的书
							if((";" + bookList).indexOf(";" + mark.getBookId() + ";") != -1) {
								continue;
							}
							if(mark.getType() != 2 && mark.getType() != 3) {
								continue;
							}
							if(nolimitIds.indexOf(mark.getBookId() + "") != -1){
								continue;
							}
							float read_percent = 0;
							try {
								if (mark.getPercentStr() != null && !"未读".equals(mark.getPercentStr())) {
									String percent_str = mark.getPercentStr();
									// "45.5%" becomes 45.5. A string without "%" throws, is caught
									// and leaves 0, so after that only the age check can drop the
									// book.
									percent_str = percent_str.substring(0, percent_str.indexOf("%"));
									read_percent = new Float(percent_str).floatValue();
								}
							} catch (Exception e) {
								Log.e("数据转换异常——》","书架列表阅读进度百分比转换异常");
						 	}
							// Counts whole days by integer division: 89.9 days gives 89 and the
							// book is kept, while 90 days or more is skipped.
							if ((currentTime - mark.getOperateTime()) / (24 * 60 * 60 * 1000) >= 90) { // 最近90天未读
								continue;
							}
							if(read_percent > 98) { // 阅读进度超过98%
								continue;
							}
							JSONObject jb = new JSONObject();
							jb.put("id", mark.getBookId());
							jb.put("title", mark.getBookShortName());
							jb.put("author", mark.getAuthor());
							jb.put("coverBigUrl", mark.getImageURI());
							jb.put("finallyReadTime", DateTimeUtils.formatTimeAgo(mark.getOperateTime()));
							booksArry.put(jb);
							num++;
						}else{
							// Stops the shelf pass once three books are listed.
							break;
						}
					}
				}
			}
			bookObj.put("list", booksArry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bookObj.toString();
	}

	public void isPick(String isPropagate) {
		// "2" and "1" set pickFrom to that source and add one to the stored pick count; any other
		// value, including null, changes nothing.
		if (isPropagate != null && "2".equals(isPropagate)) {
			ChannelConfig.AppSettings.pickFrom = 2;
			int num = ChannelConfig.AppSettings.getPickCount(ReaderApplication.getReaderApplication());
			ChannelConfig.AppSettings.setPickCount(ReaderApplication.getReaderApplication(), ++num);
		}
		if (isPropagate != null && "1".equals(isPropagate)) {
			ChannelConfig.AppSettings.pickFrom = 1;
			int num = ChannelConfig.AppSettings.getPickCount(ReaderApplication.getReaderApplication());
			ChannelConfig.AppSettings.setPickCount(ReaderApplication.getReaderApplication(), ++num);
		}
	}

	private void initLastRead(List<Mark> bookshelf) {
		
	}

	/**
	 * 获得活动参数数据
	 */
	public String treeParam() {
		TreeBean treeBean = TokenTreeController.getInstance().getTreeBean();
		JSONObject treeObj = new JSONObject();
		// With no tree bean the page gets "{}".
		if (treeBean != null) {
			try {
				treeObj.put("isLogin", treeBean.isLogin());
				treeObj.put("treeLevel", treeBean.getTreeLevel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return treeObj.toString();
	}

	/**
	 * 点击书籍后打开该书
	 */
	public void onClickBook(String postion) {
		// The argument is passed to getMark as the key; if no mark is found, nothing opens.
		Mark mark = MarkDbHandler.getInstance().getMark(postion);
		if (mark != null) {
			Intent intent = new Intent();
			intent.putExtra("com.qq.reader.mark", mark);
			IntentRouter.route(intent, mAct);
		}
	}

}
