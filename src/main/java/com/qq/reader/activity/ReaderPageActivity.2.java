package com.qq.reader.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.bookhandle.buy.task.QueryNewUserRewardTask;
import com.qq.reader.bookhandle.download.task.TaskCallback;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadHelper;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.common.inkscreen.InkScreenDialog;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.cservice.onlineread.OnlinePayOption;
import com.qq.reader.cservice.onlineread.ReadCallback;
import com.qq.reader.module.readday.ReadDayManager;
import com.qq.reader.module.readendpage.ReadEndComponent;
import com.qq.reader.module.readendpage.ReaderEndPager;
import com.qq.reader.module.readpage.CloudMarkSyncManager;
import com.qq.reader.module.readpage.ImmerseReaderController;
import com.qq.reader.module.readpage.NightModeSync;
import com.qq.reader.module.readpage.PageBottomAdv;
import com.qq.reader.module.readpage.PageEventListener;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.TextPageViewProvider;
import com.qq.reader.module.readpage.autobuy.AutoBuyHelper;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.pluginmodule.report.PluginReporter;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.readengine.view.BookmarkView;
import com.qq.reader.readengine.view.FlipContainerLayout;
import com.qq.reader.readengine.view.FlipLayout;
import com.qq.reader.readengine.view.FullscreenView;
import com.qq.reader.readengine.view.HelpScrollLayout;
import com.qq.reader.readengine.view.NightModeDialog;
import com.qq.reader.readengine.view.NoteEditDialog;
import com.qq.reader.readengine.view.PageHeader;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.view.ColorPickerDialog;
import com.qq.reader.view.LoginLoadingDialog;
import com.qq.reader.view.ReadPageTopDialog;
import com.qq.reader.view.TtsSettingDialog;
import com.qq.reader.widget.CooperateLoadingView;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdSettings;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderPageActivity extends ReaderBaseActivity {
    // region Constants
    private static final String TAG = "ReaderPageActivity";
    private static final String LOG_TAG = "readerpage";
    private static final String READER_PAGE_TAG = "ReaderPage";

    private static final int READER_FULLSCREEN_CHECK_DELAY_MS = 200;
    private static final int DEFAULT_SCALE = 100;

    private static final int MARK_TYPE_ONLINE = 1;

    private static final String EXTRA_MARK_KEY = "com.qq.reader.mark";
    private static final String EXTRA_BUY_BOOK_KEY = "com.qq.reader.show_tip_free";

    private static final String BROADCAST_BUY_DIALOG_ACTION = "com.qq.reader.update_buy_dialog";
    private static final String URL_DATA_EXTRA = "URL_DATA_EXT";
    // endregion

    public static boolean batDownloadShown;
    private PageFooter pageFooter;
    private PageBottomAdv pageBottomAdv;
    private HelpScrollLayout helpScrollLayout;
    private ImageView imageView;
    private BookmarkView bookmarkView;
    private PageHeader pageHeader;
    private NoteEditDialog noteEditDialog;
    private ColorPickerDialog colorPickerDialog;
    private LoginLoadingDialog loadingDialog;
    private ProgressDialog progressDialog;
    private ReadCallback readCallback;
    private NightModeDialog nightModeDialog;
    private ReadPageTopDialog topDialog;
    private ImageView fingerImageView;
    private CloudMarkSyncManager chapterHelper;
    /**
     * 书籍文件路径
     */
    private String bookKey;
    private boolean exitPending;
    private BroadcastReceiver batteryReceiver;
    private IntentFilter intentFilter;
    private int fullScreenFlag;
    private int navigationMode;
    private int animMode;
    private InkScreenDialog inkScreenHelper;
    private FlipContainerLayout flipContainer;
    private ReaderEndPager endPager;
    private ReadEndComponent endPageTask;
    private LoginLoadingDialog loginLoadingDialog;
    private CooperateLoadingView buttonLoadingView;
    private CooperateLoadingView pageLoadingView;
    private TtsSettingDialog ttsSettingDialog;
    FrameLayout contentContainer;
    ImmerseReaderController immerseController;
    FullscreenView fullscreenView;
    public boolean endPagerShowing;
    public ReaderPageSwither pageSwitcher;
    int pageState;
    private int newUserRewardTime;
    private boolean firstLoad;
    private int bookType;
    private boolean activeViewPending;
    private DownloadTaskManager downloadTask;
    private int chapterIndex;
    private boolean paused;
    private boolean helpShowing;
    private boolean pendingFullScreen;
    private long lastSessionTime;
    private Boolean hasNavBar;
    /**
     * 是否全屏读
     */
    private boolean fullScreenRequested;
    private DownloadHelper downloadHelper;
    /**
     * 是否是出版物
     */
    private boolean isPublication;
    private boolean commentDisabled;
    private TaskCallback taskCallback;
    private boolean initDone;
    private BroadcastReceiver newUserRewardReceiver;
    private BroadcastReceiver buyDialogReceiver;
    private BroadcastReceiver pageCalFinishedReceiver;
    private BroadcastReceiver pageRebuildReceiver;
    private boolean fullScreenSuspended;
    private AutoBuyHelper autoBuyHelper;
    private ReaderPageSwither.TurnPageListener turnPageListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private ReaderPageSwither.OnAreaClickListener areaClickListener;
    private ReaderPageSwither.OnMiddleTouchListener middleTouchListener;
    private PageEventListener pageEventListener;
    private FlipLayout.FlipListener flipListener;

    // region Getters

    public PageFooter getPageFooter() {
        return pageFooter;
    }

    public PageBottomAdv getPageBottomAdv() {
        return pageBottomAdv;
    }

    // endregion

    /**
     * 魔窗模式下切换为横屏显示
     */
    private void applyMultiWindowOrientation() {
        if (isMagicMultiWindow()) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 检查 Configuration 是否包含魔窗标识
     */
    private boolean isMagicMultiWindow() {
        String configText = getResources().getConfiguration().toString();
        // Multi-window detection reads the text form of the Configuration and looks for these
        // vendor markers. If the Configuration text format changes, this returns false.
        return configText.contains("hwMultiwindow-magic")
                || configText.contains("hw-magic-windows");
    }

    // region Lifecycle

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSwipeBackEnable(false);
        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        applyMultiWindowOrientation();

        MonitorHelper.startResConsume(getLogTag());
        isPublication = getIntent().getBooleanExtra("book_publish", false);
        commentDisabled = getIntent().getBooleanExtra(
                "book_politics_publish", false);
        Mark mark = null;

        try {
            // A missing mark means nothing can be opened, so the page shows a toast and closes
            // before any receivers or tasks are registered.
            mark = (Mark) getIntent().getParcelableExtra(EXTRA_MARK_KEY);
            if (mark == null) {
                ToastHelper.showShortToastRes(
                        ReaderPageActivity.this,
                        ReaderResources.StringRes2.lack_bookinfo_unable_read);
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setIsShowNightMask(false);
        downloadTask = (DownloadTaskManager) TaskModuleCenter
                .getOrCreateManager(1001);
        // The callback is registered for every task state, so this page hears about all download
        // state changes.
        downloadTask.addTaskListener(TaskStateEnum.values(), taskCallback);
        downloadHelper = DownloadHelper.getInstance();
        try {
            readBookTypeFromIntent();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            Log.e(LOG_TAG, "readerpage getBookTypeFromIntent exception : "
                    + e.toString());
        }
        reportOpenEvent(mark);
        // firstLoad starts false, so refreshOnResume returns early until it is set elsewhere.
        firstLoad = false;
        // This is a static option, so turning on auto pay here affects every user of
        // OnlinePayOption, not just this page.
        OnlinePayOption.autoPay = true;
        boolean readFullScreen = CommonConfig.getReadFullScreen();
        getReaderActionBar().init();
        fullScreenFlag = readFullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        navigationMode = ReaderSettings.isShowNavigation(getApplicationContext()) ? 1 : 0;
        animMode = CommonConfig.getAnimMode();
        immerseController = new ImmerseReaderController(this);
        initPageViews();
        hasNavBar = SysDeviceUtils.hasNavigationBar(this);
        immerseController.setNavigationBarShow(hasNavBar.booleanValue());
        contentContainer = (FrameLayout) findViewById(android.R.id.content);
        // The listener is added to android.R.id.content after initPageViews has called
        // setContentView. Looking it up before that point would find an empty content frame.
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        applyReadConfig();

        pageSwitcher.setOnAreaClickListener(areaClickListener);
        pageSwitcher.setOnMiddleTouchListener(middleTouchListener);

        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.BATTERY_CHANGED".equals(intent
                        .getAction())) {
                    // Level and scale are passed unchanged and the footer does the division. The
                    // scale falls back to 100 when the extra is missing, so a level of 57 reads as
                    // 57 percent.
                    int level = intent.getIntExtra("level", 0);
                    int batteryScale = intent.getIntExtra("scale", DEFAULT_SCALE);
                    pageFooter.updateBattery(level, batteryScale);
                }

            }
        };
        showHelpScrollIfNeeded();
        LocalBroadcastManager.getInstance(this).registerReceiver(pageCalFinishedReceiver, new IntentFilter("com.qq.reader.pagecal.finished"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pageRebuildReceiver, new IntentFilter("com.qq.reader.page.rebuild"));
        intentFilter = new IntentFilter(
                "android.intent.action.BATTERY_CHANGED");
        // The book core must get the handler before the cloud mark sync manager and
        // initReaderState run, because those also post through mHandler.
        pageSwitcher.getBookCore().setHandler(mHandler);
        pageSwitcher.getBookCore().getOnlineOperator().setAutoBuyHelper(autoBuyHelper);
        chapterHelper = new CloudMarkSyncManager(getApplicationContext(), this.mHandler);

        if (ScreenBrightnessUtils.isKitKatOrLater()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // 初始化自动阅读为关闭状态
        ReaderSettings.setAutoRead(this, false);
        try {
            initReaderState();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            e.printStackTrace();
        }
        showReadDayPrompt();
        QueryNewUserRewardTask queryNewUserRewardTask = new QueryNewUserRewardTask(1, true, new QueryNewUserRewardTask.Callback() {
            @Override
            public void onSuccess(int status, int startTime, int endTime, int stock, String copywriting,
                                  int beforeNum, int afterNum) {
                // newUserRewardTime holds the end time on success and -1 on failure. Until the
                // task finishes it keeps its default of 0.
                ReaderPageActivity.this.newUserRewardTime = endTime;
            }

            @Override
            public void onFailed() {
                ReaderPageActivity.this.newUserRewardTime = -1;
            }
        });
        ReaderTaskManager.getInstance().addTask(queryNewUserRewardTask);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_BUY_DIALOG_ACTION);
            // The receiver is registered with a broadcast permission, so only senders holding that
            // permission can update the buy dialog.
            registerReceiver(buyDialogReceiver, intentFilter,
                    CommonConstant.BROADCAST_PERMISSION, null);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ReadEngineConfig.NEW_USER_REWARD_DIALOG_KEY);
            filter.addAction(ReadEngineConfig.NEW_USER_REWARD_ADV_KEY);
            LocalBroadcastManager.getInstance(this).registerReceiver(newUserRewardReceiver, filter);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        if(pageSwitcher!=null&&pageSwitcher.getBookCore()!=null){
            // The top page is marked as not running in the background, and the loading views are
            // attached, only when the switcher and its book core both exist.
            pageSwitcher.getTopPage().setRunInBackground(false);
            buttonLoadingView = new CooperateLoadingView(this);
            pageLoadingView = new CooperateLoadingView(this);
            pageSwitcher.getTopPage().setProgressBarButton(buttonLoadingView);
            pageSwitcher.getTopPage().setProgressBarPage(pageLoadingView);
        }
        // mark is used here without a null check. The earlier return only covers a null extra, not
        // an exception thrown while reading it.
        requestPayedChapters(mark.getBookId());
        final Mark startMark = mark;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bottom ad config is requested half a second after start-up, and only for
                // marks whose type is not 2.
                if (startMark.getType() != 2) {
                    requestBottomAdConfig();
                }
            }
        }, 500L);
        AppModuleRouter.addMark((Context) this, mark);
        createNetworkCallback();
    }

    private void reportOpenEvent(Mark mark) {
        if (mark.getType() == MARK_TYPE_ONLINE) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bid", String.valueOf(mark.getBookId()));
            UserActionReporter.onUserAction("event_XB002", map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            String extra = getIntent().getStringExtra(URL_DATA_EXTRA);
            if (!TextUtils.isEmpty(extra)) {
                JSONObject object = null;
                try {
                    object = new JSONObject(extra);
                    // optString returns an empty string for missing keys, so every push field is
                    // always put in the map, possibly empty.
                    String pushOrigin = object.optString("push_origin");
                    String pushBid = object.optString("push_bid");
                    String pushId = object.optString("push_id");
                    String from = object.optString("from");
                    String loc = object.optString("loc");
                    String dt = object.optString("dt");
                    String did = object.optString("did");
                    map.put("push_origin", pushOrigin);
                    map.put("push_bid", pushBid);
                    map.put("push_id", pushId);
                    map.put("from", from);
                    map.put("loc", loc);
                    map.put("dt", dt);
                    map.put("did", did);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The push data is cleared after it is read once. A later recreation with the same
                // Intent then reports the open without the push fields again.
                getIntent().putExtra(URL_DATA_EXTRA, "");
            }
            map.put("bid", String.valueOf(mark.getBookId()));
            UserActionReporter.onUserAction("event_XB001", map);
        }
    }

    private void refreshAdViews() {
        if (pageBottomAdv != null) {
            pageBottomAdv.refresh();
        }
        if (immerseController != null) {
            immerseController.apply();
        }
    }

    private void checkAdTimeout() {
        // Nothing to schedule when all ads are already shown, or when -1 marks that no ad-free
        // period is active.
        if (AdSettings.isShowAllAdv() || AdSettings.getDisableAdTime() == -1L) {
            return;
        }
        // Expiry test: once the configured disable-ad end time is below the current uptime plus
        // the stored disable duration, the ad-free period is treated as over. Ads are switched
        // back on at once, the stored duration is cleared to -1 and the visible ad views are
        // refreshed.
        if (AdSettings.getDisableAdUpTime() < AdSettings.getDisableAdTime() + SystemClock.uptimeMillis()) {
            ToastMaker.makeText(this, ReaderResources.StringRes2.no_ad_time_expired, 1500).show();
            AdSettings.setShowAllAdv(true);
            AdSettings.setDisableAdTime(-1L);
            refreshAdViews();
        } else {
            Runnable adExpiredRunnable = new Runnable() {
                @Override
                public void run() {
                    // If the page is paused when the timer fires, nothing happens here and the ad
                    // settings keep their disabled state. This branch also does not call
                    // refreshAdViews, unlike the immediate-expiry branch above.
                    if (!paused) {
                        ToastMaker.makeText(ReaderPageActivity.this, ReaderResources.StringRes2.no_ad_time_expired, 1500).show();
                        AdSettings.setShowAllAdv(true);
                        AdSettings.setDisableAdTime(-1L);
                    }
                }
            };
            // postAtTime takes an uptime-based timestamp, so the stored disable-ad end time must
            // be on the SystemClock.uptimeMillis clock, not wall time. Otherwise the runnable
            // fires far too early or far too late.
            getHandler().postAtTime(adExpiredRunnable, AdSettings.getDisableAdUpTime());
        }
    }

    public boolean isHelpShowing() {
        return helpShowing;
    }

    private void showReadDayPrompt() {
        if (ReadDayManager.getInstance().isReadDay(this)
                && isOnlineBookIntent()) {
            // exitPending is set only when a read-day task is started for an online book.
            exitPending = true;
            ReadDayManager.getInstance().startReadTask(this,
                    new ReadDayManager.ReadTickCallback() {
                        @Override
                        public void onReadTick() {
                            ReadDayManager.getInstance().showPromptPop(
                                    ReaderPageActivity.this,
                                    ReadDayManager.TYPE_REST_PROMPT, null);

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onReadTime(String rewardUrl) {
                            ReadDayManager.getInstance().showPromptPop(
                                    ReaderPageActivity.this,
                                    ReadDayManager.TYPE_READ_TIME, rewardUrl);
                        }

                    });
        }
    }

    private void refreshOnResume() {
        if (!firstLoad) {
            return;
        } else {
            // Cached drawing is cleared and rebuilt on resume, so the page reflects settings
            // changed while it was away.
            if (bookmarkView != null && bookmarkView.getVisibility() == View.VISIBLE) {
                bookmarkView.update();
                pageSwitcher.invalidate();
            }
            if (pageSwitcher != null) {
                pageSwitcher.getTopPage().getDrawHelper().clear();
                pageSwitcher.getTopPage().getDrawHelper().refresh();
            }
        }
        // On these devices the bottom menus come through a delayed handler message, 200 ms later,
        // instead of being shown right away.
        if (ScreenBrightnessUtils.isSamsungI9500Series()) {
            mHandler.sendEmptyMessageDelayed(1215, READER_FULLSCREEN_CHECK_DELAY_MS);
        } else {
            showBottomMenus();
        }
    }


    private boolean isOnlineBookIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }

        // The mark is read again from the extras instead of a field, so this also works before
        // onCreate has stored anything.
        Mark mark = bundle.getParcelable(EXTRA_MARK_KEY);
        if (mark == null) {
            return false;
        }

        return mark.isOnlineBook();
    }

    private void setFullScreenIfNeeded(final boolean fullScreen) {
        Log.d(READER_PAGE_TAG, "setFullScreenIfNeeded " + fullScreen + " " + paused);
        // While paused or suspended, the request is only remembered. Only a true request sets
        // pendingFullScreen; a false request leaves any earlier pending value untouched.
        // fullScreenRequested is not updated in this case.
        if (paused || fullScreenSuspended) {
            if (fullScreen) {
                pendingFullScreen = true;
            }
            return;
        }
        fullScreenRequested = fullScreen;
        // A one-shot flag: the first full-screen request after it is set is swallowed and the flag
        // is reset. fullScreenRequested has already been updated, so a later call re-applies that
        // value.
        if (batDownloadShown) {
            batDownloadShown = false;
            return;
        }
        // ImmerseReaderController touches window and view state, so apply() must run on the main
        // thread. Calls from other threads are posted with runOnUiThread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (immerseController != null) {
                // In multi-window mode full screen is always forced off, whatever value is
                // requested. The request itself is still kept in fullScreenRequested.
                if (isInMulti()) {
                    immerseController.setFullScreen(false);
                } else {
                    immerseController.setFullScreen(fullScreen);
                }
                immerseController.apply();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (immerseController != null) {
                        if (isInMulti()) {
                            immerseController.setFullScreen(false);
                        } else {
                            immerseController.setFullScreen(fullScreen);
                        }
                        immerseController.apply();
                    }
                }
            });
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            if (immerseController != null) {
                // apply() runs before setFullScreen(false) here, so the full-screen flag changes
                // without being applied in this call. The next apply() picks it up.
                immerseController.apply();
                immerseController.setFullScreen(false);
            }
        } else{
            // When leaving multi-window, the layout is restored first. Then the full-screen state
            // the reader last asked for is re-applied, since it was forced off while in
            // multi-window.
            restoreScreenLayout();
            setFullScreenIfNeeded(fullScreenRequested);
        }
    }

    /**
     * 根据 Intent 判断书籍类型
     */
    private void readBookTypeFromIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (intent != null) {
            chapterIndex = intent.getIntExtra("current_chapter", -1);
        }
        if ("android.intent.action.VIEW".equals(action))
        {
            bookKey = intent.getData().getPath();
            // Only paths with these extensions count as type 1. Any other file keeps the default
            // bookType.
            if (bookKey != null && !bookKey.equals("")) {
                String s = bookKey.toLowerCase();
                if (s.endsWith(".teb") || s.endsWith(".epub") || s.endsWith(".trial")
                        || s.endsWith(".qteb")) {
                    bookType = 1;
                }
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            Mark mark = null;
            if (bundle != null)
                mark = (Mark) bundle.getParcelable(EXTRA_MARK_KEY);
            if (!downloadTask.isInitialized()) {
                downloadTask.init(getApplicationContext());
            }
            // Online marks are type 2. Other marks are classified by the extension of their file
            // path.
            if (mark != null && mark.getType() == MARK_TYPE_ONLINE)
            {
                bookType = 2;
            } else {
                String s1 = mark.getBookPath().toLowerCase();
                if ((s1.endsWith(".teb")) || (s1.endsWith(".epub"))
                        || (s1.endsWith(".trial"))
                        || (s1.endsWith(".qteb"))) {
                    bookType = 1;
                }
            }
        }
        // For type 1 books, page animation type 1 is switched to animation mode 2. An orientation
        // setting of 0 changes the default orientation to 1.
        if (bookType == 1) {
            if (ReaderSettings
                    .getPageAnimType(getApplicationContext()) == 1) {
                CommonConfig.setAnimMode(2);
            }
            if (ReaderSettings
                    .getOrientationType(getApplicationContext()) == 0) {
                ReaderSettings.defaultOrientation = 1;
            }
        }
    }

    /**
     * 上报当前使用的字体
     *
     * @param fontId 字体 ID
     */
    private void reportFontPlugin(String fontId) {
        PluginReporter.report(fontId);
    }

    /**
     * 初始化阅读页视图
     */
    public void initPageViews() {
        CommonConfig.mUsedFontId = CommonConfig.getFontUsedId();
        reportFontPlugin(CommonConfig.mUsedFontId);
        flipContainer = new FlipContainerLayout(this);

        final View view = getLayoutInflater().inflate(
                ReaderResources.LayoutRes2.readerpage, null);
        // In landscape with a navigation bar, widthPixels leaves out the bar. The bar height is
        // added so the right-hand flip view spans the full width. Example: a width of 2160 plus a
        // bar of 126 gives 2286.
        int flipWidth = getResources().getDisplayMetrics().widthPixels;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && SysDeviceUtils.hasNavigationBar(this)) {
            flipWidth += SysDeviceUtils.getNavigationBarHeight(this);
        }
        flipContainer.setIsSideFlip(false);
        flipContainer.setRightViewFilpEnable(true);
        flipContainer.setRightSize(flipWidth);
        flipContainer.setCurrentView(new FlipContainerLayout.CurrentViewProvider() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public boolean isFlipEnabled() {
                return true;
            }

            @Override
            public boolean isFlipLocked() {
                // While activeViewPending is true, flipping is locked and taps are reported as not
                // handled.
                return activeViewPending;
            }
        });
        flipContainer.setFlipListener(flipListener);
        flipContainer.setOnTapListener(new FlipLayout.OnTapListener() {
            @Override
            public boolean onTap() {
                return !activeViewPending;
            }
        });
        // End-page setup is posted to the decor view, then posted again to the handler from there.
        // This keeps the reflection-based construction out of onCreate, so endPager is still null
        // for the rest of onCreate.
        getWindow().getDecorView().post(this::scheduleEndPagerSetup);//初始化endpager

        setContentView(flipContainer);
        getWindow().setBackgroundDrawable(null);

        pageSwitcher = (ReaderPageSwither) findViewById(ReaderResources.IdRes2.pagetext);
        pageSwitcher.initViews();
        pageSwitcher.setFactory(new TextPageViewProvider(
                getApplicationContext(), this));
        pageSwitcher.setViewMode(ReaderSettings
                .getPageAnimType(getApplicationContext()));
        pageSwitcher.setTurnPageListener(turnPageListener);

        pageHeader = (PageHeader) findViewById(ReaderResources.IdRes2.page_header);
        pageFooter = (PageFooter) findViewById(ReaderResources.IdRes2.pagefooter);
        pageBottomAdv = (PageBottomAdv) findViewById(ReaderResources.IdRes2.page_bottom_ad);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                displaymetrics);

        pageFooter
                .init(getApplicationContext(),
                        pageSwitcher.getBookCore(),
                        pageHeader, mHandler);
        String bookId = "";
        try {
            Mark intentMark = (Mark) getIntent().getParcelableExtra(EXTRA_MARK_KEY);
            bookId = String.valueOf(intentMark.getBookId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageBottomAdv.init(getApplicationContext(), bookId);
        // Both the footer and the bottom ad are registered as page-change listeners. Registration
        // order follows the code, and whether the second call replaces the first depends on
        // ReaderPageSwither.
        pageSwitcher.setPageChangeListener(pageFooter);
        pageSwitcher.setPageChangeListener(pageBottomAdv);

        pageSwitcher.getmPageContext().setPageEventListener(pageEventListener);
        if (ReadEngineConfig.isFullScreen) {
            fingerImageView = new ImageView(this);
            fingerImageView.setImageResource(ReaderResources.DrawableRes2.finger);
        }
        Bundle bundle2 = getIntent().getExtras();
        // The extra must equal its own key string to trigger the message. The whole extras bundle
        // is passed along in message.obj.
        if (bundle2 != null
                && EXTRA_BUY_BOOK_KEY.equals(bundle2
                .getString(EXTRA_BUY_BOOK_KEY))) {
            Message message = mHandler.obtainMessage();
            message.what = 10001001;
            message.obj = bundle2;
            mHandler.sendMessage(message);
        }
    }

    private void scheduleEndPagerSetup() {
        getHandler().post(() -> setupEndPager());
    }

    private void setupEndPager() {
        endPager = new ReaderEndPager(this, isPublication, commentDisabled);
        boolean isHw = RomUtils.isHuawei();
        if (isHw) {
            // 通过反射加载可选的结束页实现
            try {
                // The optional component is loaded by name, so the build keeps working when that
                // class is absent. Any lookup or constructor failure is logged and endPageTask
                // stays null, which falls back to ReaderEndPager below.
                Class<?> aClass = Class.forName("com.qq.reader.module.readendpage.b");
                endPageTask = (ReadEndComponent) aClass.getConstructor(Activity.class).newInstance(this);
                endPageTask.attachHandler(mHandler);

            } catch (Exception e) {
                Log.d("ReaderEndPager", "initView: e = " + e.toString());
            }
        }
        // The optional end page is used only for non-online books. Online books, and any case
        // where loading failed, get the default ReaderEndPager.
        if (endPageTask != null && !isOnlineBookIntent()) {
            flipContainer.setRightView(endPageTask.getView());

        } else {
            flipContainer.setRightView(endPager.getView());
        }
        NightModeSync.applySystemNightMode(this);
    }

    private void showHelpScrollIfNeeded() {
        // The help overlay shows only while ReadEngineConfig.isNightMode is true. The flag is
        // cleared at once, so the overlay appears a single time.
        if (ReadEngineConfig.isNightMode) {
            helpShowing = true;
            ReadEngineConfig.isNightMode = false;
            helpScrollLayout = (HelpScrollLayout) findViewById(ReaderResources.IdRes2.helpScrollView);
            helpScrollLayout.setOnScrollListener(new HelpScrollLayout.OnScrollListener() {

                @Override
                public void onScrollFinish(View view, float x, float y) {
                    isHelpTouched(view, x, y);
                    ActivityUtils.setStatusBarColor(
                            ReaderPageActivity.this,
                            getResources()
                                    .getColor(
                                            ReaderResources.ColorRes2.translucent));
                    boolean isNightMode = CommonConfig.isNightMode;
                    ActivityUtils.setStatusBarDark(
                            ReaderPageActivity.this,
                            isNightMode);
                    // helpShowing goes back to false only when a scroll finishes. A cancelled
                    // scroll leaves it true.
                    helpShowing = false;
                }

                @Override
                public void onScrollCancel() {

                }
            });
            imageView = (ImageView) findViewById(ReaderResources.IdRes2.helpScrollView_imgview);
            // The landscape image is used in landscape and also in multi-window, where the window
            // is forced to landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    || isMagicMultiWindow()) {
                imageView
                        .setImageResource(ReaderResources.DrawableRes2.read_info_land);
            } else {
                imageView
                        .setImageResource(ReaderResources.DrawableRes2.read_info);
            }
            helpScrollLayout.setVisibility(View.VISIBLE);
            ActivityUtils.setStatusBarDark(this, true);
            // On these ROMs the bottom margin grows by the navigation bar height so the overlay is
            // not hidden under the bar.
            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                boolean hasVNav = SysDeviceUtils.hasNavigationBar(ReaderPageActivity.this);
                int vNavHeight = hasVNav ? SysDeviceUtils.getNavigationBarHeight(ReaderPageActivity.this) : 0;
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) helpScrollLayout.getLayoutParams();
                l.setMargins(l.leftMargin, l.topMargin, l.rightMargin, l.bottomMargin + vNavHeight);
                helpScrollLayout.setLayoutParams(l);
            }

            ((ViewGroup) helpScrollLayout.getParent())
                    .removeView(helpScrollLayout);
            ((ViewGroup) (getWindow().getDecorView().getRootView()))
                    .addView(helpScrollLayout);
        }
    }

    // endregion

}
