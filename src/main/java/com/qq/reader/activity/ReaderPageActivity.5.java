package com.qq.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import com.qq.reader.adv.AdLogicManager;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.bookhandle.db.handle.DbWriter;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.online.PayPageAdv;
import com.qq.reader.bookhandle.util.IntentDispatcher;
import com.qq.reader.common.bookmark.ChapterInfo;
import com.qq.reader.common.inkscreen.InkScreenConfig;
import com.qq.reader.common.inkscreen.InkScreenDialog;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.NoopUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.cservice.cloud.CloudNoteSyncHelper;
import com.qq.reader.cservice.cloud.CloudNoteSyncResult;
import com.qq.reader.cservice.cloud.NoteSyncListener;
import com.qq.reader.cservice.cloud.NoteSyncManager;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.cservice.onlineread.ReadCallback;
import com.qq.reader.module.bookchapter.task.BookChapterTask;
import com.qq.reader.module.readday.ReadDayManager;
import com.qq.reader.module.readerpagetask.ReaderPageTaskManager;
import com.qq.reader.module.readpage.CloudMarkSyncManager;
import com.qq.reader.module.readpage.PageBottomAdv;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.PageTextCallback;
import com.qq.reader.module.readpage.ReadTimeReporter;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.flags.ReaderFlags;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderReportPrefs;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.readengine.view.BaseReadDialog;
import com.qq.reader.readengine.view.JumpDialog;
import com.qq.reader.readengine.view.NoteEditDialog;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.view.AuthorityDialog;
import com.qq.reader.view.ConfirmDialog;
import com.qq.reader.view.PopupMenuDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.popup.PopupDialogManager;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.adsdk.settings.AdSettings;
import java.util.Calendar;

/**
 * 阅读页面.
 */
public class ReaderPageActivity extends ReaderBaseActivity
{
	private static final String TAG = "ReaderPageActivity";

	private static final String LOG_TAG = "ReaderPage";

	public  static boolean isLightStatusBar	 = ReaderSettings.getIsGestureNav();
	public	static boolean fontPluginLaunching;
	private ReaderPageTaskManager readerPageTask;
	boolean topPageDelayed;

	public ReaderPageSwither pageSwitcher;

	private CloudMarkSyncManager chapterHelper;

	// 底部页脚
	private PageFooter pageFooter;

	// 书籍信息
	private Mark currentMark;
	private long bookId;
	IBook book;
	private String bookKey;
	private	int		indexAt;
	private int lastPageIndex;
	private BroadcastReceiver actionReceiver;
	private IntentFilter intentFilter;
	volatile boolean inForeground;
	private boolean isPaused;
	private boolean returnedFromPause;
	private boolean pendingForceRestore;
	private boolean keepPageState;
	private boolean brightnessChanged;
	// 网络书籍工具集
	OnlineChapterLoader bookChapterHandler;
	
	// 时间上报
	private ReadTimeReporter exchangeHandler;
	OnlineProvider onlineReader;
	int pageCount = 0;
	private ReadCallback onlineReadListener;
	// 用于网络阅读下载使用的接口
	private BookChapterProvider chapterDownloader;
	
	private	long	lastSessionTime;

	private boolean addedToShelf = false;
	private int bookType = 0; // 0:本地书籍 1:在线书籍

	private PopupMenuDialog popupView = null;
	private boolean blackBarShown;
	private PageBottomAdv pageBottomAdv;

	private boolean bottomAdvVisible; //底部广告显示标记

	private BaseReadDialog baseReadDialog;
	private ReaderDialog readerDialog;
	private InkScreenDialog inkScreenDialog;
	private PopupDialogManager popupManager;
	private BookChapterTask bookChapterTask;
	private ConfirmDialog confirmDialog;
	private AuthorityDialog authorityDialog;
	private boolean activityStarted;
	private Mark[] markCache;
	private JumpDialog.JumpListener jumpListener;
	BroadcastReceiver readerReceiver;

