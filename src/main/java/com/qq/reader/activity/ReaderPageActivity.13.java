package com.qq.reader.activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.bookhandle.buy.model.BuyResult;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.monitor.MonitorReporter;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.cservice.onlineread.AutoPaySetting;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.bookchapter.ChapterParser;
import com.qq.reader.module.readendpage.ReadEndComponent;
import com.qq.reader.module.readendpage.ReaderEndPager;
import com.qq.reader.module.readerpagetask.ReaderPageTaskManager;
import com.qq.reader.module.readpage.CloudMarkSyncManager;
import com.qq.reader.module.readpage.NightModeSync;
import com.qq.reader.module.readpage.PageBottomAdv;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.module.readpage.ReadTimeReporter;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.fileparse.BookFile;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.view.BookmarkView;
import com.qq.reader.readengine.view.FlipContainerLayout;
import com.qq.reader.readengine.view.FullscreenView;
import com.qq.reader.readengine.view.HelpScrollLayout;
import com.qq.reader.readengine.view.PageOverlayView;
import com.qq.reader.readengine.view.menu.ReaderMenuHelper;
import com.qq.reader.view.ConfirmDialog;
import com.qq.reader.view.DismissCallbackListener;
import com.qq.reader.view.LoginLoadingDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.ReaderPopupDialog;
import com.qq.reader.view.ReaderSettingDialog;
import com.qq.reader.view.SearchDialog;
import com.tencent.mars.xlog.Log;

public class ReaderPageActivity extends ReaderBaseActivity {

	private HelpScrollLayout helpScrollLayout;

	public boolean pendingChapterJump;
	
	private LoginLoadingDialog chapterDownloadDialog;

	private int errorCode;

	private boolean exitPending;
	private BookmarkView bookmarkView;
	private ReaderSettingDialog balanceDialog;
	private ReaderPopupDialog popupDialog;
	FullscreenView alertDialog;
	private ImageView imageView;
	private boolean skipSetText;
	
	public ReaderPageSwither pageSwitcher;

	private boolean activeViewPending;

	private boolean bookOpened;

	private SearchDialog authorityDialog;

	private ReaderDialog readerDialog;

	private Mark currentMark;

	private int bookType;

	private ReaderPageTaskManager readerPageTask;

	private PageBottomAdv pageBottomAdv;
	private Mark[] chapterMarks;

	private PageFooter pageFooter;

	private ReaderEndPager endPager;

	private CloudMarkSyncManager chapterHelper;

	private ConfirmDialog confirmDialog;

	private boolean needRefresh;

	private ReadEndComponent endPageTask;

	private ReadTimeReporter exchangeHandler;

	private long lastSessionTime;

	private int animMode;

	private boolean changePending;

	private volatile BookFile fileParser;

	IBook book;

	private PageOverlayView pageOverlayView;

	OnlineChapterLoader bookChapterHandler;

	private FlipContainerLayout flipContainer;

	OnlineProvider onlineReader;

	private ReaderMenuHelper menuHelper;

	int readMode;

	private int pageState;

	private boolean focusHandled;

	BroadcastReceiver broadcastReceiver;

	/**
	 * Rebuilds the cached pages before invalidating, so the redraw shows fresh content rather than
	 * stale bitmaps.
	 */
	private void refreshTopPage() {
		pageSwitcher.refreshPages();
		pageSwitcher.getTopPage().invalidate();
	}


	/**
	 * Footer type is 1 in double-page mode or for any bookType other than 0 or 1. It is 2 only for
	 * single-page books of type 0 or 1.
	 */
	public void updatePageType() {
		int type = 1;
		if (pageSwitcher.getTopPage().isDoublePageMode()) {
			type = 1;
		} else{
			if (bookType == 0 || bookType == 1){
				type = 2;
			}else{
				type = 1;
			}
		}
		pageFooter.setType(type);
	}
	
