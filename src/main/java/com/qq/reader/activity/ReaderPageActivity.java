package com.qq.reader.activity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.qq.reader.bookhandle.buy.callback.BuyCallback;
import com.qq.reader.bookhandle.buy.callback.BuyResult;
import com.qq.reader.bookhandle.buy.handler.BuyHandler;
import com.qq.reader.bookhandle.download.task.TaskCallback;
import com.qq.reader.bookhandle.download.task.TaskRecord;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskRegistry;
import com.qq.reader.bookhandle.download.task.url.DownloadUrlCallback;
import com.qq.reader.bookhandle.download.task.url.ObtainDownloadUrlResult;
import com.qq.reader.bookhandle.follow.store.BookFollowStore;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.online.PayPageAdv;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.bookhandle.util.ResourceUtil;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.common.drm.callback.DrmCallback;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.utils.BuyStatUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.base.ToastMaker;
import com.qq.reader.core.utils.NavigationBarUtils;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.bookchapter.ChapterParser;
import com.qq.reader.module.readday.ReadDayManager;
import com.qq.reader.module.readendpage.ReadEndComponent;
import com.qq.reader.module.readendpage.ReaderEndPager;
import com.qq.reader.module.readerpagetask.ReaderPageTaskManager;
import com.qq.reader.module.readpage.ImmerseReaderController;
import com.qq.reader.module.readpage.PageBitmapCache;
import com.qq.reader.module.readpage.PageBottomAdv;
import com.qq.reader.module.readpage.PageEventListener;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.module.readpage.ReadPageHelper;
import com.qq.reader.module.readpage.ReadTimeReporter;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.TouchZoneUtils;
import com.qq.reader.module.readpage.flags.ReaderFlags;
import com.qq.reader.pay.charge.ChargeUtils;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeManager;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeUtils;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.model.BookUmd;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.search.SearchResult;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.readengine.view.AudioOrReadDialog;
import com.qq.reader.readengine.view.BookmarkView;
import com.qq.reader.readengine.view.FlipContainerLayout;
import com.qq.reader.readengine.view.FlipLayout;
import com.qq.reader.readengine.view.FullscreenView;
import com.qq.reader.readengine.view.HelpScrollLayout;
import com.qq.reader.readengine.view.JumpDialog;
import com.qq.reader.readengine.view.NightModeView;
import com.qq.reader.readengine.view.PageHeader;
import com.qq.reader.readengine.view.PageViewHandler;
import com.qq.reader.readengine.view.PageViewHelper;
import com.qq.reader.readengine.view.PluginTaskManager;
import com.qq.reader.readengine.view.menu.MenuDialog;
import com.qq.reader.view.PopupMenuDialog;
import com.qq.reader.view.ReadPageTopDialog;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.SearchDialog;
import com.qq.reader.view.TtsPluginDialog;
import com.qq.reader.view.TtsSettingDialog;
import com.qq.reader.view.animation.AnimationProvider;
import com.qq.reader.view.tip.TipManager;
import com.qq.reader.widget.CooperateLoadingView;
import com.tencent.mars.xlog.Log;

import format.epub.common.book.BookEPub;
import java.util.List;

public class ReaderPageActivity extends ReaderBaseActivity {
    public static boolean batDownloadShown;
    private PageFooter pageFooter;
    private PageBottomAdv pageBottomAdv;
    private HelpScrollLayout helpScrollLayout;
    private ImageView imageView;
    IBook book;
    private BookmarkView bookmarkView;
    private int bookmarkWidth;
    private int bookmarkHeight;
    private PageHeader pageHeader;
    private PopupMenuDialog popupView;
    private JumpDialog jumpDialog;
    private ReaderAlertDialog alertDialog;
    private ProgressDialog progressDialog;
    private ImageView activeTextTipView;
    private boolean activeTextTipShown;
    private BroadcastReceiver stateReceiver;
    private ReadPageHelper readPageHelper;
    private int chapterBuyType;
    private boolean layoutReady;
    private ReaderDialog readerDialog;
    private TipManager popupManager;
    OnlineChapterLoader bookChapterHandler;
    private FlipContainerLayout flipContainer;
    private ReaderEndPager endPager;
    private ReadEndComponent endPageTask;
    private CooperateLoadingView cooperateLoadingView;
    private TtsPluginDialog ttsPluginDialog;
    private SearchDialog authorityDialog;
    BuyHandler buyHandler;
    ImmerseReaderController immerseReaderController;
    FullscreenView fullscreenView;
    PluginUpgradeManager upgradeHelper;
    OnlineProvider onlineReader;
    private MenuDialog menuDialog;
    private final String logTag;
    private final int firstRequestCode;
    private final int secondRequestCode;
    public boolean statusFlag;
    public ReaderPageSwither pageSwitcher;
    public String bookIdKey;
    public String chapterIdKey;
    public String offsetKey;
    volatile boolean pendingFlag;
    int pageCount;
    boolean pageCountSet;
    private int errorCode;
    private boolean initialized;
    private boolean needRefresh;
    private boolean removeOnBack;
    private boolean changePending;
    private Mark currentMark;
    private int bookOpenType;
    private int rewardGiftBalance;
    private int progressIndex;
    private boolean isPaused;
    private boolean isStarted;
    private boolean isIgnoreMultiPackage;
    private PageViewHelper pageViewHelper;
    private PageViewHandler pageViewHandler;
    private int lastFileIndex;
    /** 0: offline book, 1: online book */
    private int bookType;
    private int savedIndex;
    private boolean flipEnded;
    private DownloadTaskManager downloadTask;
    private int bookIdCache;
    private int coopQuickFlag;
    private String bookNetIdStr;
    private boolean shieldShare;
    private String keyWord;
    private int savedChapterIndex;
    private int savedPageIndex;
    private ReadTimeReporter exchangeHandler;
    private ReaderPageTaskManager readerPageTask;
    private boolean brandIllustration;
    private boolean hasResumed;
    private boolean hasPaused;
    private boolean hasStopped;
    private boolean endPageShown;
    private long lastSessionTime;
    private boolean bottomAdvVisible;
    private Boolean navigationBarShown;
    private boolean firstShow;
    private long lastLoadTime;
    private DownloadTaskRegistry downloadTaskRegistry;
    private boolean payPageShowing;
    private boolean buyPending;
    private boolean cloudSyncChecked;
    private boolean isNeedCloudSync;
    private TaskCallback downloadTaskCallback;
    private boolean isBuyTriggered;
    private ToastMaker toastMaker;
    private boolean autoBuyEnabled;
    private boolean cloudSyncUploaded;
    private Mark[] chapterMarks;
    private boolean chargeStarted;
    private BroadcastReceiver bookChangeReceiver;
    private BroadcastReceiver buyDialogUpdateReceiver;
    private BroadcastReceiver pageUpdateReceiver;
    private BroadcastReceiver mRebuildReceiver;
    private int retryCount;
    boolean isScreenLocked;
    private boolean isTtsPaused;
    private DrmCallback drmCallback;
    private DownloadUrlCallback downloadUrlCallback;
    private ReadPageController.ReadPageActionListener autoBuyHelper;
    private BuyCallback buyCallback;
    private PayPageAdv.ResultListener returnAdvResultListener;
    private PayPageAdv.ResultListener advResultListener;
    private NightModeView.NightModeListener nightModeListener;
    private ReaderPageSwither.PageTurnListener pageTurnListener;
    private SearchDialog.SearchListener bookInfoListener;
    private TipManager.TipListener dialogListener;
    private TtsSettingDialog.TtsSettingCallback ttsSettingCallback;
    private AudioOrReadDialog.SelectListener audioOrReadListener;
    private JumpDialog.JumpListener jumpListener;
    private ReadPageTopDialog.MenuClickListener advListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private ReaderPageSwither.TouchInterceptor touchInterceptor;
    private ReaderPageSwither.BrightnessListener brightnessListener;
    private PageEventListener pageEventListener;
    private FlipLayout.FlipListener flipListener;
    BroadcastReceiver networkReceiver;