	public void showKeyedInputDialog(String k, String v, final PageTextCallback cb){
		// Each call replaces inputDialog, so only the latest dialog is referenced. The key is
		// passed back unchanged together with the edited text.
		inputDialog = new NoteEditDialog(this);
		inputDialog.setNoteText(v);
		inputDialog.setSaveListener(new NoteEditDialog.NoteSaveListener(){
			@Override
			public void onSave(String newText){
				cb.onTextPair(k, newText);
			}
		});
		inputDialog.show();
	}
	/* 写笔记 */
	private NoteEditDialog inputDialog;
	public void showInputDialog(String v, final PageTextCallback cb)
	{
		inputDialog = new NoteEditDialog(this);
		inputDialog.setNoteText(v);
		inputDialog.setSaveListener(new NoteEditDialog.NoteSaveListener()
		{
			@Override
			public void onSave (String newText)
			{
				cb.onText(newText);
			}
		});
		inputDialog.show();
	}

    @Override
    public void showAuthorityDialog() {
        PermissionManager.getInstance().requestPermissions(this, PermissionManager.REQUIRED_PERMISSIONS);
    }

    @Override
	public boolean onSearchRequested()
	{
		// Search is consumed here and mapped to action event 1 rather than the system search.
		handleActionEvent(1);
		return true;
	}
	
	private JumpDialog	jumpDialog;
	private JumpDialog	getJumpDialog ()
	{
		if (jumpDialog == null) {
			int percentStr = ReaderResources.StringRes2.jump_text_local_percent;
			// The dialog is built once, from the intent's mark at first use, and reused after
			// that. Later changes to the intent mark do not reach it.
			Mark mark = (Mark) this.getIntent().getParcelableExtra("com.qq.reader.mark");
			jumpDialog = new JumpDialog(this, percentStr, bookType, mark.getBookId());
			jumpDialog.setJumpListener(jumpListener);
		}
		return jumpDialog;
	}
	
	private void updateMultiFileFlags(ReaderFlags appState)
	{
		appState.showing = false;
		appState.loaded = false;
		
		// showing is set only when the book is not on its first file, and loaded only when it is
		// not on its last. A book without a multi-file set leaves both false.
		if (book.getMulitFile() != null && !book.getMulitFile().isFirstFile())
			appState.showing = true;
		if (book.getMulitFile() != null && !book.getMulitFile().isLastFile())
			appState.loaded = true;
	}

    private int currentChapterId;
    private volatile BookContainer fileParser;

	/**
	 * 获取在线章节名称
	 *
	 * @param chapterId 章节Id
	 * @return String
	 */
	private String getOnlineChapterName(int chapterId) {
        Log.d(LOG_TAG, "getOnlineChapterName: chapterId = " + chapterId);
        // The chapter-change message and hiding the bottom ad happen only when the chapter id
        // differs from the last one seen. Repeated calls for the same chapter skip them.
        if (currentChapterId != chapterId) {
            currentChapterId = chapterId;
            Message msg = Message.obtain();
            msg.what = 10000514;
            pageSwitcher.handlePageMessage(msg);
            if (pageBottomAdv != null) {
            	pageBottomAdv.notifyAdHidden();
			}
        }
        updateBottomAdvShow();
        OnlineChapter onlineChapter = (OnlineChapter) book.getMulitFile().getChapterInfo(chapterId);
		if (onlineChapter != null) {
		    return onlineChapter.getChapterName();
        }
		// When no chapter info is loaded for this id, a generic indexed chapter title is returned
		// instead.
		return CommonUtility.formatStringById(ReaderResources.StringRes2.chapter_index,
                chapterId);
	}

    private void updateBottomAdvShow() {
        Log.d(LOG_TAG, "updateBottomAdvShow: " + bottomAdvVisible);
        // The stored flag is written only when it actually changes. This keeps every page turn
        // from triggering a new rule request or ad refresh.
        if (!bottomAdvVisible && AdLogicManager.getInstance().isAdClickable()) {
            if (!AdSettings.isReadBottomAd()) {
                AdSettings.setReadBottomAd(true);
                requestBottomAdConfig();
            }
        } else {
            if (AdSettings.isReadBottomAd()) {
                AdSettings.setReadBottomAd(false);
                refreshBottomAdv();
            }
        }
    }