	/**
	 * Runs on window focus. The first time (no fileParser yet) it opens the book from the
	 * launching intent and shows the first page. Later calls only carry out a pending chapter
	 * jump.
	 */
	private void handleWindowFocus() {
		boolean orientationDefault = ReaderSettings.getOrientationType(getApplicationContext()) == 0;
		boolean doublePage = ReaderSettings.isDoublePage(getApplicationContext());
		int saveWidth = pageSwitcher.getTopPage().getWidth();
		int saveHeight = pageSwitcher.getTopPage().getHeight();
		// In default orientation with double-page enabled, each half is painted at half the view
		// width. For example, a 1080 px wide page gets a paint size of 540 x height.
		if (orientationDefault && doublePage){
			int displayWidth = saveWidth / 2; //分段
			pageSwitcher.getTopPage().getPagePaint().setPaintSize(displayWidth, saveHeight);
		}
		// A null fileParser means the book has not been loaded yet, so this branch runs only until
		// loadBookFromIntent sets it.
		if (fileParser == null) {
			loadBookFromIntent(false);
			updatePageType();
			// An epub that still needs downloading stops here. Text is not set and the mark is not
			// saved until the download finishes.
			if (currentMark != null && currentMark.epubNeedDownload()) {
				return;
			}
			if (null != book && book.getBookNetId() > 0 && endPager != null) {
				endPager.bindBook(book);
				endPager.show();
				
			}
			try {
				if (needRefresh) {
					if (changePending) {
						showFragmentDialog(400);
					} else {
						// skipSetText and bookOpened keep the text from being set twice when focus
						// returns more than once.
						if (!skipSetText && !bookOpened){
							pageSwitcher.setText(fileParser);
							if (currentMark != null && !currentMark.isGoHead()){
								pageSwitcher.getBookCore()
									.resetReadPosition();
							}
							pageSwitcher.getTopPage().getmPageCache().clearCache();
							if (pageSwitcher.getTopPage().isDoublePageMode()) {
								resizeTopPage();
							}
							bookOpened = true;
						}
						bookOpened = true;
						if (book != null) {
							sendBookIdMessage(book);
						}
					}
				} else {
					// A missing external storage overrides any earlier error code with 1006 before
					// the error dialog is shown.
					if (!SysDeviceUtils.isExternalStorageMounted())
						errorCode = 1006;
					 // Error 1008 only logs and shows no dialog. Every other code opens dialog 500
					 // with the code in "read_error_type".
					 if (errorCode == 1008){
						 Log.e("ReaderPage", "mark = null !!!");
					 }else{
						 Log.e("ReaderPage", "DIALOG_READ_FAILED3333333");
						 Bundle b = new Bundle();
						 b.putInt("read_error_type", errorCode);
						 showFragmentDialog(500, b);
					 }
				}
				// Falls back to the mark passed in the intent so addMark gets a value even when
				// loading did not set currentMark.
				if (currentMark == null){
					Intent intent = getIntent();
					currentMark = (Mark) intent.getParcelableExtra("com.qq.reader.mark");
				}

				MarkDbHandler.getInstance().addMark(currentMark, true);
			} catch (Exception e1) {
				Log.printErrStackTrace("ReaderPageActivity", e1, null, null);
				Log.e("onWindowFocusChanged", "error", e1);
				needRefresh = false;
				errorCode = 1005;
				Bundle b = new Bundle();
				b.putInt("read_error_type", errorCode);
				Log.e("ReaderPage", "DIALOG_READ_FAILED222222");
				showFragmentDialog(500, b);
			}
		} else {
			if (fileParser.isInvalid()) {
				return;
			}
			// The jump waits until the page controller reports status 999. pendingChapterJump is
			// cleared only after that, so an earlier focus change leaves it pending.
			if (pendingChapterJump
					&& pageSwitcher.getBookCore().getPageController().getStatus() == 999) {
				ChapterMarkInfo mark = pageSwitcher.getBookCore().getCurrentChapterMark();
				boolean shouldJump;
				// For online books (type 1), jumpToMarkIfNeeded decides whether to jump. Other
				// types always jump.
				if (bookType == 1){
					shouldJump = jumpToMarkIfNeeded(mark,mark);
				}else{ 
					shouldJump = true;
				}
				if (shouldJump)
					jumpToPosition(mark, false, false, false);
				pendingChapterJump = false;
			}

		}
	}