    public ReaderPageActivity() {
        logTag = "ReaderPage";
        firstRequestCode = 10001;
        secondRequestCode = 10002;
        statusFlag = false;
        pageSwitcher = null;
        bookIdKey = "CLOUD_SYN_TASK_RESULT_BOOKID";
        chapterIdKey = "CLOUD_SYN_TASK_RESULT_CHAPTERID";
        offsetKey = "CLOUD_SYN_TASK_RESULT_OFFSET";
        pendingFlag = false;
        pageCount = 0;
        pageCountSet = false;
        errorCode = -1;
        initialized = false;
        needRefresh = true;
        removeOnBack = false;
        changePending = false;
        currentMark = null;
        bookOpenType = 0;
        // -1 marks "no reward gift balance received yet"; it is added directly to gift balances in
        // the reward broadcast handler, so a value that was never set lowers the sum by one.
        rewardGiftBalance = -1;
        progressIndex = 0;
        isPaused = false;
        isStarted = false;
        isIgnoreMultiPackage = false;
        pageViewHelper = null;
        pageViewHandler = null;
        lastFileIndex = 0;
        bookType = 0;
        savedIndex = -1;
        flipEnded = true;
        downloadTask = null;
        bookIdCache = -1;
        coopQuickFlag = -1;
        bookNetIdStr = null;
        shieldShare = false;
        keyWord = "";
        savedChapterIndex = -1;
        savedPageIndex = -1;
        exchangeHandler = null;
        readerPageTask = null;
        brandIllustration = false;
        hasResumed = false;
        hasPaused = false;
        hasStopped = false;
        endPageShown = false;
        lastSessionTime = 0L;
        bottomAdvVisible = false;
        navigationBarShown = null;
        firstShow = true;
        lastLoadTime = 0L;
        downloadTaskRegistry = null;
        payPageShowing = false;
        buyPending = false;
        cloudSyncChecked = false;
        isNeedCloudSync = false;
        downloadTaskCallback = new TaskCallback() {
            @Override
            public void onTaskStateChanged(TaskRecord record) {
                TaskStateEnum taskCurrentState = record.getCurrentState();
                TaskStateEnum taskPreState = record.getPreviousState();
                DownloadBookTask task = (DownloadBookTask) record.getTask();
                // With no current mark, events from any task are accepted; otherwise only the task
                // whose id matches the open book is handled.
                if (task != null
                        && (ReaderPageActivity.this.currentMark == null
                        || task.getId() == ReaderPageActivity.this.currentMark.getBookId())) {
                    // Becomes 1 for trial downloads and 0 otherwise; the value is passed on as
                    // arg1 of the install message.
                    int isTrailVersion = "trial".equals(task.getBookFormat()) ? 1 : 0;
                    Log.d("isTrailVersion\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002",
                            "" + (isTrailVersion != 0));
                    // Progress message 8001 is sent only while an epub still needs downloading;
                    // other books ignore Started updates.
                    if (taskCurrentState == TaskStateEnum.Started) {
                        int percent = 0;
                        // Guards the division: with an unknown or zero total size the percent
                        // stays 0. For example, 300 of 1200 bytes gives 25.
                        if (task.getSize() > 0L) {
                            percent = (int) (task.getCurrentSize() * 100.0F / task.getSize());
                        }
                        if (ReaderPageActivity.this.currentMark != null
                                && ReaderPageActivity.this.currentMark.epubNeedDownload()) {
                            Message msg = Message.obtain();
                            msg.what = 8001;
                            msg.arg1 = 1;
                            msg.obj = percent;
                            ReaderPageActivity.this.mHandler.sendMessage(msg);
                        }
                    } else if (taskCurrentState == TaskStateEnum.Installing
                            && taskPreState != TaskStateEnum.Installing) {
                        Message msg = Message.obtain();
                        msg.what = 8003;
                        msg.arg1 = isTrailVersion;
                        msg.obj = task.getId();
                        ReaderPageActivity.this.mHandler.sendMessage(msg);
                    } else if ((taskCurrentState == TaskStateEnum.Failed && taskPreState != TaskStateEnum.Failed
                            || taskCurrentState == TaskStateEnum.DeactivePrepared
                            && taskPreState != TaskStateEnum.DeactivePrepared
                            || taskCurrentState == TaskStateEnum.DeactiveStarted
                            && taskPreState != TaskStateEnum.DeactiveStarted)
                            && isTrailVersion != 0) {
                        Message msg = Message.obtain();
                        msg.what = 8018;
                        msg.arg1 = 1;
                        ReaderPageActivity.this.mHandler.sendMessage(msg);
                    }
                }
            }
        };
        isBuyTriggered = false;
        toastMaker = null;
        autoBuyEnabled = false;
        cloudSyncUploaded = false;
        chapterMarks = null;
        chargeStarted = false;
        bookChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                try {
                    if (ReadEngineConfig.NEW_USER_REWARD_DIALOG_KEY.equals(action)) {
                        if (ReaderPageActivity.this.isPageActive()) {
                            ReaderPageActivity.this.queryNewUserReward();
                            Log.d("newUserReward", "queryNewUserReward--------------------");
                        }
                    } else if (ReadEngineConfig.NEW_USER_REWARD_ADV_KEY.equals(action)
                            && ReaderPageActivity.this.pageSwitcher != null
                            && ReaderPageActivity.this.pageSwitcher.getBookCore() != null
                            && ReaderPageActivity.this.pageSwitcher.getBookCore().getReadPageController() != null) {
                        ReaderPageActivity.this.pageSwitcher.refreshPages();
                        ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                        Mark mark = ReaderPageActivity.this.onlineReader.getMark();
                        ReadPageController readHandler = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                .getReadPageController();
                        ReadPageController.ReadPageState preState = readHandler.getState();
                        ReadOnline.ReadOnlineResult readOnlineResult = preState.getReadOnlineResult();
                        int price = readOnlineResult.getPrice();
                        int balance = readOnlineResult.getBalance();
                        int giftBalance = readOnlineResult.getGiftBalance();
                        // The reward gift balance is added to the gift balance both in the tip
                        // text and in the stored result, so the pay page shows the combined gift
                        // amount. For example, reward 30 plus gift 15 is shown and stored as 45.
                        readOnlineResult.setPayTip(String.format(ReaderPageActivity.this.getResources()
                                .getString(R.string.paypage_pay_all_str), Integer.valueOf(balance),
                                Integer.valueOf(ReaderPageActivity.this.rewardGiftBalance + giftBalance)));
                        readOnlineResult.setGiftBalance(ReaderPageActivity.this.rewardGiftBalance + giftBalance);
                        preState.setReadOnlineResult(readOnlineResult);
                        readHandler.notifyChanged();
                        int curChapter = preState.getChapterIndex();
                        int fetchChapterId = mark.getFetchChapterId();
                        String adv = readOnlineResult.getAdvInfo();
                        PageIndex orientation = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                .getReadPageController().getState().getPageIndex();
                        String bookNetId = readOnlineResult.getBookNetId();
                        boolean payedOld = readOnlineResult.isPayed();
                        // A chapter counts as payable when the price fits within cash balance plus
                        // gift balance plus the reward gift balance; otherwise the earlier paid
                        // flag stands. For example, price 50 with balance 20, gift 10 and reward
                        // 25 gives 55, so payed is true.
                        boolean payed = price <= balance + giftBalance + ReaderPageActivity.this.rewardGiftBalance
                                ? true : payedOld;
                        ReaderPageActivity.this.chapterBuyType = readOnlineResult.getChapterBuyType();
                        if (!payed) {
                            ReaderPageActivity.this.updatePageState(1009, fetchChapterId, bookNetId, curChapter,
                                    ReaderPageActivity.this.getResources().getString(R.string.paypage_charge),
                                    ReaderPageActivity.this.getResources()
                                    .getString(R.string.paypage_tip_needpurchase), orientation, adv,
                                    readOnlineResult);
                        } else {
                            ReaderPageActivity.this.updatePageState(1003, fetchChapterId, bookNetId, curChapter,
                                    readOnlineResult.isChapterBuy()
                                    ? ReaderPageActivity.this.getResources().getString(R.string.paypage_pay_chapter)
                                    : ReaderPageActivity.this.getResources().getString(R.string.paypage_pay_all),
                                    ReaderPageActivity.this.getResources()
                                    .getString(R.string.paypage_tip_needpurchase), orientation, adv,
                                    readOnlineResult);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        buyDialogUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                try {
                    if ("com.qq.reader.update_buy_dialog".equals(action)) {
                        long couponId = intent.getLongExtra("couponId", 0L);
                        String couponName = intent.getStringExtra("couponName");
                        int couponType = intent.getIntExtra("couponType", 0);
                        if (ReaderPageActivity.this.pageSwitcher != null
                                && ReaderPageActivity.this.pageSwitcher.getBookCore() != null
                                && ReaderPageActivity.this.pageSwitcher.getBookCore().getReadPageController() != null) {
                            // The coupon is written to both the online mark and the current read
                            // result so that later page rebuilds and the current pay page agree.
                            Mark mark = ReaderPageActivity.this.onlineReader.getMark();
                            mark.setCouponId(couponId);
                            mark.setCouponName(couponName);
                            mark.setCouponType(couponType);
                            ReadPageController readHandler = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                    .getReadPageController();
                            ReadPageController.ReadPageState preState = readHandler.getState();
                            ReadOnline.ReadOnlineResult readOnlineResult = preState.getReadOnlineResult();
                            readOnlineResult.couponId = couponId;
                            readOnlineResult.couponName = couponName;
                            readOnlineResult.couponType = couponType;
                            readHandler.notifyChanged();
                            int curChapter = preState.getChapterIndex();
                            int fetchChapterId = mark.getFetchChapterId();
                            String adv = readOnlineResult.getAdvInfo();
                            PageIndex orientation = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                    .getReadPageController().getState().getPageIndex();
                            String bookNetId = readOnlineResult.getBookNetId();
                            boolean payedOld = readOnlineResult.isPayed();
                            // Any positive coupon id makes the chapter count as payable, whatever
                            // the earlier paid flag was.
                            boolean payed = readOnlineResult.couponId > 0L ? true : payedOld;
                            ReaderPageActivity.this.chapterBuyType = readOnlineResult.getChapterBuyType();
                            if (!payed) {
                                ReaderPageActivity.this.updatePageState(1009, fetchChapterId, bookNetId, curChapter,
                                        ReaderPageActivity.this.getResources().getString(R.string.paypage_charge),
                                        ReaderPageActivity.this.getResources()
                                        .getString(R.string.paypage_tip_needpurchase), orientation, adv,
                                        readOnlineResult);
                            } else {
                                ReaderPageActivity.this.updatePageState(1003, fetchChapterId, bookNetId, curChapter,
                                        readOnlineResult.isChapterBuy()
                                        ? ReaderPageActivity.this.getResources()
                                        .getString(R.string.paypage_pay_chapter)
                                        : ReaderPageActivity.this.getResources()
                                        .getString(R.string.paypage_pay_all),
                                        ReaderPageActivity.this.getResources()
                                        .getString(R.string.paypage_tip_needpurchase), orientation, adv,
                                        readOnlineResult);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    e.printStackTrace();
                }
            }
        };
        pageUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.qq.reader.pagecal.finished".equals(intent.getAction())) {
                    ReaderPageActivity.this.pageFooter.updatePageCount();
                }
            }
        };
        mRebuildReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.qq.reader.page.rebuild".equals(intent.getAction())) {
                    ReaderPageActivity.this.rebuildPageViews((RelativeLayout.LayoutParams) null);
                    Log.d("ReaderPage", "onReceive: mRebuildReceiver");
                }
            }
        };
        retryCount = 0;
        isScreenLocked = false;
        isTtsPaused = false;
        drmCallback = new DrmCallback() {
            @Override
            public void onIdentifyError(int errorCode) {
                Log.e("ReadPage", "onIdentifyError code:" + errorCode);
                // The progress dialog is dismissed on the main thread through the handler, because
                // this callback may arrive from another thread.
                ReaderPageActivity.this.mHandler.post(() -> dismissProgress());
                Message msg = ReaderPageActivity.this.mHandler.obtainMessage();
                // Maps DRM error codes to handler message ids. Codes not listed leave what unset,
                // so the message sent has what equal to 0.
                switch (errorCode) {
                    case -3:
                        msg.what = 1123;
                        break;
                    case -2:
                        msg.what = 1122;
                        break;
                    case -1:
                        msg.what = 1121;
                        break;
                    case 2:
                        msg.what = 1124;
                        break;
                    case 3:
                        msg.what = 1120;
                        break;
                    default:
                        break;
                }
                ReaderPageActivity.this.mHandler.sendMessage(msg);
            }

            private void dismissProgress() {
                try {
                    if (ReaderPageActivity.this.progressDialog != null
                            && ReaderPageActivity.this.progressDialog.isShowing()) {
                        ReaderPageActivity.this.progressDialog.cancel();
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                }
            }

            @Override
            public void onIdentifySuccess() {
                // On successful identification the book is loaded again with the same current
                // mark.
                ReaderPageActivity.this.pageSwitcher.getBookCore().loadBook(ReaderPageActivity.this.currentMark);
            }
        };
        // Each download-url outcome is passed to the handler with its own message id (1203
        // success, 1204 failure, 1205 needs purchase), so the handling runs on the handler's
        // thread.
        downloadUrlCallback = new DownloadUrlCallback() {
            @Override
            public void getDownloadUrlSuccess(ObtainDownloadUrlResult result) {
                ReaderPageActivity.this.mHandler.obtainMessage(1203, result).sendToTarget();
            }

            @Override
            public void getDownloadUrlFailed(ObtainDownloadUrlResult result) {
                ReaderPageActivity.this.mHandler.obtainMessage(1204, result).sendToTarget();
            }

            @Override
            public void getDownloadUrlNeedBuy(ObtainDownloadUrlResult result) {
                ReaderPageActivity.this.mHandler.obtainMessage(1205, result).sendToTarget();
            }
        };
        autoBuyHelper = new ReadPageController.ReadPageActionListener() {
            @Override
            public void onCharge() {
                // The charge amount is worked out only once: it starts at the original price and
                // switches to the current price when both are non-zero and differ. For example,
                // original 100 and price 80 gives 80; original 0 gives 0.
                if (ReaderPageActivity.this.pageCount <= 0) {
                    ReadOnline.ReadOnlineResult readOnlineResult = ReaderPageActivity.this.pageSwitcher.getBookCore()
                            .getReadPageController().getState().getReadOnlineResult();
                    int originalPrice = readOnlineResult.getOriginalPrice();
                    ReaderPageActivity.this.pageCount = originalPrice;
                    int price = readOnlineResult.getPrice();
                    if (originalPrice != 0 && price != 0 && originalPrice != price) {
                        ReaderPageActivity.this.pageCount = price;
                    }
                }
                ChargeUtils.prepare(ReaderPageActivity.this);
                ChargeUtils.startCharge(ReaderPageActivity.this, "give me money", ReaderPageActivity.this.pageCount, 7);
                ReaderPageActivity.this.chargeStarted = true;
            }

            @Override
            public void onLoadFailed() {
                ReaderPageActivity.this.mHandler.obtainMessage(1212,
                        ReaderPageActivity.this.pageSwitcher.getBookCore().getReadPageController().getState())
                        .sendToTarget();
            }

            @Override
            public void onFetchChapter() {
                // Epub books that still need downloading resume their download task instead of
                // fetching an online chapter.
                if (ReaderPageActivity.this.currentMark != null && ReaderPageActivity.this.currentMark.epubNeedDownload()) {
                    DownloadBookTask task = ReaderPageActivity.this.downloadTaskRegistry
                            .findTaskById(ReaderPageActivity.this.currentMark.getBookId());
                    ReaderPageActivity.this.downloadTask.startDownload(task);
                    return;
                }
                ReadPageController.ReadPageState preState = ReaderPageActivity.this.pageSwitcher.getBookCore()
                        .getReadPageController().getState();
                ReadOnline.ReadOnlineResult readOnlineResult = preState.getReadOnlineResult();
                boolean isChapterBuy = false;
                boolean isMonthBook;
                if (readOnlineResult != null) {
                    isChapterBuy = readOnlineResult.isChapterBuy();
                    isMonthBook = readOnlineResult.isMonthBook();
                } else {
                    isMonthBook = false;
                }
                // Only books that are neither bought by chapter nor monthly fetch the chapter
                // directly; the rest go through the load-failed path so the handler can show the
                // right pay state.
                if (!isChapterBuy && !isMonthBook) {
                    int fetchChapterId = preState.getFetchChapterId();
                    // The check comes after the state read, so a missing online reader ends the
                    // fetch without changing the fetch chapter id.
                    if (ReaderPageActivity.this.onlineReader == null) {
                        return;
                    }
                    Mark mark = ReaderPageActivity.this.onlineReader.getMark();
                    mark.setFetchChapterId(fetchChapterId);
                    ReaderPageActivity.this.loadOnlineChapter(mark, fetchChapterId);
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onShowEndPage() {
                Mark mark = ReaderPageActivity.this.onlineReader.getMark();
                long bookId = ReaderPageActivity.this.onlineReader.getMark().getBookId();
                ReaderPageActivity.this.onlineReader.getMark().getBookName();
                // Finished books show the end page without the unfinished flag; unfinished ones
                // are first added to the follow store once, keyed by the book id as a string.
                if (mark.isFinished()) {
                    ReaderPageActivity.this.showEndPageWithBook(false, false);
                } else {
                    if (!BookFollowStore.contains("" + bookId)) {
                        BookFollowStore.add("" + bookId);
                    }
                    ReaderPageActivity.this.showEndPageWithBook(true, false);
                }
            }

            @Override
            public void onLogin() {
                LoginTask nextTask = new LoginTask() {
                    @Override
                    public void doTask(int type) {
                        // Login result 1 marks the buy as triggered and retries the chapter fetch;
                        // 2 and 3 both go to the login-cancelled handling.
                        switch (type) {
                            case 1:
                                {
                                    ReaderPageActivity.this.isBuyTriggered = true;
                                    onFetchChapter();
                                    break;
                                }
                            case 2:
                                {
                                    ReaderPageActivity.this.onLoginCanceled();
                                    break;
                                }
                            case 3:
                                {
                                    ReaderPageActivity.this.onLoginCanceled();
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                };
                ReaderPageActivity.this.mLoginNextTask = nextTask;
                ReaderPageActivity.this.startLogin();
            }

            @Override
            public void onExchange() {
                ChargeUtils.prepare(ReaderPageActivity.this);
                ChargeUtils.startExchange(ReaderPageActivity.this, "5");
            }

            // For online books this switches the page to the loading state (1001) and returns
            // true. For others it returns false only while an epub still needs downloading.
            @Override
            public boolean onPayLoading() {
                if (ReaderPageActivity.this.bookType == 1) {
                    ReaderPageActivity.this.isBuyTriggered = true;
                    ReaderPageActivity.this.updatePageState(1001,
                            ReaderPageActivity.this.onlineReader.getMark().getCurChapterId(), "", -1,
                            ReaderPageActivity.this.getResources().getString(R.string.paypage_getchapter), "",
                            PageIndex.current, "", null);
                    return true;
                }
                return ReaderPageActivity.this.currentMark == null || !ReaderPageActivity.this.currentMark.epubNeedDownload();
            }

            @Override
            public void onAction(int care) {
                switch (care) {
                    case 1000:
                        ReaderPageActivity.this.pageSwitcher.refreshPage(PageIndex.current);
                        ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                        break;
                    case 1001:
                        Log.e("QQReader", "doBatBuy");
                        onExchange();
                        break;
                    case 1002:
                        ReaderPageActivity.this.openSubscribe();
                        break;
                    case 1003:
                        ReaderPageActivity.this.openBatchBuy();
                        break;
                    // An ad is acted on once: when handleAdvClick returns 0, a done ad does
                    // nothing and a consumed one is skipped. Otherwise the ad's action runs
                    // directly without the done check.
                    case 1004:
                        {
                            PayPageAdv currentAdv = PayPageAdv.currentAdv;
                            if (currentAdv != null) {
                                if (ReaderPageActivity.this.handleAdvClick(currentAdv) == 0) {
                                    if (currentAdv != null) {
                                        if (currentAdv.actionDone) {
                                            return;
                                        }
                                        if (!currentAdv.consumed) {
                                            // Type 1 ads report through the listener tagged with
                                            // arg2 1, all others through the one tagged with arg2
                                            // 2, so the handler can tell the sources apart.
                                            if (currentAdv.type == 1) {
                                                currentAdv.setResultListener(ReaderPageActivity.this.returnAdvResultListener);
                                            } else {
                                                currentAdv.setResultListener(ReaderPageActivity.this.advResultListener);
                                            }
                                            currentAdv.performAction(ReaderPageActivity.this, currentAdv);
                                            currentAdv.actionDone = true;
                                            ReaderPageActivity.this.pageSwitcher.refreshPage(PageIndex.current);
                                            ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                                            break;
                                        }
                                        return;
                                    }
                                    break;
                                }
                                currentAdv.performAction(ReaderPageActivity.this, currentAdv);
                            }
                            break;
                        }
                    case 1005:
                        {
                            long couponId = -1L;
                            boolean isMonthBook;
                            // If the coupon or month-book lookup throws, the jump still happens
                            // with couponId -1 and isMonthBook false.
                            try {
                                couponId = ReaderPageActivity.this.onlineReader.getMark().getCouponId();
                                isMonthBook = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                        .getReadPageController().getState().getReadOnlineResult().isMonthBook();
                            } catch (Exception e) {
                                Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                                e.printStackTrace();
                                isMonthBook = false;
                            }
                            // This static flag is set before leaving for another screen; the same
                            // is done before each outside jump in this class.
                            ReaderPageActivity.batDownloadShown = true;
                            QurlJumper.toCouponBuy(false, ReaderPageActivity.this, couponId, isMonthBook);
                            break;
                        }
                    case 1006:
                        {
                            PayPageAdv currentAdv = PayPageAdv.currentAdv;
                            if (currentAdv != null) {
                                // When handleAdvClick returns 0 the click is consumed; type 7 ads
                                // open the subscribe flow instead of their own action.
                                if (ReaderPageActivity.this.handleAdvClick(currentAdv) == 0) {
                                    return;
                                }
                                if (currentAdv.type == 7) {
                                    ReaderPageActivity.this.openSubscribe();
                                    break;
                                }
                                currentAdv.performAction(ReaderPageActivity.this, currentAdv);
                            }
                            break;
                        }
                    default:
                        break;
                }
            }

            @Override
            public void onPayPageStatusChanged() {
                // Reset first so that only the loaded (1000) and buy (1003, 1009) states leave the
                // pay page marked as showing.
                ReaderPageActivity.this.payPageShowing = false;
                ReadPageController readHandler = ReaderPageActivity.this.pageSwitcher.getBookCore()
                        .getReadPageController();
                switch (readHandler.getState().getPayStatus()) {
                    case 999:
                        ReaderPageActivity.this.pageSwitcher.getTopPage().showPayPageDefault();
                        break;
                    case 1000:
                        {
                            ReaderPageActivity.this.payPageShowing = true;
                            ReaderPageActivity.this.pageSwitcher.getTopPage().showPayPageLoaded();
                            break;
                        }
                    case 1001:
                        ReaderPageActivity.this.pageSwitcher.getTopPage().showPayPageLoading();
                        break;
                    // Both buy states dismiss any open tip so it does not cover the buy page, then
                    // tell the state the pay page has appeared.
                    case 1003:
                    case 1009:
                        {
                            ReaderPageActivity.this.pageSwitcher.getTopPage().showPayPageBuy();
                            ReaderPageActivity.this.payPageShowing = true;
                            if (ReaderPageActivity.this.popupManager != null) {
                                ReaderPageActivity.this.popupManager.dismissTip();
                            }
                            readHandler.getState().onPayPageShown();
                            break;
                        }
                    case 1004:
                        ReaderPageActivity.this.pageSwitcher.getTopPage().showPayPageError();
                        break;
                    case 1005:
                        ReaderPageActivity.this.pageSwitcher.getTopPage().showPayPageRetry();
                        break;
                    case 1006:
                        ReaderPageActivity.this.pageSwitcher.getTopPage().showPayPageLogin();
                        break;
                    case 1008:
                        ReaderPageActivity.this.pageSwitcher.getTopPage().showPayPageDownload();
                        break;
                    default:
                        break;
                }
                ReaderPageActivity.this.updateReadControls();
                ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                Log.d("ReaderPage", "payPageStatusChanged: ");
                ReaderPageActivity.this.refreshPayPageViews();
            }
        };
        buyCallback = new BuyCallback() {
            @Override
            public void onPayStart() {
                ReaderPageActivity.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ReaderPageActivity.this.showPayLoading();
                    }
                });
            }

            @Override
            public void onPaySuccess(BuyResult obj) {
                // Success with a null result sends nothing and reports nothing.
                if (obj != null) {
                    Message msg = Message.obtain();
                    msg.what = 1218;
                    msg.obj = obj;
                    ReaderPageActivity.this.mHandler.sendMessage(msg);
                    if (ReaderPageActivity.this.buyHandler != null) {
                        BuyStatUtils.reportBuySuccess(ReaderPageActivity.this,
                                "" + ReaderPageActivity.this.buyHandler.getBookId(),
                                ReaderPageActivity.this.buyHandler.getBuyInfo());
                    }
                }
            }

            @Override
            public void onPayFailed(BuyResult obj) {
                Message msg = Message.obtain();
                msg.what = 1219;
                msg.obj = obj;
                ReaderPageActivity.this.mHandler.sendMessage(msg);
            }
        };
        // Both ad result listeners send the same message ids (1246 error, 1247 report); arg2 of 1
        // or 2 tells which listener sent it.
        returnAdvResultListener = new PayPageAdv.ResultListener() {
            @Override
            public void onError(int errorCode, String url) {
                Message msg = ReaderPageActivity.this.mHandler.obtainMessage();
                msg.arg2 = 1;
                msg.obj = url;
                msg.what = 1246;
                ReaderPageActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onReport(int errorCode, String url) {
                Message msg = ReaderPageActivity.this.mHandler.obtainMessage();
                msg.arg1 = errorCode;
                msg.arg2 = 1;
                msg.obj = url;
                msg.what = 1247;
                ReaderPageActivity.this.mHandler.sendMessage(msg);
            }
        };
        advResultListener = new PayPageAdv.ResultListener() {
            @Override
            public void onError(int errorCode, String url) {
                Message msg = ReaderPageActivity.this.mHandler.obtainMessage();
                msg.arg2 = 2;
                msg.obj = url;
                msg.what = 1246;
                ReaderPageActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onReport(int errorCode, String url) {
                Message msg = ReaderPageActivity.this.mHandler.obtainMessage();
                msg.arg1 = errorCode;
                msg.arg2 = 2;
                msg.obj = url;
                msg.what = 1247;
                ReaderPageActivity.this.mHandler.sendMessage(msg);
            }
        };
        nightModeListener = new NightModeView.NightModeListener() {
            @Override
            public void onStyleChanged(int style) {
                // Choosing a style turns night mode off and brightness back to following the
                // system before the new style is applied.
                CommonConfig.isNightMode = false;
                ReaderPageActivity.this.endPager.updateTheme();
                ReaderPageActivity.this.ttsPluginDialog.refreshTheme();
                CommonConfig.setNightMode(ReaderPageActivity.this, CommonConfig.isNightMode);
                ScreenBrightnessUtils.setFollowSystem(ReaderPageActivity.this, true);
                ScreenBrightnessUtils.applyBrightness(ReaderPageActivity.this);
                if (ReaderPageActivity.this.pageSwitcher != null
                        && ReaderPageActivity.this.pageSwitcher.getmPageContext() != null) {
                    ReaderPageActivity.this.pageSwitcher.getmPageContext().resetStyle();
                }
                ReaderPageActivity.this.pageSwitcher.setStyle(style);
                CommonConfig.setStyle(style);
                // Dual-page layouts also redraw all pages after the style change.
                if (ReaderPageActivity.this.pageSwitcher.getmPageContext().isDualPage()) {
                    ReaderPageActivity.this.pageSwitcher.refreshPages();
                    ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                }
                if (ReaderPageActivity.this.pageBottomAdv != null) {
                    ReaderPageActivity.this.pageBottomAdv.updateStyle();
                }
            }
        };
        pageTurnListener = new ReaderPageSwither.PageTurnListener() {
            @Override
            public int onTurnNext(int direction, boolean listenMode) {
                // Return codes seen here: 3 blocks the turn, 4 means an auto-download prompt was
                // shown, 2 means a chapter load was started, 0 means nothing else to do.
                if (ReaderPageActivity.this.shouldBlockPageTurn(direction)) {
                    return 3;
                }
                int type = ReaderPageActivity.this.bookType;
                boolean isForce = false;
                if (type == 1) {
                    ReaderPageActivity.this.isBuyTriggered = false;
                    Mark onlineBook = ReaderPageActivity.this.onlineReader.getMark();
                    // Direction 7 is a forced next-chapter load; 4 falls through to the normal
                    // next-chapter load; 3 asks the online loader (-10) and uses its result; 5
                    // opens the end page.
                    if (direction != 7) {
                        switch (direction) {
                            case 3:
                                if (ReaderPageActivity.this.onlineReader != null) {
                                    if (onlineBook != null) {
                                        onlineBook.setNeedResetPoint(true);
                                    }
                                    int result = ReaderPageActivity.this.loadOnlineChapter(onlineBook, -10);
                                    // A result of 0 from the loader shows the volume-edge state; 2
                                    // means loading continues.
                                    if (result == 0) {
                                        ReaderPageActivity.this.showVolumeEdgeState(true);
                                    } else if (2 == result) {
                                        ReaderPageActivity.this.afterPageTurnLoad(listenMode);
                                    }
                                    return result;
                                }
                                return 0;
                            case 4:
                                break;
                            case 5:
                                ReaderPageActivity.this.showEndPageWithBook(!onlineBook.isFinished(), false);
                                return 0;
                            default:
                                return 0;
                        }
                    } else {
                        isForce = true;
                    }
                    if (onlineBook != null) {
                        onlineBook.setNeedResetPoint(true);
                    }
                    // The next chapter is the current chapter id plus one; setReadNext(true) tells
                    // the load which way reading goes.
                    onlineBook.setFetchChapterId(onlineBook.getCurChapterId() + 1);
                    onlineBook.setReadNext(true);
                    ReaderPageActivity.this.loadChapterAt(onlineBook, PageIndex.next, isForce);
                    ReaderPageActivity.this.afterPageTurnLoad(listenMode);
                    return 2;
                }
                if (ReaderPageActivity.this.bookType == 0) {
                    DownloadBookTask task = DownloadTaskRegistry.getInstance()
                            .findTaskByPath(ReaderPageActivity.this.book.getBookPath());
                    // For offline books, turning past the end either moves the core to page state
                    // 1 from the end page, prompts to download the rest of a partly downloaded
                    // book, or shows the read-end page.
                    if (direction == 3) {
                        if (ReaderPageActivity.this.pageSwitcher.getTopPage().isEndPage()) {
                            ReaderPageActivity.this.pageSwitcher.getBookCore().setPageState(1);
                        } else if (task != null) {
                            // The download prompt needs a mark with a positive book id whose file
                            // still needs downloading; otherwise the read-end page is shown.
                            if (ReaderPageActivity.this.currentMark != null
                                    && ReaderPageActivity.this.currentMark.getBookId() > 0L
                                    ? BookMarkHelper.needDownload(ReaderPageActivity.this.currentMark.getBookPath())
                                    : false) {
                                ReaderPageActivity.this.promptAutoDownload(ReaderPageActivity.this.currentMark);
                                return 4;
                            }
                            ReaderPageActivity.this.showReadEndPage(false);
                        }
                        if (ReaderPageActivity.this.endPageTask != null && !ReaderPageActivity.this.isPageActive()) {
                            ReaderPageActivity.this.showReadEndPage(false);
                        }
                        return 0;
                    }
                }
                return 0;
            }

            @Override
            public int onTurnPrevious(int direction) {
                if (ReaderPageActivity.this.bookType == 1) {
                    ReaderPageActivity.this.isBuyTriggered = false;
                    boolean isListenMode;
                    // Direction 7 loads the previous chapter in listen mode, 4 without it, and 3
                    // asks the loader (-11) for the previous part.
                    if (direction != 7) {
                        switch (direction) {
                            case 3:
                                if (ReaderPageActivity.this.onlineReader != null) {
                                    int result = ReaderPageActivity.this.loadOnlineChapter(
                                            ReaderPageActivity.this.onlineReader.getMark(), -11);
                                    // Any non-zero loader result first resets the previous page to
                                    // the default pay state; result 2 then marks it as loaded.
                                    if (result != 0) {
                                        ReaderPageActivity.this.updatePageState(999, 0, "", 0, "", "",
                                                PageIndex.previous, "", null);
                                    }
                                    if (2 == result) {
                                        ReaderPageActivity.this.updatePageState(1000, 0, "", 0, "", "",
                                                PageIndex.previous, "", null);
                                        return 2;
                                    }
                                    return result;
                                }
                                return 0;
                            case 4:
                                isListenMode = false;
                                break;
                            default:
                                return 0;
                        }
                    } else {
                        isListenMode = true;
                    }
                    Mark onlineBook = ReaderPageActivity.this.onlineReader.getMark();
                    onlineBook.setReadNext(false);
                    // The previous chapter is the current chapter id minus one; readNext is
                    // cleared so the load goes backwards.
                    onlineBook.setFetchChapterId(onlineBook.getCurChapterId() - 1);
                    ReaderPageActivity.this.loadChapterAt(onlineBook, PageIndex.previous, isListenMode);
                    return 2;
                }
                return 0;
            }

            @Override
            public void onTurnFinished() {
                ReaderPageActivity.this.onPageSwitched();
            }
        };
        bookInfoListener = new SearchDialog.SearchListener() {
            @Override
            public void onSearchResultClick(SearchResult searchResult) {
                long startPoint = searchResult.getOffset();
                BookMark bookMark = new BookMark(searchResult.getContent(), searchResult.getStart(),
                        ReaderPageActivity.this.book.getBookNetId(), searchResult.getChapterIndex(),
                        searchResult.getContent(), searchResult.getChapterIndex(), searchResult.getStart(),
                        searchResult.getKeyword());
                bookMark.setOnline(ReaderPageActivity.this.bookType == 1);
                // The search list holds only the latest clicked result, so earlier highlights are
                // dropped before it is added.
                if (IBook.mSearchList.size() > 0) {
                    IBook.mSearchList.clear();
                }
                IBook.mSearchList.add(bookMark);
                if (ReaderPageActivity.this.authorityDialog != null) {
                    ReaderPageActivity.this.authorityDialog.cancel();
                }
                ReaderPageActivity.this.pageSwitcher.refreshPages();
                ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                // Offline books jump by absolute offset; online books jump by chapter index plus
                // offset within that chapter.
                if (ReaderPageActivity.this.bookType == 0) {
                    ChapterMarkInfo markInfo = new ChapterMarkInfo();
                    markInfo.setOffset(startPoint);
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, true, false);
                } else {
                    ChapterMarkInfo markInfo = new ChapterMarkInfo();
                    markInfo.setChapterOffset(searchResult.getChapterIndex(), searchResult.getOffset());
                    markInfo.setOnline(true);
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, true, false);
                }
                if (ReaderPageActivity.this.pageSwitcher.getTopPage().isDualPage()) {
                    ReaderPageActivity.this.pageSwitcher.getTopPage().clearSelection();
                }
            }
        };
        dialogListener = new TipManager.TipListener() {
            @Override
            public void onTipClick(int type) {
                // Only tip types 1, 2 and 14 open the note dialog; every other click is ignored.
                if (type != 14) {
                    switch (type) {
                        case 1:
                        case 2:
                            break;
                        default:
                            return;
                    }
                }
                ReaderPageActivity.this.prepareNoteDialog();
                ReaderPageActivity.this.getNoteDialog().show();
            }

            @Override
            public void onTipClose(int type) {
                ReaderPageActivity.this.reportTipClose();
            }
        };
        ttsSettingCallback = new TtsSettingDialog.TtsSettingCallback() {
            @Override
            public void onStart() {
                ReaderPageActivity.this.startTts();
            }

            @Override
            public void onStartRealVoice() {
                if (ReaderPageActivity.this.menuDialog != null) {
                    ReaderPageActivity.this.menuDialog.cancel();
                }
                // Real-voice reading is refused while its plugin ("29") is upgrading.
                if (ReaderPageActivity.this.upgradeHelper != null && ReaderPageActivity.this.upgradeHelper.isUpgrading()) {
                    ReaderPageActivity.this.showToast("\u6b63\u5728\u66f4\u65b0\u4eba\u58f0\u6717\u8bfb\u63d2\u4ef6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    return;
                }
                int upgradeType = PluginUpgradeUtils.getUpgradeType("29");
                // A pending upgrade is only offered when the network is available. Type 1 always
                // shows the forced-upgrade dialog; type 2 shows the suggestion once, after which
                // the upgrade starts directly; any other case starts it directly.
                if (PluginUpgradeUtils.hasUpgrade("29") && NetworkUtil.isNetworkAvailable()) {
                    if (upgradeType == 1) {
                        Bundle forceUpgradeBundle = new Bundle();
                        forceUpgradeBundle.putString("message",
                                ResourceUtil.getString(R.string.plugin_force_upgrade_description,
                                "\u4eba\u58f0\u6717\u8bfb"));
                        forceUpgradeBundle.putInt("upgrade_type", 1);
                        forceUpgradeBundle.putString("plugin_size", PluginUpgradeUtils.getPluginSize("29"));
                        ReaderPageActivity.this.showFragmentDialog(613, forceUpgradeBundle);
                    } else if (upgradeType == 2) {
                        if (!PluginConfig.hasShownSuggestion("29")) {
                            Bundle suggestUpgradeBundle = new Bundle();
                            suggestUpgradeBundle.putString("message",
                                    ResourceUtil.getString(R.string.plugin_suggestion_upgrade_description));
                            suggestUpgradeBundle.putInt("upgrade_type", 2);
                            suggestUpgradeBundle.putString("plugin_size", PluginUpgradeUtils.getPluginSize("29"));
                            ReaderPageActivity.this.showFragmentDialog(613, suggestUpgradeBundle);
                        } else {
                            ReaderPageActivity.this.startTtsPluginUpgrade(1);
                        }
                    } else {
                        ReaderPageActivity.this.startTtsPluginUpgrade(1);
                    }
                } else {
                    ReaderPageActivity.this.startTtsPluginUpgrade(1);
                }
            }

            @Override
            public void onBindTts() {
                ReaderPageActivity.this.getTtsController().bind(ReaderPageActivity.this);
            }

            @Override
            public void onUnbindTts() {
                ReaderPageActivity.this.getTtsController().unbind(ReaderPageActivity.this);
            }

            @Override
            public void onSelectVoice(int resultCode) {
                // Every plugin outcome forwards the voice result; only success starts TTS. Failure
                // reports "0" as the path.
                PluginTaskManager.getInstance().setCallback(new PluginTaskManager.PluginTaskCallback() {
                    @Override
                    public void onSuccess() {
                        if (ReaderPageActivity.this.getTtsController() != null) {
                            ReaderPageActivity.this.getTtsController().onVoiceResult(resultCode, "0");
                        }
                        ReaderPageActivity.this.startTts();
                    }

                    @Override
                    public void onFailure() {
                        if (ReaderPageActivity.this.getTtsController() != null) {
                            ReaderPageActivity.this.getTtsController().onVoiceResult(resultCode, "0");
                        }
                    }

                    @Override
                    public void onResult(String path) {
                        if (ReaderPageActivity.this.getTtsController() != null) {
                            ReaderPageActivity.this.getTtsController().onVoiceResult(resultCode, path);
                        }
                    }
                });
                PluginTaskManager.getInstance().start(resultCode);
            }
        };
        audioOrReadListener = new AudioOrReadDialog.SelectListener() {
            @Override
            public void onAudioBook() {
                long bookId = ReaderPageActivity.this.bookChapterHandler.getChapterProvider().getBookInfo()
                        .getAudioBookId();
                ChapterMarkInfo markInfo = ReaderPageActivity.this.pageSwitcher.getBookCore().getCurrentMark();
                // Without a current mark nothing happens, and the menu stays open.
                if (markInfo == null) {
                    return;
                }
                if (ReaderPageActivity.this.menuDialog != null) {
                    ReaderPageActivity.this.menuDialog.cancel();
                }
                int chapterId = markInfo.getChapterIndex();
                ReaderPageActivity.batDownloadShown = true;
                QurlJumper.toAudioBook((Activity) ReaderPageActivity.this, bookId, chapterId,
                        (JumpActivityParameter) null);
            }

            @Override
            public void onTts() {
                ReaderPageActivity.this.ttsSettingCallback.onStartRealVoice();
            }
        };
        jumpListener = new JumpDialog.JumpListener() {
            @Override
            public void onSeek(double value) {
                // State 101 is treated as the resting flip state; any other state is reset on the
                // handler before the seek goes on.
                if (ReaderPageActivity.this.flipContainer.getCurrentState() != 101) {
                    ReaderPageActivity.this.mHandler.post(() -> resetFlipContainer());
                }
                long totalLength = ReaderPageActivity.this.pageSwitcher.getBookCore().getTotalLength();
                // The seek target is the fraction times the total length. For example, 0.25 of
                // 40000 gives 10000.
                long targetPosition = (long) (totalLength * value);
                ChapterMarkInfo targetMark = ReaderPageActivity.this.pageSwitcher.getBookCore().getMarkAt(value);
                ChapterMarkInfo currentMark = ReaderPageActivity.this.pageSwitcher.getBookCore().getCurrentMark();
                AnimationProvider animationProvider = ReaderPageActivity.this.pageSwitcher.getTopPage()
                        .getAnimationProvider();
                if (!currentMark.equals(targetMark)) {
                    // Fast jump applies only in turn-page mode 0 with fast jump on; it jumps,
                    // reloads and redraws the page cache directly.
                    if (ReaderSettings.getTurnPageMode(ReaderPageActivity.this.getApplicationContext()) == 0
                            && ReaderSettings.isFastJump(ReaderPageActivity.this.getApplicationContext())) {
                        try {
                            ReaderPageActivity.this.pageSwitcher.getBookCore().jumpTo(targetMark, true, false, false);
                            ReaderPageActivity.this.pageSwitcher.reloadPages();
                            // When the seek reaches the end and the mark sits exactly at that
                            // offset, one step back keeps the last page in view.
                            if (targetPosition >= totalLength && targetMark.getOffset() == targetPosition) {
                                ReaderPageActivity.this.pageSwitcher.getBookCore().stepBack();
                            }
                            PageBitmapCache cache = ReaderPageActivity.this.pageSwitcher.getTopPage()
                                    .getmPageCache();
                            cache.clear();
                            cache.invalidate(PageIndex.previous_left);
                            cache.invalidate(PageIndex.current_left);
                            cache.invalidate(PageIndex.next_left);
                            // Layout modes 0 and 1 keep right-hand pages and only redraw them;
                            // other modes drop them from the cache.
                            switch (ReaderPageActivity.this.pageSwitcher.getBookCore().getLayoutMode()) {
                                case 0:
                                case 1:
                                    {
                                        cache.invalidate(PageIndex.previous_right);
                                        cache.invalidate(PageIndex.current_right);
                                        cache.invalidate(PageIndex.next_right);
                                        break;
                                    }
                                default:
                                    {
                                        cache.remove(PageIndex.previous_right);
                                        cache.remove(PageIndex.current_right);
                                        cache.remove(PageIndex.next_right);
                                        break;
                                    }
                            }
                            ReaderPageActivity.this.pageSwitcher.getBookCore().stepBack();
                        } catch (Exception ex) {
                            Log.printErrStackTrace("ReaderPageActivity", ex, null, null);
                            Log.e("ReaderPage onTurnSeekBar", "exp : " + ex.getMessage());
                        }
                    } else if (!RomUtils.isSpecialRom() && ReaderPageActivity.this.bookType == 1
                            ? ReaderPageActivity.this.isChapterCached(currentMark, targetMark) : true) {
                        ReaderPageActivity.this.jumpToPosition(targetMark, false, true, false);
                        if (ReaderPageActivity.this.needJumpToEnd(currentMark, targetMark)) {
                            if (value >= 1.0 && targetMark.getOffset() == targetPosition) {
                                ReaderPageActivity.this.pageSwitcher.getBookCore().stepBack();
                                ReaderPageActivity.this.pageSwitcher.refreshAfterJump();
                            } else if (!ReaderPageActivity.this.pageSwitcher.getBookCore().isAtEnd()) {
                                // When the target should be the end but the core is not there yet,
                                // it jumps to the total length and steps back onto the last page.
                                ChapterMarkInfo endMark = new ChapterMarkInfo();
                                endMark.setOffset(totalLength);
                                ReaderPageActivity.this.jumpToPosition(endMark, false, true, false);
                                ReaderPageActivity.this.pageSwitcher.getBookCore().stepBack();
                                ReaderPageActivity.this.pageSwitcher.refreshAfterJump();
                            }
                        }
                    }
                    int width = ReaderPageActivity.this.pageSwitcher.getWidth();
                    int height = ReaderPageActivity.this.pageSwitcher.getHeight();
                    // The scroll animation runs forward from four fifths of the width when seeking
                    // ahead and backward from one fifth when seeking back; equal marks do not
                    // animate.
                    if (currentMark.compare(targetMark) < 0) {
                        animationProvider.setStartPoint((float) (width * 4 / 5), (float) (height / 2));
                        animationProvider.startScroll(width, 0, -width, height,
                                AnimationProvider.Mode.ForceScrolling, 500);
                    } else if (currentMark.compare(targetMark) > 0) {
                        animationProvider.setStartPoint((float) (width / 5), (float) (height / 2));
                        animationProvider.startScroll(-width, 0, width, height,
                                AnimationProvider.Mode.ForceScrolling, 500);
                    }
                    ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                    ReaderFlags flags = new ReaderFlags();
                    if (ReaderPageActivity.this.bookType == 1) {
                        ReaderPageActivity.this.updateMultiFileFlags(flags);
                    } else {
                        int chapterPos = currentMark.findChapterIndex(ChapterParser.getInstance().getChapters(),
                                ReaderPageActivity.this.pageSwitcher.getBookCore().getCurrentMark().getOffset());
                        ReaderPageActivity.this.setChapterNavFlags(flags, chapterPos);
                    }
                    ReaderPageActivity.this.jumpDialog.setNavEnabled(flags.previousEnabled, flags.nextEnabled);
                }
            }

            private void resetFlipContainer() {
                ReaderPageActivity.this.flipContainer.resetFlip();
            }

            @Override
            public void onNextChapter() {
                ChapterMarkInfo markInfo = new ChapterMarkInfo();
                ReaderFlags flags = new ReaderFlags();
                if (ReaderPageActivity.this.bookType == 1) {
                    // Status 1000 means the pay page is loaded; chapter jumps are ignored while it
                    // shows.
                    if (ReaderPageActivity.this.pageSwitcher.getBookCore().getReadPageController().getStatus() == 1000) {
                        return;
                    }
                    // Online chapter indexes run from 1 to the file count, so the last index has
                    // no next chapter and index 1 has no previous one.
                    if (ReaderPageActivity.this.book.getCurIndex() >= ReaderPageActivity.this.book.getFileCount()) {
                        ReaderPageActivity.this.showToast(ReaderPageActivity.this.getString(R.string.readerpage_last_chapter));
                        return;
                    }
                    markInfo.setChapterOffset(ReaderPageActivity.this.book.getCurIndex() + 1, 0L);
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, false, false);
                    ReaderPageActivity.this.updateMultiFileFlags(flags);
                } else {
                    ChapterMarkInfo currentMark = ReaderPageActivity.this.pageSwitcher.getBookCore().getCurrentMark();
                    List<Mark> chapterMarks = ChapterParser.getInstance().getChapters();
                    int index = currentMark.findChapterIndex(chapterMarks, currentMark.getOffset());
                    Mark nextChapterMark = null;
                    if (index < chapterMarks.size() - 1) {
                        nextChapterMark = chapterMarks.get(index + 1);
                    }
                    // The next chapter is skipped when there is none, or when its id ends in
                    // "trial" and its percent string is not "1".
                    if (nextChapterMark == null
                            || !"1".equals(nextChapterMark.getPercentStr()) && nextChapterMark.getId().endsWith("trial")) {
                        return;
                    }
                    markInfo.setOffset(nextChapterMark.getStartPoint());
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, true, false);
                    ReaderPageActivity.this.setChapterNavFlags(flags, index + 1);
                }
                ReaderPageActivity.this.jumpDialog.setNavEnabled(flags.previousEnabled, flags.nextEnabled);
                ReaderPageActivity.this.jumpDialog.refresh();
            }

            @Override
            public void onPreviousChapter() {
                ChapterMarkInfo markInfo = new ChapterMarkInfo();
                ReaderFlags flags = new ReaderFlags();
                if (ReaderPageActivity.this.bookType == 1) {
                    if (ReaderPageActivity.this.pageSwitcher.getBookCore().getReadPageController().getStatus() == 1000) {
                        return;
                    }
                    if (ReaderPageActivity.this.book.getCurIndex() <= 1) {
                        ReaderPageActivity.this.showToast(ReaderPageActivity.this.getString(R.string.readerpage_first_chapter));
                        return;
                    }
                    markInfo.setChapterOffset(ReaderPageActivity.this.book.getCurIndex() - 1, 0L);
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, false, false);
                    ReaderPageActivity.this.updateMultiFileFlags(flags);
                } else {
                    ChapterMarkInfo currentMark = ReaderPageActivity.this.pageSwitcher.getBookCore().getCurrentMark();
                    List<Mark> chapterMarks = ChapterParser.getInstance().getChapters();
                    int index = currentMark.findChapterIndex(chapterMarks, currentMark.getOffset());
                    // Index 0 is the first chapter, so nothing happens there; a negative index is
                    // also ignored.
                    if (index <= 0) {
                        return;
                    }
                    int previousIndex = index - 1;
                    markInfo.setOffset(chapterMarks.get(previousIndex).getStartPoint());
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, true, false);
                    ReaderPageActivity.this.setChapterNavFlags(flags, previousIndex);
                }
                ReaderPageActivity.this.jumpDialog.setNavEnabled(flags.previousEnabled, flags.nextEnabled);
                ReaderPageActivity.this.jumpDialog.refresh();
            }

            @Override
            public String getChapterNameAt(double value) {
                if (ReaderPageActivity.this.bookType == 1) {
                    ChapterMarkInfo markInfo = ReaderPageActivity.this.pageSwitcher.getBookCore().getMarkAt(value);
                    return ReaderPageActivity.this.getOnlineChapterName(markInfo.getChapterIndex());
                }
                // Offline chapter names exist only for txt, epub and umd books; other formats
                // return null.
                if (!(ReaderPageActivity.this.book instanceof BookTxt) && !(ReaderPageActivity.this.book instanceof BookEPub)
                        && !(ReaderPageActivity.this.book instanceof BookUmd)) {
                    return null;
                }
                long offset = ReaderPageActivity.this.pageSwitcher.getBookCore().getMarkAt(value).getOffset();
                return ReaderPageActivity.this.getOfflineChapterName(offset);
            }

            @Override
            public Double getProgress() {
                return ReaderPageActivity.this.pageSwitcher.getBookCore().getProgress();
            }

            @Override
            public String getCurrentChapterName() {
                if (ReaderPageActivity.this.bookType == 1) {
                    int curIndex = ReaderPageActivity.this.book.getCurIndex();
                    return ReaderPageActivity.this.getOnlineChapterName(curIndex);
                }
                if (!(ReaderPageActivity.this.book instanceof BookTxt) && !(ReaderPageActivity.this.book instanceof BookEPub)
                        && !(ReaderPageActivity.this.book instanceof BookUmd)) {
                    return null;
                }
                // Falls back to offset 0 when the core or its current mark is missing.
                long pos = ReaderPageActivity.this.pageSwitcher.getBookCore() != null
                        && ReaderPageActivity.this.pageSwitcher.getBookCore().getCurrentMark() != null
                        ? ReaderPageActivity.this.pageSwitcher.getBookCore().getCurrentMark().getOffset() : 0L;
                return ReaderPageActivity.this.getOfflineChapterName(pos);
            }
        };
        advListener = new ReadPageTopDialog.MenuClickListener() {
            @Override
            public void onMenuClick(int type, View view) {
                switch (type) {
                    case 1000:
                        try {
                            ReaderPageActivity.this.showBuyPanel();
                        } catch (Exception e) {
                            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                            e.printStackTrace();
                        }
                        break;
                    case 1003:
                        if (ReaderPageActivity.this.getAutoReadDialog().isShowing()) {
                            ReaderPageActivity.this.getAutoReadDialog().cancel();
                            break;
                        }
                        ReaderPageActivity.this.getAutoReadDialog().show();
                        break;
                    case 1004:
                        ReaderPageActivity.this.toggleNightMode();
                        break;
                    case 1008:
                        ReaderPageActivity.this.addShortcut();
                        if (ReaderPageActivity.this.menuDialog != null) {
                            ReaderPageActivity.this.menuDialog.cancel();
                        }
                        break;
                    case 1009:
                        if (ReaderPageActivity.this.book != null) {
                            // Online books with an audio edition let the user choose between audio
                            // and reading aloud; all others go straight to real-voice reading.
                            if (ReaderPageActivity.this.bookType == 1 && ReaderPageActivity.this.bookChapterHandler != null) {
                                BookChapterProvider index = ReaderPageActivity.this.bookChapterHandler.getChapterProvider();
                                if (index != null) {
                                    if (index.getBookInfo().getAudioBookId() > 0L) {
                                        ReaderPageActivity.this.showAudioOrReadDialog();
                                    } else {
                                        ReaderPageActivity.this.ttsSettingCallback.onStartRealVoice();
                                    }
                                } else {
                                    ReaderPageActivity.this.ttsSettingCallback.onStartRealVoice();
                                }
                            } else {
                                ReaderPageActivity.this.ttsSettingCallback.onStartRealVoice();
                            }
                        }
                        break;
                    case 1010:
                        {
                            ReaderPageActivity.this.reportEvent("event_XB004");
                            if (ReaderPageActivity.this.menuDialog != null) {
                                ReaderPageActivity.this.menuDialog.cancel();
                            }
                            String url = ReadDayManager.getInstance()
                                    .getUrl(ReaderPageActivity.this.getApplicationContext());
                            ReaderPageActivity.batDownloadShown = true;
                            QurlJumper.toWebPage(ReaderPageActivity.this, url);
                            break;
                        }
                    case 1011:
                        ReaderPageActivity.this.showSettings();
                        break;
                    case 1012:
                        ReaderPageActivity.this.showTtsPanel();
                        break;
                    default:
                        break;
                }
            }
        };
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("ReaderPage", "onGlobalLayout  ");
                boolean tempShow = NavigationBarUtils.isNavigationBarShow(ReaderPageActivity.this);
                Log.d("ReaderPage",
                        "isNavigationBarShow " + String.valueOf(ReaderPageActivity.this.navigationBarShown)
                        + " tempShow " + tempShow);
                // The layout is adjusted only when the navigation bar's visibility changes, or on
                // the first call while the stored value is null; otherwise only the controller is
                // updated.
                if (ReaderPageActivity.this.navigationBarShown != null
                        && ReaderPageActivity.this.navigationBarShown.booleanValue() == tempShow) {
                    ReaderPageActivity.this.navigationBarShown = tempShow;
                    ReaderPageActivity.this.immerseReaderController
                            .setNavigationBarShow(ReaderPageActivity.this.navigationBarShown.booleanValue());
                } else {
                    ReaderPageActivity.this.navigationBarShown = tempShow;
                    ReaderPageActivity.this.immerseReaderController
                            .setNavigationBarShow(ReaderPageActivity.this.navigationBarShown.booleanValue());
                    ReaderPageActivity.this.adjustLayoutForNavigationBar();
                    ReaderPageActivity.this.immerseReaderController.update();
                }
            }
        };
        touchInterceptor = new ReaderPageSwither.TouchInterceptor() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are passed on unhandled while a refresh is not needed or a page
                // animation is running.
                if (!ReaderPageActivity.this.needRefresh) {
                    return false;
                }
                if (ReaderPageActivity.this.pageSwitcher.isAnimating()) {
                    return false;
                }
                boolean dualPage = ReaderPageActivity.this.pageSwitcher.getTopPage().isDualPage();
                // in dual page mode the touch x is taken relative to the half page
                int x = (int) (dualPage
                        ? event.getX() - ReaderPageActivity.this.pageSwitcher.getTopPage().getWidth() / 2
                        : event.getX());
                if (!((ReaderPageSwither) view).hitTest(x, (int) event.getY())) {
                    if (ReaderPageActivity.this.activeTextTipShown) {
                        return false;
                    }
                    // Zone 0 is the centre, 1 the left and 2 the right. Centre and left taps are
                    // ignored while the pay page is loaded (status 1000); the left zone can be set
                    // to turn to the next page.
                    switch (TouchZoneUtils.getTouchZone(view, event.getX(), event.getY())) {
                        case 0:
                            if (ReaderPageActivity.this.pageSwitcher.getBookCore().getReadPageController()
                                    .getStatus() != 1000) {
                                ReaderPageActivity.this.onCenterTapped();
                            }
                            break;
                        case 1:
                            if (ReaderPageActivity.this.pageSwitcher.getBookCore().getReadPageController()
                                    .getStatus() != 1000) {
                                if (CommonConfig.getPressLeftTurnPage()) {
                                    ReaderPageActivity.this.pageSwitcher.turnNextPage();
                                    break;
                                }
                                ReaderPageActivity.this.onLeftTapped();
                            }
                            break;
                        case 2:
                            ReaderPageActivity.this.onRightTapped();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
                // A hit in dual-page mode redraws both current halves before the touch is
                // consumed.
                if (dualPage) {
                    ReaderPageActivity.this.pageSwitcher.refreshPages(PageIndex.current_left, PageIndex.current_right);
                }
                return true;
            }
        };
        brightnessListener = new ReaderPageSwither.BrightnessListener() {
            @Override
            public boolean onBrightnessChanged(int brightness) {
                if (!CommonConfig.iSFollowSysBrightness()) {
                    ScreenBrightnessUtils.setBrightness(ReaderPageActivity.this, brightness);
                }
                return false;
            }
        };
        pageEventListener = new PageEventListener() {
            @Override
            public boolean onEvent(int event, Bundle bundle) {
                if (event == 1000) {
                    ReaderPageActivity.this.onActiveEvent();
                    Log.d("reader", " EVENT_ACTIVE ");
                    return true;
                }
                if (event == 1001) {
                    Log.d("reader", " EVENT_ACTIVETEXT_APPEAR ");
                    try {
                        // Only one active-text tip is added; later appear events are ignored until
                        // the flag is cleared.
                        if (ReaderPageActivity.this.activeTextTipShown) {
                            return false;
                        }
                        float x = bundle.getFloat("x");
                        float y = bundle.getFloat("y");
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                        // Gravity 51 is top and left, so the margins place the tip at the event's
                        // x and y.
                        params.gravity = 51;
                        params.leftMargin = (int) x;
                        params.topMargin = (int) y;
                        ReaderPageActivity.this.addContentView(ReaderPageActivity.this.activeTextTipView, params);
                        AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
                        animation.setDuration(500L);
                        // Fades between 0.1 and 1.0 forever, reversing each half second.
                        animation.setRepeatCount(-1);
                        animation.setRepeatMode(2);
                        ReaderPageActivity.this.activeTextTipView.setAnimation(animation);
                        animation.start();
                        ReaderPageActivity.this.activeTextTipShown = true;
                    } catch (Throwable e) {
                        Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    }
                } else if (event == 1002) {
                    Log.d("reader", " EVENT_PAGE_PAINT_CONTEXT_ONCLICK ");
                    ReaderPageActivity.this.onPageContextClick(bundle);
                }
                return false;
            }
        };
        flipListener = new FlipLayout.FlipListener() {
            @Override
            public void onFlipRightEnd() {
                ReaderPageActivity.this.endPageShown = false;
                ReaderPageActivity.this.immerseReaderController.setEndPageShowing(false);
                ReaderPageActivity.this.updateReadingState(true);
            }

            @Override
            public void onFlipLeftEnd() {
                Log.d("TODO", "onFlipLeftEnd");
                ReaderPageActivity.this.endPageShown = true;
                // Tips are all hidden only when one was showing and dismissing it succeeded.
                if (ReaderPageActivity.this.popupManager != null && ReaderPageActivity.this.popupManager.isTipShowing()
                        && ReaderPageActivity.this.popupManager.dismissTip()) {
                    ReaderPageActivity.this.popupManager.hideAll();
                }
                ReaderPageActivity.this.endPager.onShow();
                ReaderPageActivity.this.immerseReaderController.setEndPageShowing(true);
                if (ReaderPageActivity.this.getReadMenuDialog().isShowing()) {
                    ReaderPageActivity.this.getReadMenuDialog().cancel();
                }
            }

            @Override
            public void onFlipFinish() {
                ReaderPageActivity.this.flipEnded = true;
                ReaderPageActivity.this.onFlipFinished();
            }

            @Override
            public void onFlipStart() {}

            @Override
            public void onFlipLeft(float offset) {}

            @Override
            public void onFlipCancel() {}

            @Override
            public void onFlipRight(float offset) {}

            @Override
            public void onFlipProgress(float offset) {}

            @Override
            public void onFlipReset() {}
        };
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.qq.reader.network.connected".equals(action)) {
                    Log.d("", "NetworkCallback onAvailable");
                    ReaderPageActivity.this.onNetworkConnected();
                } else if ("com.qq.reader.network.disconnected".equals(action)) {
                    Log.d("", "NetworkCallback onLost");
                }
            }
        };
    }
}