    @Override
	public void onResume() {
        super.onResume();
        MonitorHelper.endResConsume(getLogTag());
		isPaused = false;
		brightnessChanged = false;
        ScreenBrightnessUtils.initBrightness(this);
        ScreenBrightnessUtils.applyBrightness(this);
		this.initReaderOnStart();
		StatisticsManager.getInstance().onEvent("event_reader", null, 2);
		blackBarShown = false;
		mHandler.sendEmptyMessageDelayed(1243, 100);
		ReadDayManager.getInstance().resumeReadTask();
		refreshNavState();
		scheduleReadDayTask();
		// The resume time is stored in bookId. onPause on Huawei devices subtracts it from the
		// current time to get the session duration, so this assignment must stay in onResume.
		long	v = System.currentTimeMillis();
		this.bookId = v;
		// The chapter list is refreshed only when the previous session began more than five
		// minutes (300,000 ms) ago. The first resume only records the time, and the stamp moves
		// forward only when a refresh happens.
		if (lastSessionTime > 0 && v - lastSessionTime > 5 * 60 * 1000)
		{
			lastSessionTime = v;
			// 距上次刷新超过五分钟时刷新目录
			if (bookChapterHandler != null)
				bookChapterHandler.refreshChapterList(mHandler);
		}
		else if (lastSessionTime <= 0)
			lastSessionTime = v;
		
		this.isPaused = false;
		fontPluginLaunching = false;

		// A pending forced restore takes priority over keepPageState and is consumed once.
		if(pendingForceRestore){
			restorePageState(true);
			pendingForceRestore = false;
		}else{
			restorePageState(keepPageState);
		}

		updateInkScreenCount();

		if (RomUtils.isHuawei() && Build.VERSION.SDK_INT <= 28) {
			ActivityUtils.setStatusBarLight(getWindow(), isLightStatusBar);
		}

        NoteSyncManager.getInstance().setListener(
                new NoteSyncListener() {
                    @Override
                    public void onSyncResult(final CloudNoteSyncResult result) {
                        // Sync results are forwarded to the UI thread before conflicts are
                        // checked.
                        runOnUiThread(() -> resolveConflicts(result));
                    }

                    private static void refreshChapter(ReaderPageActivity act, ChapterInfo c) {
                        act.initChapterList(c);
                    }

                    private void resolveConflicts(final CloudNoteSyncResult result) {
                        CloudNoteSyncHelper.checkConflicts(
                                chapter -> refreshChapter(ReaderPageActivity.this, chapter),
                                ReaderPageActivity.this, result);
                    }
                });

        // This runs last so that it sees the page state after restorePageState. It does nothing
        // while the delayed start refresh from onStart is still pending.
        prepareTopPageIfReady();
	}