	/**
	 * Sends message 103 carrying the net book id as a string and an empty chapter id.
	 */
	private void sendBookIdMessage(IBook book) {
		Message m = Message.obtain();
		m.what = 103;
		Bundle b = new Bundle();
		String bookid = "" + book.getBookNetId();
		b.putString("VGMSG_BOOKID", bookid);
		b.putString("VGMSG_CHAPTERID", "");
		m.setData(b);
		pageSwitcher.dispatchMessage(m);
	}
	
	private void resizeTopPage() {
		int ww = pageSwitcher.getTopPage().getWidth();
		int hh = pageSwitcher.getTopPage().getHeight();
		pageSwitcher.getTopPage().setSize(ww, hh);

		// Only text files get their left and right page indexes reset after a resize.
		if (fileParser instanceof TextBookFile) {
			pageSwitcher.setCurrentIndexes(PageIndex.current_left, PageIndex.current_right);
		}
	}

	/**
	 * Only online books (bookType 1) with type 3, 4 or 5 can count as the last chapter. That is
	 * when the current chapter id is at or past the total chapter count. Local books always return
	 * false.
	 */
	private boolean isLastChapter(int type) {
		if (bookType == 0) {
			return false;
		} else if (bookType == 1) {
			switch (type) {
			case 3:
			case 4:
			case 5:
				Mark mark = onlineReader.getMark();
				if (mark.getCurChapterId() >= mark
						.getTotalChapterCount())
					return true;
			}
		}
		return false;
	}

	private void showEndPage(boolean b, boolean b1) {
		showEndPageWithBook(b,b1);
	}

	private void showEndPageWithBook(boolean isFinishedread, boolean isOnline) {

		openEndPage(book.getBookNetId(), book.getBookShortName(), isFinishedread, isOnline);
	}

	private void openEndPage(long bookId, String bookName, boolean isFinishedread, boolean isOnline) {

		showActiveView(false);

	}