	public void requestBottomAdConfig(){
        long positionId = 0;
        // Orientation type 0 uses ad position 60, and any other type uses 59.
        if (ReaderSettings.getOrientationType(getApplicationContext()) == 0) {
            positionId = 60L;
        } else {
            positionId = 59L;
        }
        final long finalPositionId = positionId;
        AdRuleLoader.loadRule(positionId, new AdRuleCallback() {
            @Override
            public void onSuccess(AdBusinessRule rule) {
                if (rule != null && AdLogicManager.getInstance().isAdClickable()) {
                    AdSettings.setReadBottomAd(true);
                    if (pageBottomAdv != null) {
                        // The refresh is posted to mHandler instead of being called directly
                        // inside the loader callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshBottomAdv();
                            }
                        });
                        pageBottomAdv.setDurationTime(rule.getDisplayTime());
                        pageBottomAdv.setPositionId(finalPositionId);
                    }
                } else {
                    // A null rule, or ads not being clickable, switches the bottom ad off and
                    // still refreshes the view so the ad is removed.
                    AdSettings.setReadBottomAd(false);
                    if (pageBottomAdv != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshBottomAdv();
                            }
                        });
                    }
                }
            }
        });
    }

    private void updateInkScreenCount() {
        int readPageLaunchCount = InkScreenConfig.getReadPageLaunchCount();
        readPageLaunchCount++;
        InkScreenConfig.setReadPageLaunchCount(readPageLaunchCount);
    }

    private void scheduleReadDayTask() {
        // Nothing is scheduled once today already counts as a read day.
        if (ReadDayManager.getInstance().isReadDay(this)) {
            return;
        }
        long readDayTime = ReadDayManager.getInstance().getReadDayTime(this);
        // A zero time means no target is known, so no request is scheduled.
        if (readDayTime == 0) {
            return;
        }
        ReadDayManager.ReadDayListener readDayRequestListener =
                new ReadDayManager.ReadDayListener() {
                    @Override
                    public void onReadDayResult(boolean isReadDay, String str, String str2) {
                        if (ReaderPageActivity.this == null) {
                            return;
                        }
                        if (isReadDay) {
                            refreshReadDay();
                            Intent intent = new Intent();
                            intent.setAction(ReadEngineConfig.NEW_TIP_KEY);
                            getApplicationContext().sendBroadcast(intent,
                                    CommonConstant.BROADCAST_PERMISSION);
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                };
        // 距目标时间不足五小时或刚过去十秒内时，按不同延迟发起请求
        long time = readDayTime - System.currentTimeMillis();
        long delay = 0L;
        // When the target time is less than five hours away, the request waits five hours and ten
        // seconds, so it fires just after the target. For example, a target 2 hours ahead still
        // gives a delay of 18,010,000 ms. If the target passed less than ten seconds ago, the
        // delay is 10 s. Any other gap, including a target far ahead or long past, keeps the delay
        // at 0.
        if (time > 0L && time < 5 * 60 * 60 * 1000) {
            delay = 5 * 60 * 60 * 1000 + 10 * 1000;
        } else if (time > -10 * 1000 && time <= 0L) {
            delay = 10 * 1000;
        }

        ReadDayManager.getInstance().requestReadDayDelay(getApplicationContext(),
                readDayRequestListener, delay);
    }

	private boolean isAuthorityPassed() {
        // With no authority dialog showing, the check counts as passed.
        if (authorityDialog != null && authorityDialog.isShowing()) {
            return authorityDialog.isPassed();
        }
        return true;
    }

    private void initReaderOnStart() {
        pageFooter.startListen();
        if (CommonConfig.isNightMode) {
            ScreenBrightnessUtils.setButtonBrightness(this, false);
        }
        if (null != onlineReader) {
            onlineReader.setListener(getOnlineReadListener());
        }
        Mark mark = (Mark) this.getIntent().getParcelableExtra("com.qq.reader.mark");
        String bookPath = mark != null ? mark.getBookPath() : null;
        if (bookPath != null && mark.isHardCoverBook()) {
            this.setOrientation(1);
        } else {
            setRequestedOrientation(ReaderSettings.maxFontSizeLevel);
        }
        // This registration is paired with unregisterReceiver in onPause.
        registerReceiver(actionReceiver, intentFilter);
        try {
            // A negative screen-protect time means the screen stays on with no timeout, so the
            // pending timeout message 1245 is dropped.
            if (ScreenBrightnessUtils.getScreenProtectMillis(this.getApplicationContext(), false) < 0) {
                ScreenBrightnessUtils.setKeepScreenOn(this.getWindow(), true);
                mHandler.removeMessages(1245);
            } else {
                refreshScreenState();
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            e.printStackTrace();
        }

        chapterHelper.start();

        if (bookType == 1) {
            ReaderTaskManager.getInstance().addTask(
                    new ReaderDBTask() {
                        @Override
                        public void run() {
                            Mark tMark = onlineReader.getMark();
                            if (tMark != null) {
                                reportBookId(tMark.getBookId() + "");
                            }
                        }
                    });
            // Only when coming back from pause after a finished download: a page with status 999
            // or 1000 is just re-laid out, and any other status fetches the chapter again. The
            // flag is then cleared so this happens once.
            if (returnedFromPause && isDownloadSucess) {
                Log.i("ReaderPageActivity isDownloadSucess", "invalidate");
                int currentPageStatus = pageSwitcher.getBookCore().getCurrentPage().getPageStatus();
                Log.d("ReaderPageDownload", "MESSAGE_CHAPTERS_DOWNLOAD_OK pageStatus "
                        + currentPageStatus);
                switch (currentPageStatus) {
                    case 999:
                    case 1000:
                        pageSwitcher.reloadPages();
                        pageSwitcher.getTopPage().invalidate();
                        break;
                    default:
                        readOnlineChapter(onlineReader.getMark(),
                                onlineReader.getMark().getFetchChapterId());
                        break;
                }
                isDownloadSucess = false;
            }
        }
        // Cleared after every start, so the download check above only runs on the first start
        // after a pause.
        returnedFromPause = false;
    }

	private void reportDailyReaderCount() {
        getApplicationContext();
        Calendar cal = Calendar.getInstance();
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int reportDay = ReaderReportPrefs.getReportDay();
        // 更新上报日期，回到小于已上报日期
        if (dayOfYear < reportDay) {
            ReaderReportPrefs.saveReportDay();
            return;
        }
        // 表示今天已经上报
        if (dayOfYear == reportDay) {
            return;
        }
        // 表示今天尚未上报
        ReaderReportPrefs.saveReportDay();
        if (bookType == 1) {
            UserActionReporter.onUserAction("event_report_reader_online_count", true, 0, 0, null,
                    false, true);
        } else {
            UserActionReporter.onUserAction("event_report_reader_all_count", true, 0, 0, null,
                    false, true);
        }
    }

    @Override
    protected void onPause() {
        // The sync listener set in onResume is removed here, so conflict results are only handled
        // while the page is resumed.
        NoteSyncManager.getInstance().setListener(null);
        if (AppModuleRouter.isLogin(this) && onlineReader != null && onlineReader.getMark() != null) {
            Mark mark = (Mark) this.getIntent().getParcelableExtra("com.qq.reader.mark");
            // The online cache is cleared only for logged-in users reading a book that is neither
            // free nor at zero discount, or when the intent has no mark.
            if (mark == null || (!mark.isFree() && mark.getDiscount() != 0)) {
                clearOnlineCacheOnPause(currentMark, onlineReader.getMark().getCurChapterId(),
                        chapterDownloader);
            }
        }
        isPaused = true;
        returnedFromPause = true;

        if (ScreenBrightnessUtils.getScreenProtectMillis(this, false) < 0) {
            ScreenBrightnessUtils.setKeepScreenOn(this.getWindow(), false);
        } else {
            releaseScreenState();
        }
        super.onPause();
        CommonConfig.setNightModeBrightness(CommonConfig.brightnessOfNight);
        CommonConfig.setDayModeBrightness(CommonConfig.brightnessOfDay);
        // On model LT29i with system auto-brightness, the brightness mode is set back to 1 when
        // leaving.
        if (ReaderSettings.isSysAutoBrightness(this) && Build.MODEL.contains("LT29i")) {
            ScreenBrightnessUtils.setBrightnessMode(this, 1);
        }

        pageFooter.stopListen();

        saveReadProgress();
        clearStopFlags();
        try {
            // The unregister call is wrapped in a try block, so an exception thrown here is logged
            // rather than ending onPause.
            this.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            Log.d("unregister", e.toString());
        }
        if (CommonConfig.isNightMode) {
            ScreenBrightnessUtils.setButtonBrightness(this, true);
        }
        if (this.getIntent().getBooleanExtra("widget", false) && activityStarted) {
            activityStarted = false;
        }
        ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
            @Override
            public void run() {
                Intent intent = getIntent();
                if (intent.getExtras() != null
                        && TextUtils.isEmpty(intent.getExtras().getString("filepath"))
                        && !TextUtils.isEmpty(bookKey)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("filepath", bookKey);
                    bundle.putString(
                            "filename",
                            bookKey.substring(bookKey.lastIndexOf("/") + 1, bookKey.length()));
                    intent.putExtras(bundle);
                }
                // read_type 2 is attached before the intent is dispatched.
                getIntent().putExtra("read_type", 2);
                IntentDispatcher.dispatch(getIntent(), getApplicationContext());
            }
        });
        if (popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
        }
        if (RomUtils.isHuawei()) {
            long curTime = System.currentTimeMillis();
            // bookId here holds the timestamp written in onResume, not a book identifier.
            long duration = curTime - bookId;
            String bookNetId = "";
            if (book != null) {
                bookNetId = book.getBookNetId() + "";
            }
            NoopUtils.reportEvent(getApplicationContext(), bookNetId, bookId, curTime, duration);
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        ReadDayManager.getInstance().pauseReadTask();
        PayPageAdv.clearCurrentAdv();
        if (pageBottomAdv != null) {
            pageBottomAdv.resumeAd();
        }
    }

    @Override
    protected void onStart() {
        inForeground = true;
        pageSwitcher.getTopPage().setRunInBackground(false);

        // The top page is refreshed 200 ms after start rather than at once, and the flag marks
        // that refresh as pending.
        topPageDelayed = true;
        mHandler.postDelayed(() -> initTopPageOnStart(), 200);

        // 阅读时间上报
        if (exchangeHandler == null) {
            exchangeHandler = new ReadTimeReporter();
        }
        Mark mark = (Mark) this.getIntent().getParcelableExtra("com.qq.reader.mark");
        if (mark != null) {
            exchangeHandler.start(this);
            exchangeHandler.setBid(mark.getBookId());
        }
        if(readerPageTask == null){
        	readerPageTask = new ReaderPageTaskManager(this,isReaderTaskEnabled());
        }
        readerPageTask.onStart();
        super.onStart();
    }

	private void initTopPageOnStart() {
		// The flag makes the delayed refresh run at most once per start. It also lets
		// prepareTopPageIfReady know that a refresh is still queued.
		if (topPageDelayed) {
			pageSwitcher.getTopPage().refreshOnStart();
			topPageDelayed = false;
		}
	}

    public void prepareTopPageIfReady() {
		// While a delayed refresh is already pending, a second one is not queued.
		if (topPageDelayed) {
			return;
		}
        if (pageSwitcher == null) {
            return;
        }
		if (pageSwitcher.getBookCore() == null) {
			return;
		}
        if (pageSwitcher.getBookCore().getCurrentPage() == null) {
            return;
        }
		// Only a current page with status 1003 gets a delayed refresh. The flag is set before
		// posting, so repeated calls within the 200 ms window post nothing more.
		if (pageSwitcher.getBookCore().getCurrentPage().getPageStatus() == 1003) {
			topPageDelayed = true;
			mHandler.postDelayed(() -> initTopPageDelayed(), 200);
		}
    }

    private void initTopPageDelayed() {
		if (topPageDelayed) {
			pageSwitcher.getTopPage().refreshOnStart();
			topPageDelayed = false;
		}
    }

	@Override
	protected void onStop()
	{
		inForeground = false;
		// A successful state save means the page state should not be kept for the next restore.
		if (pageSwitcher.checkAndSaveState(true))
			keepPageState = false;
		pageSwitcher.pause();
		pageSwitcher.getTopPage().setRunInBackground(true);

		// exchangeHandler and readerPageTask are created in onStart, which always runs before
		// onStop.
		exchangeHandler.pause();
		readerPageTask.onStop();
		super.onStop();
	}
	
	protected void saveReadProgress ()
	{
		if (book == null)
			return;

		// bookType 0 is a local book, and 1 is an online book.
		if (bookType == 0) {
			if (currentMark != null) {
				Mark onlineMark = MarkDbHandler.getInstance().queryShelfMark(String.valueOf(currentMark.getBookId()));
				if (onlineMark != null) {
					currentMark.setVipFreeEndTime(onlineMark.getVipFreeEndTime());
				}
			}
			if (pageSwitcher.getBookCore() != null
					&& pageSwitcher.getBookCore().getCurrentPosition() != null && currentMark != null) {
				// The mark is re-read from the database so that the fields set below overwrite the
				// latest stored copy rather than a stale in-memory one.
				currentMark = MarkDbHandler.getInstance().getMark(currentMark.getId(), true);
				if (currentMark != null) {
					currentMark.setHasNewContent(false)
							.setEncoding(currentMark.isHardCoverBook() ? 101 : book.getEncoding())
							.setFileLength(book.getLength())
							.setStartPoint(pageSwitcher.getBookCore().getCurrentPosition().getAbsoluteOffset())
							.setPercentStr(CommonUtility.getPercentStr(pageSwitcher.getBookCore()
									.getReadPercent()))
							.setOperateTime(System.currentTimeMillis());
					if (bookChapterTask != null && bookChapterTask.getBookInfo() != null) {
						currentMark.setLimitFreeEndTime(bookChapterTask.getBookInfo().getLimitFreeEndTime());
						currentMark.setDiscount(bookChapterTask.getBookInfo().getDiscount());
					}
					MarkDbHandler.getInstance().saveMark(currentMark, true);
				}
				// Marks for temporary book paths are saved locally only, not through
				// saveMarkAsync.
				if (currentMark != null && !BookMarkHelper.isTempBookPath(currentMark.getBookPath())){
					saveMarkAsync(currentMark);
				}
			}
		} else if (bookType == 1) {// 在线书籍
			// Progress is saved only for a text book file, and only as a chapter id plus an offset
			// within that chapter.
			if (currentMark != null && onlineReader != null && fileParser != null
					&& fileParser instanceof TextBookFile) {
				Mark mark = MarkDbHandler.getInstance().getMark(currentMark.getId(), true);
				if (mark == null) {
					return;
				}
				ChapterMarkInfo chapterMark = pageSwitcher.getBookCore().getCurrentPosition();
				if (chapterMark == null){
					return;
				}
				mark.setCurChapterId(chapterMark.getChapterId());
				mark.setStartPoint(chapterMark.getChapterOffset());
				mark.setPercentStr(CommonUtility.getPercentStr(pageSwitcher.getBookCore().getReadPercent()));
				OnlineChapter chapter = (OnlineChapter) book.getMulitFile().getChapterInfo(
						chapterMark.getChapterId());
				if (chapter != null) {
					mark.setChapterName(chapter.getChapterName());
				}
				mark.setOperateTime(System.currentTimeMillis());
				mark.setReadNext(true);
				MarkDbHandler.getInstance().saveMark(mark, true);
				// The intent's mark is replaced so that later reads of "com.qq.reader.mark", such
				// as in onPause or the jump dialog, see the saved progress.
				this.getIntent().putExtra("com.qq.reader.mark", mark);
				Mark existingMark = MarkDbHandler.getInstance().queryShelfMark(mark.getId());
				// The shelf copy is updated only when the book was just added or is already
				// shelved. If it is shelved, that entry must be an online book.
				if ((addedToShelf || existingMark != null)
						&& (existingMark == null || existingMark.isOnlineBook())
						&& currentMark != null) {
					currentMark.setHasNewContent(false);
					if (addedToShelf) {
						currentMark.setFinished(mark.isFinished());
						// Update time and last chapter are copied only for unfinished books.
						if (!mark.isFinished()) {
							currentMark.setLastUpdateTime(mark.getLastUpdateTime());
							currentMark.setLastUpdateChapter(mark.getLastUpdateChapter());
						}
					}
					if (bookChapterHandler != null && bookChapterHandler.getBookInfo().isLimitFree()) {
						currentMark.setLimitFreeEndTime(bookChapterHandler.getBookInfo().getLimitFreeEndTime());
						currentMark.setDiscount(bookChapterHandler.getBookInfo().getDiscount());
					}
					currentMark.setVipFreeEndTime(mark.getVipFreeEndTime());
					currentMark.setBookPath(mark.getBookPath());
					currentMark.setBookId(Long.valueOf(mark.getId()));
					currentMark.setLastReadChapterName(mark.getChapterName());
					if (currentMark != null) {
						ChannelSource source = new ChannelSource(mark.getBookId() + "", ChannelConfig
								.getChannelInfo(mark
										.getBookId() + ""));
						DbWriter.getInstance().addChannelSource(source);
						MarkDbHandler.getInstance().saveMark(currentMark, true);
						// The id is recorded as new only for books added during this reading
						// session.
						if (addedToShelf) {
							BookHandlePrefs.addNewBookId(String.valueOf(currentMark
									.getBookId()));
						}
					}
					saveMarkAsync(mark);
				}
			}
		}
	}

}