	/**
	 * Fires at most once per arming, because activeViewPending is cleared before any work is done.
	 * It returns early if the book is not open.
	 */
	private void showActiveView(boolean isSingleChapter) {
		Log.d("showactiveview", "isSingleChapter " + isSingleChapter);
		if (!activeViewPending)
			return;
		
		if (null != endPageTask && !isEndPageVisible()){
			mHandler.sendEmptyMessage(200113);
		}
		
		activeViewPending = false;
		try {
			if (pageSwitcher == null || !pageSwitcher
					.getBookCore().isBookOpened())
				return;

			// Non-online books are treated as finished. Online books are finished only when their
			// mark says so.
			boolean isFinished = true;
			Mark mark = null;
			if (bookType == 1 && onlineReader != null) {
				mark = onlineReader.getMark();
				isFinished = mark != null && mark.isFinished();
			}

			Bundle data = new Bundle();
			// 判断是书末尾还是章节末尾
			if (!isSingleChapter) {
				pageSwitcher.resetPageState();
				endPager.setFinished(isFinished);
				flipContainer.reset();
				MonitorReporter.report(book.getBookNetId(),isFinished);
				endPager.setVisible(true);
				recordReadTime();
			} else {
				data.putString("KEY_JUMP_PAGENAME",
						"bookclubchapter");
				data.putBoolean("active_reply_layout", true);
				data.putBoolean("active_reply_layout", true);
				data.putString("LOCAL_STORE_IN_TITLE",
						book.getBookShortName());
				data.putString("PARA_TYPE_BOOK_TITLE",
						book.getBookShortName());
				data.putLong("URL_BUILD_PERE_BOOK_ID",
						book.getBookNetId());
				if (bookType == 1 && mark != null)
					data.putInt("URL_BUILD_PERE_CHAPTER_ID",
							onlineReader.getMark().getCurChapterId());

				data.putBoolean("LOCAL_STORE_KEY_IS_FINISH",
						isFinished);
				data.putInt("function_type", 0);
				data.putLong("URL_BUILD_PERE_CHAPTER_UUID",
						getChapterUuid(onlineReader
								.getMark().getCurChapterId()));
				// batDownloadShown is set before navigating, like in the startActivity overrides
				// below.
				try {
					batDownloadShown = true;
					ARouter.getInstance().build("/bookStore/endPage")
							.with(data).withTransition(R.anim.slide_in_right, R.anim.slide_out_left).withFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK).navigation(ReaderPageActivity.this ,
									1002);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.printErrStackTrace("ReaderPageActivity", e, null, null);
		}
	}

	/**
	 * Every outgoing start sets the static batDownloadShown flag, which is shared by all instances
	 * of this activity. activityStarted is set only after super returns, so it stays false if the
	 * start throws.
	 */
	@Override
	public void startActivity(Intent i) {
		batDownloadShown = true;
		super.startActivity(i);
		activityStarted = true;
	}

	@Override
	public void startActivity(Intent i, int requestCode, int requestId) {
		batDownloadShown = true;
		super.startActivity(i, requestCode, requestId);
		activityStarted = true;
	}

	@Override
	public void startActivityForResult(Intent i, int i1) {
		batDownloadShown = true;
		super.startActivityForResult(i, i1);
	}

	/**
	 * The requested orientation value is also stored into ReaderSettings.maxFontSizeLevel.
	 */
	private void setOrientation(int orientation) {
		ReaderSettings.maxFontSizeLevel = orientation;
		setRequestedOrientation(orientation);
	}

	private boolean isDocumentLoaded() {
		return fileParser != null;
	}

	/**
	 * Closes overlays that are tied to the old layout. onConfigurationChanged then drops these
	 * references so they get rebuilt.
	 */
	private void dismissDialogs() {
		if (popupDialog != null && popupDialog.isShowing())
			popupDialog.cancel();

		if (bookmarkView != null && bookmarkView.getVisibility() == View.VISIBLE)
			bookmarkView.clearBookmark();

		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		dismissDialogs();
		// 重新应用当前模式
		if (DialogHelper.isNightModeActive()) {
			NightModeSync.applySystemNightMode(this);
		}
		try {
			bookmarkView = null;
			popupDialog = null;
			if (null != alertDialog) {
				if (alertDialog.isShowing())
					alertDialog.dismiss();
				alertDialog = null;
			}
		} catch (Exception e) {
			Log.printErrStackTrace("ReaderPageActivity", e, null, null);
			Log.e("onConfigurationChanged", "error", e);
			needRefresh = false;
			errorCode = 1009;
			Bundle b = new Bundle();
			b.putInt("read_error_type", errorCode);
			showFragmentDialog(500, b);
		}

		hideMenus();
		// Landscape width is padded by the status bar, and by the navigation bar when there is
		// one. For example, 1920 + 126 + 72 = 2118.
		int rightdiff = getResources().getDisplayMetrics().widthPixels;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (SysDeviceUtils.hasNavigationBar(this)) {
				rightdiff = rightdiff
						+ SysDeviceUtils.getNavigationBarHeight(this)
						+ SysDeviceUtils.getStatusBarHeight(this);
			} else {
				rightdiff = rightdiff + SysDeviceUtils.getStatusBarHeight(this);
			}
		}
		flipContainer.setRightSize(rightdiff);
		final Configuration iNewConfig = newConfig;
		// The config is applied in two hops, first a decor-view post and then a handler post. This
		// lets the end pages see it only after the new layout pass.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				postConfigChange(iNewConfig);
			}
		});
		View viewL = (View) findViewById(R.id.reader_page_layer_land);
		View viewP = (View) findViewById(R.id.reader_page_layer);
		
		pageSwitcher.getTopPage().resetLayout();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			viewL.setVisibility(View.VISIBLE);
			viewP.setVisibility(View.GONE);
			pageSwitcher.getTopPage().setLandscape(false);
		} else {
			viewL.setVisibility(View.GONE);
			viewP.setVisibility(View.VISIBLE);
			pageSwitcher.getTopPage().setLandscape(true);
		}
		int pagestatus = pageSwitcher
				.getBookCore().getPageController().getStatus();
		Log.d("ReaderPageDownload", "MESSAGE_CHAPTERS_DOWNLOAD_OK pageStatus " + pagestatus);
		// An online chapter that is not in status 999 or 1000 is fetched again for the new layout.
		// Otherwise the current pages are only redrawn.
		if (null != onlineReader
				&& onlineReader.getMark() != null
				&& pagestatus != 999
				&& pagestatus != 1000) {
			readOnlineChapter(onlineReader.getMark(), onlineReader.getMark().getFetchChapterId());
		} else if (pageSwitcher != null) {
			pageSwitcher.refreshPages();
			pageSwitcher.getTopPage().invalidate();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Queues applyConfiguration on the activity handler so it runs after any messages already
	 * pending.
	 */
	private void postConfigChange(final Configuration iNewConfig) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				applyConfiguration(iNewConfig);
			}
		});
	}

	private void applyConfiguration(Configuration iNewConfig) {
		if (endPager != null)
			endPager.onConfigurationChanged(iNewConfig);
		if (endPageTask != null)
			endPageTask.onConfigurationChanged(iNewConfig);
	}

	/**
	 * Created lazily once and reused. Its listeners are attached only at creation.
	 */
	public ReaderSettingDialog getSettingsDialog() {
		if (balanceDialog == null) {
			balanceDialog = new ReaderSettingDialog(this, onlineReader, bookChapterHandler);

			balanceDialog.setOnDismissListener(new DismissCallbackListener() {
				@Override
				public DialogHelper getDismissTarget() {
					return balanceDialog.getNightModeUtil();
				}

				@Override
				public void onDismiss(DialogInterface dialog) {
					super.onDismiss(dialog);
					// A negative protect time means the screen is kept on, so the pending
					// screen-off message 1245 is dropped.
					if (ScreenBrightnessUtils.getScreenProtectMillis(getApplicationContext(), false) < 0) {
						ScreenBrightnessUtils.setKeepScreenOn(getWindow(),
								true);
						mHandler.removeMessages(1245);
					} else {
						refreshScreenState();
					}
					boolean fullScreen = CommonConfig.getReadFullScreen();
					boolean navVisible = ReaderSettings.isShowNavigation(getApplicationContext());
					// With the navigation bar shown, the style is reapplied after 500 ms, giving
					// the bars time to settle.
					if (fullScreen && navVisible) {
						mHandler.postDelayed(new Runnable() {
							public void run() {
								reapplyStyle();
							}
						}, 500);
					} else if (fullScreen && !navVisible) {
						int style = CommonConfig.getStyle();
						pageSwitcher.applyStyle(style);
					}
					
					int newAnimMode = CommonConfig.getAnimMode();
					// The page animation is reset only when the configured mode has actually
					// changed.
					if (newAnimMode != animMode){
						animMode = newAnimMode;
						pageSwitcher.setViewMode(ReaderSettings.getPageAnimType(getApplicationContext()));
					}
				}

				private void reapplyStyle() {
					int style = CommonConfig.getStyle();
					pageSwitcher.applyStyle(style);
				}
			});
			balanceDialog.setLineSpacingListener(new ReaderSettingDialog.LineSpacingListener() {

				@Override
				public void onLineSpacingChanged(int spacing) {
					// The spacing change is handed to the handler as message 1216 with the spacing
					// in arg1.
					Message msg = new Message();
					msg.what = 1216;
					msg.arg1 = spacing;
					mHandler.sendMessage(msg);
				}

			});
		}
		return balanceDialog;
	}

	/**
	 * Returns true and finishes when there is no parser or the book is not open. Otherwise it
	 * returns false.
	 */
	public boolean finishIfNoBook() {
		if (fileParser != null && pageSwitcher.getBookCore()
						.isBookOpened()) {
			return false;
		}
		finish();
		return true;
	}

	public void onPayOrDownloadDone(int authorMessageCode, String downloadUrl) {
		// Code 1 needs a non-blank download URL. It reloads through the online reader if there is
		// one, and otherwise downloads currentMark.
		if (authorMessageCode == 1 && downloadUrl != null && downloadUrl.trim().length() > 0) {
			if (onlineReader != null) {
				Mark mark = onlineReader.getMark();
				mark.setDownloadUrl(downloadUrl);
				MarkDbHandler.getInstance().updateMark(mark);
				reloadMark(mark);
			} else {
				startDownloadTask(currentMark);
			}
		} else if (authorMessageCode == 2) {
			Mark mark = onlineReader.getMark();
			if (mark != null) {
				Log.i("autopay",
						"onPayDone  tag.getCouponId()=" + mark.getCouponId());
				Log.i("autopay",
						"onPayDone  tag.getCouponType()="
								+ mark.getCouponType());

				// Coupon type 2 stores the auto-pay choice as auto-coupon. Type 1 stores nothing.
				// All other types store it as auto-pay.
				if (mark.getCouponType() == 2) {
					mark.setAutoCoupon(AutoPaySetting.autoPay);
					Log.i("autopay", "onPayDone  tag.setAutoCoupon="
							+ AutoPaySetting.autoPay);
				} else if (mark.getCouponType() != 1) {
					mark.setAutoPay(AutoPaySetting.autoPay);
					Log.i("autopay", "onPayDone  tag.setAutoPay="
							+ AutoPaySetting.autoPay);
				}
			}
		}
	}

	private void updatePageState(int pageStatus,int chapterId,
			String fileName, int errorCode, String payUrl, String chapterName,
			PageIndex currentIndex, String displayName,
			ReadOnline.ReadOnlineResult readResult) {
		ReadPageController controller = pageSwitcher.getBookCore()
				.getPageController();
		controller.getPageInfo().setExtraName(chapterName);
		controller.getPageInfo().setExtraUrl(payUrl);
		controller.getPageInfo().setReadResult(readResult);
		// Each status sets the core page status when the page can turn: 1003/1009 give 4, 1004
		// gives 1, 1005 gives 2, and 1006 gives 5.
		switch (pageStatus) {
		case 999:
			controller
					.setStatus(pageStatus);
			controller.refresh();
			break;
		case 1000:
		case 1001:
			// Error 10000 keeps the existing chapter info and only updates the index and name.
			if (errorCode == 10000){
				controller.getPageInfo().setPageIndex(
						currentIndex);
				if (displayName != null && displayName.length() > 0)
					controller.getPageInfo().setDisplayName(displayName);
				
			}else{
			OnlineChapter chapterinfo = (OnlineChapter) book
					.getMulitFile().getChapterInfo(chapterId);
			controller.getPageInfo().setPageIndex(
					currentIndex);
			if (chapterId != 0)
				controller.getPageInfo().setChapterIndex(chapterId);
			if (displayName != null && displayName.length() > 0)
				controller.getPageInfo().setDisplayName(displayName);
			else {
				if (chapterinfo != null)
				controller.getPageInfo().setDisplayName(
										chapterinfo.getChapterName());
				else
				controller.getPageInfo().setDisplayName(
								CommonUtility.formatStringById(
										R.string.chapter_index,
										Integer.valueOf(chapterId)));
			}}
			controller.setStatus(pageStatus);
			break;
		case 1003:
		case 1009:
			controller.getPageInfo().setChapterName(fileName);
			controller.getPageInfo().setErrCode(errorCode);
			if (displayName != null && displayName.length() > 0)
				controller.getPageInfo().setDisplayName(displayName);

			controller.setStatus(pageStatus);
			if (pageSwitcher.getTopPage().isPageTurnable())
				pageSwitcher.getBookCore()
						.setPageStatus(4);
			reportEvent("event_XB300");
			if (pageStatus == 1003) {
				if (controller.getPageInfo()
						.hasPayTip())
					reportEvent("event_XB301");
				else
					reportEvent("event_XB303");
			} else if (pageStatus == 1009) {
				reportEvent("event_XB305");
			}
			break;
		case 1004:
			// 1004 resets the page info first, so fields from the previous status do not carry
			// over.
			controller.resetPageInfo();
			controller.getPageInfo().setPageIndex(
					currentIndex);
			controller.getPageInfo().setChapterIndex(chapterId);
			controller.getPageInfo().setDisplayName(displayName);

			controller
					.setStatus(pageStatus);
			if (pageSwitcher.getTopPage().isPageTurnable())
				pageSwitcher.getBookCore()
						.setPageStatus(1);
			break;
		case 1005:
			controller.getPageInfo().setPageIndex(
					currentIndex);
			controller
					.setStatus(pageStatus);
			if (pageSwitcher.getTopPage().isPageTurnable())
				pageSwitcher.getBookCore()
						.setPageStatus(2);
			break;
		case 1006:
			controller.getPageInfo().setPageIndex(
					currentIndex);
			controller
					.setStatus(pageStatus);
			if (pageSwitcher.getTopPage().isPageTurnable())
				pageSwitcher.getBookCore()
						.setPageStatus(5);
			break;
		default:
			break;
		}
	}

	public void onBuyResult(BuyResult result) {
		if (onlineReader != null) {
			Mark mark = onlineReader.getMark();
			mark.setDownloadUrl(result.getDownloadUrl());
			MarkDbHandler.getInstance().updateMark(mark);
			reloadMark(mark);
		} else if (bookType == 0) {
			startDownloadTask(currentMark);
		}
	}
		

	/**
	 * The dialog is created once. Cancelling it also cancels the chapter loader.
	 */
	private void showMusicFeedLoading() {
		if (chapterDownloadDialog == null){
			chapterDownloadDialog = new LoginLoadingDialog(this);
			chapterDownloadDialog.setCancelable(true);
			chapterDownloadDialog.setMessage(getResources().getString(R.string.get_book_music_feed_loading));
			chapterDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					//在这里取消异步任务
					if (bookChapterHandler != null)
						bookChapterHandler.cancel();
				}

			});
		}
		if (!chapterDownloadDialog.isShowing()){
		chapterDownloadDialog.show();}
	}
	
	/**
	 * Returns true only when a visible dialog was cancelled.
	 */
	private boolean cancelMusicFeedLoading(){
		try {
			if (chapterDownloadDialog != null && chapterDownloadDialog.isShowing()) {
				chapterDownloadDialog.cancel();
				return true;
			}
			} catch (Exception e) {
				Log.printErrStackTrace("ReaderPageActivity", e, null, null);
			}
		return false;
		}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls, such as the mark fallback on focus,
		// read the new extras.
		setIntent(intent);
	}

	/**
	 * Assumes chapterMarks are ordered by start point. It returns the chapter containing pagePos,
	 * or "" when there are no marks or the first mark's description is "首页". For example, with
	 * starts 0, 100 and 200, pos 150 gives mark 1 and pos 200 gives mark 2.
	 */
	private String getChapterDescAt(long pagePos) {
		if (chapterMarks == null || chapterMarks.length <= 0)
			return "";
		if(chapterMarks[0].getDescriptionStr().equalsIgnoreCase("首页")){
			return "";
		}
		String result = "";
		for (int i = 1; i < chapterMarks.length; i++) {
			
			if (pagePos < chapterMarks[i].getStartPoint())
				{result = chapterMarks[i - 1].getDescriptionStr();
			break;}
			if (pagePos == chapterMarks[i].getStartPoint())
				{result = chapterMarks[i].getDescriptionStr();
			break;}
		}
		// Positions past the last start point belong to the last chapter.
		if(result.equalsIgnoreCase(""))
			if (pagePos > chapterMarks[chapterMarks.length - 1].getStartPoint())
				result = chapterMarks[chapterMarks.length - 1].getDescriptionStr();
		return result;
	}

	/**
	 * Online books post message 2001 after 500 ms. Local books use cached marks when present.
	 * Otherwise they parse the file and post 2001 on parse status 300.
	 */
	private synchronized void initChapterList(final Object callback) {
		Log.d("chapterId", "initChapterList excute");
		if (bookType == 1)
		{
			mHandler.sendMessageDelayed(mHandler.obtainMessage(
					2001, callback), 500);
			Log.d("chapterId", "initChapterList excute mHandler mReadType TYPE_ONLINE");
		}
		else if (bookType == 0)
		{
			chapterMarks = MarkDbHandler.getInstance().getChapterMarks(book.getBookPath());
			if (chapterMarks != null) {
				Log.d("localBookInput", "mChapterMarks is not null");
				ChapterParser.getInstance().setChapterMarks(chapterMarks);
				chapterHelper.setMarks(chapterMarks);
				mHandler.obtainMessage(2001, callback).sendToTarget();
				Log.d("chapterId", "initChapterList excute mHandler mReadType TYPE_ONLINE");
			} else {
				Log.d("localBookInput", "mChapterMarks is null");
				ChapterParser.ParseListener listener = new ChapterParser.ParseListener() {
					@Override
					public void onStatus(int status, Mark mark) {
						if (status == 300) {
							chapterMarks = ChapterParser.getInstance().getChapterMarks();
							chapterHelper.setMarks(chapterMarks);
							mHandler.obtainMessage(2001, callback).sendToTarget();
						}
					}
				};
				ChapterParser.getInstance().setParseListener(listener);
				boolean flag = false;
				if (bookType == 0 && book != null){
					String path = book.getBookPath();
					// Books under "/Download/Books/" are parsed with the flag set.
					if (path != null && path.indexOf("/Download/Books/")!= -1){
						flag = true;
					}
				}
				// No second parse is started while one is already running.
				if (!ChapterParser.getInstance().isParsing() && book != null)
					ChapterParser.getInstance().startParse(book.getEncoding(), book.getBookPath(), book.getBookName(), flag);
			}
		}
	}

	private void loadChapterData(Object callback) {
		chapterHelper.loadChapterData(pageSwitcher.getBookCore(),
				book, callback);
	}

	/**
	 * Saving runs on the reader task queue, off the UI thread.
	 */
	private void saveMarkAsync(final Object handler) {
		ReaderDBTask dbTask = new ReaderDBTask() {
			@Override
			public void run() {
				super.run();
				chapterHelper.saveChapterData(pageSwitcher.getBookCore(),
						book, handler);
			}
		};
		ReaderTaskManager.getInstance().addTask(dbTask);
	}

	private int[] getChapterPages(long chapterid, boolean isBuyed) {
		int[] result = new int[]{1,-1};
		return chapterHelper.getChapterPages(
				pageSwitcher.getBookCore(), book, chapterid, isBuyed);
	}

	private long getChapterOffset(int index,int chapterId) {
		return chapterHelper.getChapterOffset(
				pageSwitcher.getBookCore(), book, index,chapterId);
	}

	public static boolean batDownloadShown;
	private boolean activityStarted;

}
