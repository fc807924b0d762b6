package com.qq.reader.activity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.adsdk.settings.AdSettings;
import com.qq.reader.adv.AdApi;
import com.qq.reader.adv.AdLogicCallback;
import com.qq.reader.adv.AdLogicManager;
import com.qq.reader.audiobook.player.core.SleepTimer;
import com.qq.reader.bookhandle.buy.batch.BatchBuyHelper;
import com.qq.reader.bookhandle.buy.cache.BuyStateCache;
import com.qq.reader.bookhandle.buy.callback.BuyCallback;
import com.qq.reader.bookhandle.buy.callback.BuyResult;
import com.qq.reader.bookhandle.buy.dialog.BuyBookDialog;
import com.qq.reader.bookhandle.buy.task.BuyTask;
import com.qq.reader.bookhandle.buy.task.QueryNewUserRewardTask;
import com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask;
import com.qq.reader.bookhandle.chapter.local.ChapterFileReader;
import com.qq.reader.bookhandle.common.exception.OnlineReadException;
import com.qq.reader.bookhandle.common.exception.OnlineReadExceptionReporter;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.bookhandle.db.handle.AutoBuyDbHandler;
import com.qq.reader.bookhandle.db.handle.BookDbHandler;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.BookLimitTimeDownloadHandler;
import com.qq.reader.bookhandle.db.handle.ChapterDownloadHandler;
import com.qq.reader.bookhandle.db.handle.ChapterRecordHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.db.handle.NoteDbHandler;
import com.qq.reader.bookhandle.download.task.TaskCallback;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.TaskRecord;
import com.qq.reader.bookhandle.download.task.url.BookTaskStore;
import com.qq.reader.bookhandle.download.task.url.DownloadHelper;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.download.task.url.DownloadUrlCallback;
import com.qq.reader.bookhandle.download.task.url.ObtainDownloadUrlResult;
import com.qq.reader.bookhandle.download.task.url.ObtainDownloadUrlTask;
import com.qq.reader.bookhandle.follow.store.BookFollowStore;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.ChapterMd5Provider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineBookInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineCacheVerifyResult;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterSync;
import com.qq.reader.bookhandle.module.bookchapter.online.BookPriceInfo;
import com.qq.reader.bookhandle.online.PayPageAdv;
import com.qq.reader.bookhandle.online.PayPageAdvFetcher;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.bookhandle.online.ReadTimeExchangeState;
import com.qq.reader.bookhandle.order.helper.OrderStatusHelper;
import com.qq.reader.bookhandle.update.dao.BookUpdateDao;
import com.qq.reader.bookhandle.util.FileUtil;
import com.qq.reader.bookhandle.util.IntentDispatcher;
import com.qq.reader.bookhandle.util.ResourceUtil;
import com.qq.reader.charge.util.ChargeResult;
import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.bookmark.ChapterInfo;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.common.drm.DrmAuthenticator;
import com.qq.reader.common.drm.DrmFileHelper;
import com.qq.reader.common.drm.callback.DrmCallback;
import com.qq.reader.common.error.ErrorMessages;
import com.qq.reader.common.inkscreen.InkScreenConfig;
import com.qq.reader.common.inkscreen.InkScreenDialog;
import com.qq.reader.common.inkscreen.InkScreenManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.account.UserNotLogin;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.mark.UserMark;
import com.qq.reader.common.monitor.MonitorReporter;
import com.qq.reader.common.monitor.ReadEndReporter;
import com.qq.reader.common.monitor.StatParamBuilder;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.qq.reader.common.monitor.performance.PerformanceMonitor;
import com.qq.reader.common.readertask.protocol.CheckLocalBookMatchTask;
import com.qq.reader.common.readertask.protocol.GetLocalBookMatchEndPageTask;
import com.qq.reader.common.readertask.protocol.GetMonthVipMessageTask;
import com.qq.reader.common.readertask.protocol.QueryChapterMD5Task;
import com.qq.reader.common.readertask.protocol.ReaderProtocolTask2;
import com.qq.reader.common.readertask.protocol.RentBookQueryTask;
import com.qq.reader.common.readertask.protocol.RentBookTask;
import com.qq.reader.common.readertask.protocol.VoteTypeQueryTask;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.AppStatus;
import com.qq.reader.common.utils.BuyStatUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.CommonUtils;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.common.utils.DialogUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.NewUserRewardStyle;
import com.qq.reader.common.utils.NoopUtils;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.http.NetWorkConfig;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.FIFONetTask;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.toast.ReaderToast;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.NavigationBarUtils;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.NotificationUtil;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.core.utils.charset.EncodingUtils;
import com.qq.reader.cservice.cloud.CloudNoteSyncHelper;
import com.qq.reader.cservice.cloud.CloudNoteSyncResult;
import com.qq.reader.cservice.cloud.CloudNoteItem;
import com.qq.reader.cservice.cloud.NoteSyncListener;
import com.qq.reader.cservice.cloud.NoteSyncManager;
import com.qq.reader.cservice.onlineread.AutoPaySetting;
import com.qq.reader.cservice.onlineread.OnlinePayOption;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.cservice.onlineread.OnlineReadController;
import com.qq.reader.cservice.onlineread.OnlineReadListener;
import com.qq.reader.cservice.onlineread.OnlineWorker;
import com.qq.reader.cservice.onlineread.ReadCallback;
import com.qq.reader.cservice.onlineread.RequestParams;
import com.qq.reader.module.bookchapter.ChapterListCache;
import com.qq.reader.module.bookchapter.ChapterParser;
import com.qq.reader.module.bookchapter.local.LocalChapterHandler;
import com.qq.reader.module.bookchapter.task.BookChapterTask;
import com.qq.reader.module.readday.ReadDayManager;
import com.qq.reader.module.readendpage.ReadEndComponent;
import com.qq.reader.module.readendpage.ReaderEndPager;
import com.qq.reader.module.readerpagetask.ReaderPageTaskManager;
import com.qq.reader.module.readpage.CloudMarkSyncManager;
import com.qq.reader.module.readpage.ImmerseReaderController;
import com.qq.reader.module.readpage.LocalBookMatchHelper;
import com.qq.reader.module.readpage.NightModeSync;
import com.qq.reader.module.readpage.OnlineChapterController;
import com.qq.reader.module.readpage.PageBitmapCache;
import com.qq.reader.module.readpage.PageBottomAdv;
import com.qq.reader.module.readpage.PageEventListener;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.module.readpage.PageTextCallback;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.module.readpage.ReadPageHelper;
import com.qq.reader.module.readpage.ReadTimeReporter;
import com.qq.reader.module.readpage.ReadTipBubble;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.ReaderTextPageView;
import com.qq.reader.module.readpage.TextPageViewProvider;
import com.qq.reader.module.readpage.TouchZoneUtils;
import com.qq.reader.module.readpage.autobuy.AutoBuyHelper;
import com.qq.reader.module.readpage.flags.ReaderFlags;
import com.qq.reader.module.readpage.view.RewardTaskDialog;
import com.qq.reader.module.readpage.voteview.RoundBorderDrawable;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.pay.charge.ChargeUtils;
import com.qq.reader.plugin.tts.TtsController;
import com.qq.reader.plugin.tts.TtsManager;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.pluginmodule.download.callback.FontFileConverter;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.expire.PluginExpireChecker;
import com.qq.reader.pluginmodule.download.manager.PluginDownloadManager;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.report.PluginReporter;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeManager;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeUtils;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.ReaderResources.ColorRes2;
import com.qq.reader.readengine.ReaderResources.IdRes2;
import com.qq.reader.readengine.ReaderResources.LayoutRes2;
import com.qq.reader.readengine.ReaderResources.StringRes2;
import com.qq.reader.readengine.core.EngineState;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.fileparse.BookSourceParser;
import com.qq.reader.readengine.fileparse.FileParseHook;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.kernel.epub.EpubInput;
import com.qq.reader.readengine.kernel.epub.EpubParser;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.measure.CharClassifier;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.model.BookUmd;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.activity.ChapterViewActivity.TabViewBookInfo;
import com.qq.reader.readengine.prefs.ReaderReportPrefs;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.readend.ReadEndManager;
import com.qq.reader.readengine.res.DrawableRes;
import com.qq.reader.readengine.resources.StringRes;
import com.qq.reader.readengine.search.TextSearcher;
import com.qq.reader.readengine.search.SearchResult;
import com.qq.reader.readengine.state.ReadEngineState;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.qq.reader.readengine.util.ReadEngineViewUtils;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.readengine.util.ShownBidStore;
import com.qq.reader.readengine.view.AudioOrReadDialog;
import com.qq.reader.readengine.view.BaseReadDialog;
import com.qq.reader.readengine.view.BookmarkView;
import com.qq.reader.readengine.view.FlipContainerLayout;
import com.qq.reader.readengine.view.FlipLayout;
import com.qq.reader.readengine.view.FullscreenView;
import com.qq.reader.readengine.view.HelpScrollLayout;
import com.qq.reader.readengine.view.JumpDialog;
import com.qq.reader.readengine.view.NewUserRewardDialog;
import com.qq.reader.readengine.view.NewUserRewardTip;
import com.qq.reader.readengine.view.NightModeDialog;
import com.qq.reader.readengine.view.NightModeView;
import com.qq.reader.readengine.view.NoteEditDialog;
import com.qq.reader.readengine.view.PageHeader;
import com.qq.reader.readengine.view.PageOverlayView;
import com.qq.reader.readengine.view.PageViewHandler;
import com.qq.reader.readengine.view.PageViewHelper;
import com.qq.reader.readengine.view.PageViewRegistry;
import com.qq.reader.readengine.view.PluginTaskManager;
import com.qq.reader.readengine.view.RewardDialog;
import com.qq.reader.readengine.view.menu.MenuDialog;
import com.qq.reader.readengine.view.menu.ReaderMenuHelper;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.share.local.LocalShareHelper;
import com.qq.reader.share.sns.BookSnsComm;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.stat.chapter.ChapterReadStat;
import com.qq.reader.view.AuthorityDialog;
import com.qq.reader.view.ChapterAuthorityDialog;
import com.qq.reader.view.ColorPickerDialog;
import com.qq.reader.view.ConfirmDialog;
import com.qq.reader.view.DismissCallbackListener;
import com.qq.reader.view.GuideHighlight;
import com.qq.reader.view.LoginLoadingDialog;
import com.qq.reader.view.PageMenuDialog;
import com.qq.reader.view.PopupMenuDialog;
import com.qq.reader.view.ReadPageTopDialog;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.ReaderMenuPopup;
import com.qq.reader.view.ReaderPanelDialog;
import com.qq.reader.view.ReaderPopupDialog;
import com.qq.reader.view.ReaderProgressDialog;
import com.qq.reader.view.ReaderSettingDialog;
import com.qq.reader.view.SearchDialog;
import com.qq.reader.view.TipFactory;
import com.qq.reader.view.TtsPluginDialog;
import com.qq.reader.view.TtsSettingDialog;
import com.qq.reader.view.animation.AnimationProvider;
import com.qq.reader.view.listener.LifecycleListener;
import com.qq.reader.view.menu.MenuItemSelectedListener;
import com.qq.reader.view.popup.PopupDialogManager;
import com.qq.reader.view.tip.TipManager;
import com.qq.reader.widget.CooperateLoadingView;
import com.qq.reader.widget.ReaderTextView;
import com.tencent.mars.xlog.Log;

import format.epub.common.book.BookEPub;
import format.epub.common.utils.EpubUtils;
import format.epub.view.EpubPageView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.qurl.UrlRouter;

/**
 * 阅读页面.
 * 阅读页面主Activity
 * Reading screen controller; bookType 0 is handled as a local/downloaded file, otherwise the book
 * comes through onlineReader, and menus, sharing and ids branch on that.
 * 阅读页窗口
 * 阅读器主Activity
 * 阅读页 Activity。
 */
public class ReaderPageActivity extends ReaderBaseActivity {
    public static boolean leftForOtherScreen;
    /** Set by the settings dialog when a reader setting changed. */
    public boolean settingsChanged;
    /**
     * 底部view
     */
    private PageFooter pageFooter;
    /**
     * 章末页广告view
     */
    private PageBottomAdv pageBottomAdv;
    private HelpScrollLayout helpScrollLayout;
    private ImageView imageView;
    /** 书籍数据模型（在线/本地书籍均用此封装） */
    IBook book;
    private BookmarkView bookmarkView;
    private int bookmarkWidth;
    private int bookmarkHeight;
    /**
     * 顶部view
     */
    private PageHeader pageHeader;
    private PopupMenuDialog topBarPopup;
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
    /**
     * 书章节下载控制类
     */
    OnlineChapterLoader chapterLoader;
    private FlipContainerLayout flipContainer;
    private ReaderEndPager endPager;
    private ReadEndComponent readEndComponent;
    private CooperateLoadingView cooperateLoadingView;
    private TtsPluginDialog ttsPluginDialog;
    private SearchDialog searchDialog;
    BuyBookDialog buyBookDialog;
    ImmerseReaderController immerseReaderController;
    FullscreenView fullscreenView;
    PluginUpgradeManager voicePluginUpgradeManager;
    /**
     * 在线阅读功能
     */
    OnlineProvider onlineReader;
    private MenuDialog menuDialog;
    private final String logTag;
    private final int firstRequestCode;
    private final int secondRequestCode;
    public boolean statusFlag;
    /**
     * 翻页控件
     */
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
	/**
	 * 是否正在更换书籍
	 */
    private boolean changePending;
    /**
     * 数据库中保存的书签
     */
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
    private DownloadTaskManager downloadManager;
    private int bookIdCache;
    private int coopQuickFlag;
    private String bookNetIdStr;
    private boolean shieldShare;
    private String keyWord;
    private int savedChapterIndex;
    private int savedPageIndex;
	// 时间上报
    private ReadTimeReporter readTimeReporter;
    private ReaderPageTaskManager readerPageTaskManager;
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
    private DownloadTaskManager downloadTaskRegistry;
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
    private ReadPageController.ReadPageActionListener pageActionListener;
    private BuyCallback buyCallback;
    private PayPageAdv.ResultListener returnAdvResultListener;
    private PayPageAdv.ResultListener advResultListener;
    private NightModeView.NightModeListener nightModeListener;
    private ReaderPageSwither.PageTurnListener pageTurnListener;
    private SearchDialog.SearchListener searchListener;
    private TipManager.TipListener dialogListener;
    private TtsSettingDialog.TtsSettingCallback ttsSettingCallback;
    private AudioOrReadDialog.SelectListener audioOrReadListener;
    private JumpDialog.JumpListener jumpListener;
    private ReadPageTopDialog.MenuClickListener topBarListener;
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
        activeViewPending = true;
        downloadManager = null;
        bookIdCache = -1;
        coopQuickFlag = -1;
        bookNetIdStr = null;
        shieldShare = false;
        keyWord = "";
        cloudChapterId = -1;
        savedPageIndex = -1;
        readTimeReporter = null;
        readerPageTaskManager = null;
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
            public void onTaskChanged(TaskRecord record) {
                TaskStateEnum taskCurrentState = record.getCurrentState();
                TaskStateEnum taskPreState = record.getInitialState();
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
                        if (ReaderPageActivity.this.isActive()) {
                            ReaderPageActivity.this.queryNewUserReward();
                            Log.d("newUserReward", "queryNewUserReward--------------------");
                        }
                    } else if (ReadEngineConfig.NEW_USER_REWARD_ADV_KEY.equals(action)
                            && ReaderPageActivity.this.pageSwitcher != null
                            && ReaderPageActivity.this.pageSwitcher.getBookCore() != null
                            && ReaderPageActivity.this.pageSwitcher.getBookCore().getPageView() != null) {
                        ReaderPageActivity.this.pageSwitcher.refreshPages();
                        ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                        Mark mark = ReaderPageActivity.this.onlineReader.getMark();
                        ReadPageController readPageController = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                .getPageView();
                        ReadPageController.ReadPageState preState = readPageController.getState();
                        ReadOnline.ReadOnlineResult readOnlineResult = preState.getReadOnlineResult();
                        int price = readOnlineResult.getPrice();
                        int balance = readOnlineResult.getBalance();
                        int giftBalance = readOnlineResult.getGiftBalance();
                        // The reward gift balance is added to the gift balance both in the tip
                        // text and in the stored result, so the pay page shows the combined gift
                        // amount. For example, reward 30 plus gift 15 is shown and stored as 45.
                        readOnlineResult.setMessage(String.format(ReaderPageActivity.this.getResources()
                                .getString(R.string.paypage_pay_all_str), Integer.valueOf(balance),
                                Integer.valueOf(ReaderPageActivity.this.rewardGiftBalance + giftBalance)));
                        readOnlineResult.setGiftBalance(ReaderPageActivity.this.rewardGiftBalance + giftBalance);
                        preState.setReadOnlineResult(readOnlineResult);
                        readPageController.notifyChanged();
                        int curChapter = preState.getChapterIndex();
                        int fetchChapterId = mark.getFetchChapterId();
                        String adv = readOnlineResult.getAdvInfo();
                        PageIndex orientation = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                .getPageView().getState().getPageIndex();
                        String bookNetId = readOnlineResult.getBid();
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
                                    readOnlineResult.isChapterPay()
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
                                && ReaderPageActivity.this.pageSwitcher.getBookCore().getPageView() != null) {
                            // The coupon is written to both the online mark and the current read
                            // result so that later page rebuilds and the current pay page agree.
                            Mark mark = ReaderPageActivity.this.onlineReader.getMark();
                            mark.setCouponId(couponId);
                            mark.setCouponName(couponName);
                            mark.setCouponType(couponType);
                            ReadPageController readPageController = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                    .getPageView();
                            ReadPageController.ReadPageState preState = readPageController.getState();
                            ReadOnline.ReadOnlineResult readOnlineResult = preState.getReadOnlineResult();
                            readOnlineResult.couponId = couponId;
                            readOnlineResult.couponName = couponName;
                            readOnlineResult.couponType = couponType;
                            readPageController.notifyChanged();
                            int curChapter = preState.getChapterIndex();
                            int fetchChapterId = mark.getFetchChapterId();
                            String adv = readOnlineResult.getAdvInfo();
                            PageIndex orientation = ReaderPageActivity.this.pageSwitcher.getBookCore()
                                    .getPageView().getState().getPageIndex();
                            String bookNetId = readOnlineResult.getBid();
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
                                        readOnlineResult.isChapterPay()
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
        pageActionListener = new ReadPageController.ReadPageActionListener() {
            @Override
            public void onCharge() {
                // The charge amount is worked out only once: it starts at the original price and
                // switches to the current price when both are non-zero and differ. For example,
                // original 100 and price 80 gives 80; original 0 gives 0.
                if (ReaderPageActivity.this.pageCount <= 0) {
                    ReadOnline.ReadOnlineResult readOnlineResult = ReaderPageActivity.this.pageSwitcher.getBookCore()
                            .getPageView().getState().getReadOnlineResult();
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
                        ReaderPageActivity.this.pageSwitcher.getBookCore().getPageView().getState())
                        .sendToTarget();
            }

            @Override
            public void onFetchChapter() {
                // Epub books that still need downloading resume their download task instead of
                // fetching an online chapter.
                if (ReaderPageActivity.this.currentMark != null && ReaderPageActivity.this.currentMark.epubNeedDownload()) {
                    DownloadBookTask task = ReaderPageActivity.this.downloadTaskRegistry
                            .findTaskById(ReaderPageActivity.this.currentMark.getBookId());
                    ReaderPageActivity.this.downloadManager.startDownload(task);
                    return;
                }
                ReadPageController.ReadPageState preState = ReaderPageActivity.this.pageSwitcher.getBookCore()
                        .getPageView().getState();
                ReadOnline.ReadOnlineResult readOnlineResult = preState.getReadOnlineResult();
                boolean isChapterBuy = false;
                boolean isMonthBook;
                if (readOnlineResult != null) {
                    isChapterBuy = readOnlineResult.isChapterPay();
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
                                    ReaderPageActivity.this.finishIfNoBook();
                                    break;
                                }
                            case 3:
                                {
                                    ReaderPageActivity.this.finishIfNoBook();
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
                        ReaderPageActivity.this.requestBatDownload(ReaderPageActivity.this.currentMark);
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
                                        if (currentAdv.consumed) {
                                            return;
                                        }
                                        if (!currentAdv.consumed) {
                                            // Type 1 ads report through the listener tagged with
                                            // arg2 1, all others through the one tagged with arg2
                                            // 2, so the handler can tell the sources apart.
                                            if (currentAdv.type == 1) {
                                                currentAdv.setListener(ReaderPageActivity.this.returnAdvResultListener);
                                            } else {
                                                currentAdv.setListener(ReaderPageActivity.this.advResultListener);
                                            }
                                            currentAdv.performAction(ReaderPageActivity.this, currentAdv);
                                            currentAdv.consumed = true;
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
                                        .getPageView().getState().getReadOnlineResult().isMonthBook();
                            } catch (Exception e) {
                                Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                                e.printStackTrace();
                                isMonthBook = false;
                            }
                            // This static flag is set before leaving for another screen; the same
                            // is done before each outside jump in this class.
                            ReaderPageActivity.leftForOtherScreen = true;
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
                ReadPageController readPageController = ReaderPageActivity.this.pageSwitcher.getBookCore()
                        .getPageView();
                switch (readPageController.getState().getPayStatus()) {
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
                                ReaderPageActivity.this.popupManager.dismiss();
                            }
                            readPageController.getState().onPayPageShown();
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
                ReaderPageActivity.this.refreshFootInfo();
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
                    if (ReaderPageActivity.this.buyBookDialog != null) {
                        BuyStatUtils.reportBuySuccess(ReaderPageActivity.this,
                                "" + ReaderPageActivity.this.buyBookDialog.getAdId(),
                                ReaderPageActivity.this.buyBookDialog.getBuyInfo());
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
        // Both ad result listeners send the same message ids (1246 success, 1247 failure); arg2 of 1
        // or 2 tells which listener sent it.
        returnAdvResultListener = new PayPageAdv.ResultListener() {
            @Override
            public void onSuccess(int errorCode, String url) {
                Message msg = ReaderPageActivity.this.mHandler.obtainMessage();
                msg.arg2 = 1;
                msg.obj = url;
                msg.what = 1246;
                ReaderPageActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String url) {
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
            public void onSuccess(int errorCode, String url) {
                Message msg = ReaderPageActivity.this.mHandler.obtainMessage();
                msg.arg2 = 2;
                msg.obj = url;
                msg.what = 1246;
                ReaderPageActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String url) {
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
                ReaderPageActivity.this.endPager.onThemeChanged();
                ReaderPageActivity.this.ttsPluginDialog.refreshTheme();
                CommonConfig.setNightMode(ReaderPageActivity.this, CommonConfig.isNightMode);
                ScreenBrightnessUtils.setFollowSystem(ReaderPageActivity.this, true);
                ScreenBrightnessUtils.applyBrightness(ReaderPageActivity.this);
                if (ReaderPageActivity.this.pageSwitcher != null
                        && ReaderPageActivity.this.pageSwitcher.getmPageContext() != null) {
                    ReaderPageActivity.this.pageSwitcher.getmPageContext().resetStyle();
                }
                ReaderPageActivity.this.pageSwitcher.applyStyle(style);
                CommonConfig.setStyle(style);
                // Dual-page layouts also redraw all pages after the style change.
                if (ReaderPageActivity.this.pageSwitcher.getTopPage().isDualPage()) {
                    ReaderPageActivity.this.pageSwitcher.refreshPages();
                    ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                }
                if (ReaderPageActivity.this.pageBottomAdv != null) {
                    ReaderPageActivity.this.pageBottomAdv.notifyColorChanged();
                }
            }
        };
        // a mode picked in the settings panel (8 as its page-turn item opens the page-turn modes) is kept
        modeSelectListener = mode -> ReaderPageActivity.this.pageMode = mode;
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
                    DownloadBookTask task = ReaderPageActivity.this.downloadManager
                            .findTaskByPath(ReaderPageActivity.this.book.getBookPath());
                    // For offline books, turning past the end either moves the core to page state
                    // 1 from the end page, prompts to download the rest of a partly downloaded
                    // book, or shows the read-end page.
                    if (direction == 3) {
                        if (ReaderPageActivity.this.pageSwitcher.getTopPage().isEndPage()) {
                            ReaderPageActivity.this.pageSwitcher.getBookCore().setPageStatus(1);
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
                        if (ReaderPageActivity.this.readEndComponent != null && !ReaderPageActivity.this.isActive()) {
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
                // A turn into a chapter already on the device (fetched ahead) loads no chapter
                // file: the online mark, which the header, the footer and the next fetch read,
                // and the book's current chapter, which the jumps read, move to the chapter of the
                // page shown.
                ChapterMarkInfo shown = ReaderPageActivity.this.pageSwitcher.getBookCore().getStartMark();
                if (ReaderPageActivity.this.bookType == 1 && shown != null && shown.getChapterId() > 0
                        && shown.getChapterId() != ReaderPageActivity.this.onlineReader.getMark().getCurChapterId()) {
                    ReaderPageActivity.this.onlineReader.getMark().setCurChapterId(shown.getChapterId());
                    ReaderPageActivity.this.onlineReader.getMark().setFetchChapterId(shown.getChapterId());
                    ReaderPageActivity.this.book.getMulitFile().setIndex(shown.getChapterId());
                    ReaderPageActivity.this.refreshFootInfo();
                }
                ReaderPageActivity.this.onPageChangedHook();
            }
        };
        searchListener = new SearchDialog.SearchListener() {
            @Override
            public void onSearchResultClick(SearchResult searchResult) {
                long startPoint = searchResult.getStartPos();
                BookMark bookMark = new BookMark(searchResult.getStartPos(), searchResult.getEndPos(),
                        ReaderPageActivity.this.book.getBookNetId(), searchResult.getChapterIndex(),
                        searchResult.getStartPos(), searchResult.getChapterIndex(), searchResult.getEndPos(),
                        0);
                bookMark.setOnline(ReaderPageActivity.this.bookType == 1);
                // The search list holds only the latest clicked result, so earlier highlights are
                // dropped before it is added.
                if (IBook.mSearchList.size() > 0) {
                    IBook.mSearchList.clear();
                }
                IBook.mSearchList.add(bookMark);
                if (ReaderPageActivity.this.searchDialog != null) {
                    ReaderPageActivity.this.searchDialog.cancel();
                }
                ReaderPageActivity.this.pageSwitcher.refreshPages();
                ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                // Offline books jump by absolute offset; online books jump by chapter index plus
                // offset within that chapter.
                if (ReaderPageActivity.this.bookType == 0) {
                    ChapterMarkInfo markInfo = new ChapterMarkInfo();
                    markInfo.setPoint(startPoint);
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, true, false);
                } else {
                    ChapterMarkInfo markInfo = new ChapterMarkInfo();
                    markInfo.setChapterPoint(searchResult.getChapterIndex(), searchResult.getStartPos());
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
                ReaderPageActivity.this.startTts(0);
            }

            @Override
            public void onStartRealVoice() {
                if (ReaderPageActivity.this.readerMenuDialog != null) {
                    ReaderPageActivity.this.readerMenuDialog.cancel();
                }
                // Real-voice reading is refused while its plugin ("29") is upgrading.
                if (ReaderPageActivity.this.voicePluginUpgradeManager != null && ReaderPageActivity.this.voicePluginUpgradeManager.isDownloading()) {
                    ReaderPageActivity.this.showToast("\u6b63\u5728\u66f4\u65b0\u4eba\u58f0\u6717\u8bfb\u63d2\u4ef6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    return;
                }
                int upgradeType = PluginUpgradeUtils.getUpgradeType("29");
                // A pending upgrade is only offered when the network is available. Type 1 always
                // shows the forced-upgrade dialog; type 2 shows the suggestion once, after which
                // the upgrade starts directly; any other case starts it directly.
                if (PluginUpgradeUtils.isPending("29") && NetworkUtil.isNetworkAvailable()) {
                    if (upgradeType == 1) {
                        Bundle forceUpgradeBundle = new Bundle();
                        forceUpgradeBundle.putString("message",
                                ResourceUtil.getFormattedString(R.string.plugin_force_upgrade_description,
                                "\u4eba\u58f0\u6717\u8bfb"));
                        forceUpgradeBundle.putInt("upgrade_type", 1);
                        forceUpgradeBundle.putString("plugin_size", PluginUpgradeUtils.getUpgradeSize("29"));
                        ReaderPageActivity.this.showFragmentDialog(613, forceUpgradeBundle);
                    } else if (upgradeType == 2) {
                        if (!PluginConfig.isUpgradeRemind("29")) {
                            Bundle suggestUpgradeBundle = new Bundle();
                            suggestUpgradeBundle.putString("message",
                                    ResourceUtil.getString(R.string.plugin_suggestion_upgrade_description));
                            suggestUpgradeBundle.putInt("upgrade_type", 2);
                            suggestUpgradeBundle.putString("plugin_size", PluginUpgradeUtils.getUpgradeSize("29"));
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
            public void onClose() {
                ReaderPageActivity.this.stopListening();
            }

            /** Flags 1 to 5 count down 15, 30, 60, 90 and 120 minutes, then stop reading aloud; 0 only cancels. */
            @Override
            public void onTimerSet(int timer) {
                if (ReaderPageActivity.this.ttsTimer != null) {
                    ReaderPageActivity.this.ttsTimer.cancel();
                }
                if (timer == 0) {
                    return;
                }
                ReaderPageActivity.this.ttsTimer = new SleepTimer(new int[]{15, 30, 60, 90, 120}[timer - 1] * 60000L, 1000L);
                ReaderPageActivity.this.ttsTimer.setListener(new SleepTimer.TimerListener() {
                    @Override
                    public void onTimerTick(long remaining) {
                        ReaderPageActivity.this.getTtsDialog().updateTimerText(timer, Utility.transalateTime(remaining / 1000));
                    }

                    @Override
                    public void onTimerFinished() {
                        onClose();
                        ReaderPageActivity.this.getTtsDialog().updateTimerText(timer, "0");
                    }
                });
                ReaderPageActivity.this.ttsTimer.start();
            }

            /** Reading aloud for the first time, on the network: the voice mode is chosen first. */
            @Override
            public void onCancelled() {
                ReaderPageActivity.this.getTtsDialog().showConfirmChoiceDialog(ReaderPageActivity.this);
            }

            /** The voice mode was chosen: the reading starts. */
            @Override
            public void onDismissed() {
                ReaderPageActivity.this.startTts(0);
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
                        ReaderPageActivity.this.startTts(0);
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
            public void onAudioSelected() {
                long bookId = ReaderPageActivity.this.chapterLoader.getChapterProvider().getBookInfo()
                        .getAudioBookId();
                ChapterMarkInfo markInfo = ReaderPageActivity.this.pageSwitcher.getBookCore().getStartMark();
                // Without a current mark nothing happens, and the menu stays open.
                if (markInfo == null) {
                    return;
                }
                if (ReaderPageActivity.this.readerMenuDialog != null) {
                    ReaderPageActivity.this.readerMenuDialog.cancel();
                }
                int chapterId = markInfo.getChapterId();
                ReaderPageActivity.leftForOtherScreen = true;
                QurlJumper.openAudioPlayer((Activity) ReaderPageActivity.this, bookId, chapterId,
                        (JumpActivityParameter) null);
            }

            @Override
            public void onReadSelected() {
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
                long totalLength = ReaderPageActivity.this.pageSwitcher.getBookCore().getLength();
                // The seek target is the fraction times the total length. For example, 0.25 of
                // 40000 gives 10000.
                long targetPosition = (long) (totalLength * value);
                ChapterMarkInfo targetMark = ReaderPageActivity.this.pageSwitcher.getBookCore().getMarkAt(value);
                ChapterMarkInfo currentMark = ReaderPageActivity.this.pageSwitcher.getBookCore().getStartMark();
                AnimationProvider animationProvider = ReaderPageActivity.this.pageSwitcher.getTopPage()
                        .getAnimationProvider();
                if (!currentMark.equals(targetMark)) {
                    // Fast jump applies only in turn-page mode 0 with fast jump on; it jumps,
                    // reloads and redraws the page cache directly.
                    if (ReaderSettings.getPageAnimType(ReaderPageActivity.this.getApplicationContext()) == 0
                            && ReaderSettings.isFastJump(ReaderPageActivity.this.getApplicationContext())) {
                        try {
                            ReaderPageActivity.this.pageSwitcher.getBookCore().gotoMark(targetMark, true, false, false);
                            ReaderPageActivity.this.pageSwitcher.reloadPages();
                            // When the seek reaches the end and the mark sits exactly at that
                            // offset, one step back keeps the last page in view.
                            if (targetPosition >= totalLength && targetMark.getPosition() == targetPosition) {
                                ReaderPageActivity.this.pageSwitcher.getBookCore().retreat();
                            }
                            PageBitmapCache cache = ReaderPageActivity.this.pageSwitcher.getTopPage()
                                    .getmPageCache();
                            cache.clearPageIndexes();
                            cache.removePage(PageIndex.previous_left);
                            cache.removePage(PageIndex.current_left);
                            cache.removePage(PageIndex.next_left);
                            // Layout modes 0 and 1 keep right-hand pages and only redraw them;
                            // other modes drop them from the cache.
                            switch (ReaderPageActivity.this.pageSwitcher.getBookCore().getMode()) {
                                case 0:
                                case 1:
                                    {
                                        cache.removePage(PageIndex.previous_right);
                                        cache.removePage(PageIndex.current_right);
                                        cache.removePage(PageIndex.next_right);
                                        break;
                                    }
                                default:
                                    {
                                        cache.removePage(PageIndex.previous_right);
                                        cache.removePage(PageIndex.current_right);
                                        cache.removePage(PageIndex.next_right);
                                        break;
                                    }
                            }
                            ReaderPageActivity.this.pageSwitcher.getBookCore().retreat();
                        } catch (Exception ex) {
                            Log.printErrStackTrace("ReaderPageActivity", ex, null, null);
                            Log.e("ReaderPage onTurnSeekBar", "exp : " + ex.getMessage());
                        }
                    } else if (!RomUtils.isSpecialRom() && ReaderPageActivity.this.bookType == 1
                            ? ReaderPageActivity.this.isChapterCached(currentMark, targetMark) : true) {
                        ReaderPageActivity.this.jumpToPosition(targetMark, false, true, false);
                        if (ReaderPageActivity.this.needJumpToEnd(currentMark, targetMark)) {
                            if (value >= 1.0 && targetMark.getPosition() == targetPosition) {
                                ReaderPageActivity.this.pageSwitcher.getBookCore().retreat();
                                ReaderPageActivity.this.pageSwitcher.refreshAfterJump();
                            } else if (!ReaderPageActivity.this.pageSwitcher.getBookCore().isAtEnd()) {
                                // When the target should be the end but the core is not there yet,
                                // it jumps to the total length and steps back onto the last page.
                                ChapterMarkInfo endMark = new ChapterMarkInfo();
                                endMark.setPoint(totalLength);
                                ReaderPageActivity.this.jumpToPosition(endMark, false, true, false);
                                ReaderPageActivity.this.pageSwitcher.getBookCore().retreat();
                                ReaderPageActivity.this.pageSwitcher.refreshAfterJump();
                            }
                        }
                    }
                    int width = ReaderPageActivity.this.pageSwitcher.getWidth();
                    int height = ReaderPageActivity.this.pageSwitcher.getHeight();
                    // The scroll animation runs forward from four fifths of the width when seeking
                    // ahead and backward from one fifth when seeking back; equal marks do not
                    // animate.
                    if (currentMark.compareKey(targetMark) < 0) {
                        animationProvider.setTouchDown((float) (width * 4 / 5), (float) (height / 2));
                        animationProvider.startAnimation(width, 0, -width, height,
                                AnimationProvider.Mode.ForceScrolling, 500);
                    } else if (currentMark.compareKey(targetMark) > 0) {
                        animationProvider.setTouchDown((float) (width / 5), (float) (height / 2));
                        animationProvider.startAnimation(-width, 0, width, height,
                                AnimationProvider.Mode.ForceScrolling, 500);
                    }
                    ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                    ReaderFlags flags = new ReaderFlags();
                    if (ReaderPageActivity.this.bookType == 1) {
                        ReaderPageActivity.this.updateMultiFileFlags(flags);
                    } else {
                        int chapterPos = CommonUtility.getPositionChapter(ChapterParser.getInstance().getMarksArray(),
                                ReaderPageActivity.this.pageSwitcher.getBookCore().getStartMark().getPosition());
                        ReaderPageActivity.this.setChapterNavFlags(flags, chapterPos);
                    }
                    ReaderPageActivity.this.jumpDialog.setNavEnabled(flags.hasPrevious, flags.hasNext);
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
                    if (ReaderPageActivity.this.pageSwitcher.getBookCore().getPageView().getStatus() == 1000) {
                        return;
                    }
                    // Online chapter indexes run from 1 to the file count, so the last index has
                    // no next chapter and index 1 has no previous one.
                    if (ReaderPageActivity.this.book.getCurIndex() >= ReaderPageActivity.this.book.getFileCount()) {
                        ReaderPageActivity.this.showToast(ReaderPageActivity.this.getString(R.string.readerpage_last_chapter));
                        return;
                    }
                    markInfo.setChapterPoint(ReaderPageActivity.this.book.getCurIndex() + 1, 0L);
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, false, false);
                    ReaderPageActivity.this.updateMultiFileFlags(flags);
                } else {
                    ChapterMarkInfo currentMark = ReaderPageActivity.this.pageSwitcher.getBookCore().getStartMark();
                    List<Mark> chapterMarks = ChapterParser.getInstance().getMarks();
                    int index = CommonUtility.getPositionChapter(chapterMarks.toArray(new Mark[0]), currentMark.getPosition());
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
                    markInfo.setPoint(nextChapterMark.getStartPoint());
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, true, false);
                    ReaderPageActivity.this.setChapterNavFlags(flags, index + 1);
                }
                ReaderPageActivity.this.jumpDialog.setNavEnabled(flags.hasPrevious, flags.hasNext);
                ReaderPageActivity.this.jumpDialog.refresh();
            }

            @Override
            public void onPreviousChapter() {
                ChapterMarkInfo markInfo = new ChapterMarkInfo();
                ReaderFlags flags = new ReaderFlags();
                if (ReaderPageActivity.this.bookType == 1) {
                    if (ReaderPageActivity.this.pageSwitcher.getBookCore().getPageView().getStatus() == 1000) {
                        return;
                    }
                    if (ReaderPageActivity.this.book.getCurIndex() <= 1) {
                        ReaderPageActivity.this.showToast(ReaderPageActivity.this.getString(R.string.readerpage_first_chapter));
                        return;
                    }
                    markInfo.setChapterPoint(ReaderPageActivity.this.book.getCurIndex() - 1, 0L);
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, false, false);
                    ReaderPageActivity.this.updateMultiFileFlags(flags);
                } else {
                    ChapterMarkInfo currentMark = ReaderPageActivity.this.pageSwitcher.getBookCore().getStartMark();
                    List<Mark> chapterMarks = ChapterParser.getInstance().getMarks();
                    int index = CommonUtility.getPositionChapter(chapterMarks.toArray(new Mark[0]), currentMark.getPosition());
                    // Index 0 is the first chapter, so nothing happens there; a negative index is
                    // also ignored.
                    if (index <= 0) {
                        return;
                    }
                    int previousIndex = index - 1;
                    markInfo.setPoint(chapterMarks.get(previousIndex).getStartPoint());
                    ReaderPageActivity.this.jumpToPosition(markInfo, false, true, false);
                    ReaderPageActivity.this.setChapterNavFlags(flags, previousIndex);
                }
                ReaderPageActivity.this.jumpDialog.setNavEnabled(flags.hasPrevious, flags.hasNext);
                ReaderPageActivity.this.jumpDialog.refresh();
            }

            @Override
            public String getChapterNameAt(double value) {
                if (ReaderPageActivity.this.bookType == 1) {
                    ChapterMarkInfo markInfo = ReaderPageActivity.this.pageSwitcher.getBookCore().getMarkAt(value);
                    return ReaderPageActivity.this.getOnlineChapterName(markInfo.getChapterId());
                }
                // Offline chapter names exist only for txt, epub and umd books; other formats
                // return null.
                if (!(ReaderPageActivity.this.book instanceof BookTxt) && !(ReaderPageActivity.this.book instanceof BookEPub)
                        && !(ReaderPageActivity.this.book instanceof BookUmd)) {
                    return null;
                }
                long offset = ReaderPageActivity.this.pageSwitcher.getBookCore().getMarkAt(value).getPosition();
                return ReaderPageActivity.this.getOfflineChapterName(offset);
            }

            @Override
            public Double getProgress() {
                // An online book's bar is the place in its chapter, as getMarkAt reads a drag (the
                // core's progress is the place in the whole book there).
                BaseKernel core = ReaderPageActivity.this.pageSwitcher.getBookCore();
                if (ReaderPageActivity.this.bookType == 1 && core.getLength() > 0) {
                    return Math.min(1.0, (double) core.getStartMark().getChapterOffset() / core.getLength());
                }
                return core.getProgress();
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
                        && ReaderPageActivity.this.pageSwitcher.getBookCore().getStartMark() != null
                        ? ReaderPageActivity.this.pageSwitcher.getBookCore().getStartMark().getPosition() : 0L;
                return ReaderPageActivity.this.getOfflineChapterName(pos);
            }
        };
        // the top bar's controls (ReadPageTopDialog): 1000 back, 1003 more, 1004 download, 1006
        // bookmark (its popup: bookmark, search, detail, share), 1007 share, 1008 vote, 1009 player,
        // 1010 reading day, 1011 and 1012 add to the shelf
        topBarListener = new ReadPageTopDialog.MenuClickListener() {
            @Override
            public void onMenuItemClick(int type, View view) {
                switch (type) {
                    case 1000:
                        ReaderPageActivity.this.backFromMenu();
                        break;
                    case 1003:
                        if (ReaderPageActivity.this.getSettingsDialog().isShowing()) {
                            ReaderPageActivity.this.getSettingsDialog().cancel();
                            break;
                        }
                        ReaderPageActivity.this.getSettingsDialog().show();
                        break;
                    case 1004:
                        ReaderPageActivity.this.handleActionEvent(10);
                        break;
                    case 1006:
                        ReaderPageActivity.this.getTopBarPopup().show();
                        break;
                    case 1007:
                        ReaderPageActivity.this.shareBook();
                        break;
                    case 1008:
                        ReaderPageActivity.this.mHandler.sendEmptyMessage(1231);
                        if (ReaderPageActivity.this.readerMenuDialog != null) {
                            ReaderPageActivity.this.readerMenuDialog.cancel();
                        }
                        break;
                    case 1009:
                        if (ReaderPageActivity.this.book != null) {
                            // Online books with an audio edition let the user choose between audio
                            // and reading aloud; all others go straight to real-voice reading.
                            if (ReaderPageActivity.this.bookType == 1 && ReaderPageActivity.this.chapterLoader != null) {
                                BookChapterProvider chapterProvider = ReaderPageActivity.this.chapterLoader.getChapterProvider();
                                if (chapterProvider != null) {
                                    if (chapterProvider.getBookInfo().getAudioBookId() > 0L) {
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
                            if (ReaderPageActivity.this.readerMenuDialog != null) {
                                ReaderPageActivity.this.readerMenuDialog.cancel();
                            }
                            String url = ReadDayManager.getInstance()
                                    .getReadDayUrl(ReaderPageActivity.this.getApplicationContext());
                            ReaderPageActivity.leftForOtherScreen = true;
                            QurlJumper.openWebPage(ReaderPageActivity.this, url, null);
                            break;
                        }
                    case 1011:
                    case 1012:
                        ReaderPageActivity.this.onAddedToShelf();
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
                    ReaderPageActivity.this.immerseController
                            .setNavigationBarShow(ReaderPageActivity.this.navigationBarShown.booleanValue());
                } else {
                    ReaderPageActivity.this.navigationBarShown = tempShow;
                    ReaderPageActivity.this.immerseController
                            .setNavigationBarShow(ReaderPageActivity.this.navigationBarShown.booleanValue());
                    ReaderPageActivity.this.adjustLayoutForNavigationBar();
                    ReaderPageActivity.this.immerseController.update();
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
                    // Zone 2 is the centre, 1 the left and 0 the right (TouchZoneUtils). Centre and
                    // left taps are ignored while the pay page is loaded (status 1000); the left
                    // zone can be set to turn to the next page.
                    switch (TouchZoneUtils.getTouchZone(view, event.getX(), event.getY())) {
                        case 2:
                            if (ReaderPageActivity.this.pageSwitcher.getBookCore().getPageView()
                                    .getStatus() != 1000) {
                                ReaderPageActivity.this.onCenterTapped();
                            }
                            break;
                        case 1:
                            if (ReaderPageActivity.this.pageSwitcher.getBookCore().getPageView()
                                    .getStatus() != 1000) {
                                if (CommonConfig.getPressLeftTurnPage()) {
                                    ReaderPageActivity.this.pageSwitcher.turnNextPage();
                                    break;
                                }
                                ReaderPageActivity.this.onLeftTapped();
                            }
                            break;
                        case 0:
                            ReaderPageActivity.this.onRightTapped();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
                // A hit (the button of a chapter's page) goes to the page context; in dual-page
                // mode both current halves are redrawn before the touch is consumed.
                ReaderPageActivity.this.pageSwitcher.getmPageContext().handleTouch(x, (int) event.getY());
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
            public boolean onPageEvent(int event, Bundle bundle) {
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
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Top and left gravity, so the margins place the tip at the event's
                        // x and y.
                        params.gravity = Gravity.TOP | Gravity.LEFT;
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
                    ReaderPageActivity.this.handleReaderPageClickEvent(bundle);
                }
                return false;
            }
        };
        flipListener = new FlipLayout.FlipListener() {
            @Override
            public void onFlipRightEnd() {
                ReaderPageActivity.this.endPageShown = false;
                ReaderPageActivity.this.immerseController.setEndPageShowing(false);
                ReaderPageActivity.this.updateReadingState(true);
            }

            @Override
            public void onFlipLeftEnd() {
                Log.d("TODO", "onFlipLeftEnd");
                ReaderPageActivity.this.endPageShown = true;
                // Tips are all hidden only when one was showing and dismissing it succeeded.
                if (ReaderPageActivity.this.popupManager != null && ReaderPageActivity.this.popupManager.isShown()
                        && ReaderPageActivity.this.popupManager.isDismissable()) {
                    ReaderPageActivity.this.popupManager.dismiss();
                }
                ReaderPageActivity.this.endPager.onShow();
                ReaderPageActivity.this.immerseController.setEndPageShowing(true);
                if (ReaderPageActivity.this.createMenu().isShowing()) {
                    ReaderPageActivity.this.createMenu().cancel();
                }
            }

            @Override
            public void onFlipFinish() {
                ReaderPageActivity.this.activeViewPending = true;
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
                    ReaderPageActivity.this.onNetworkAvailable();
                } else if ("com.qq.reader.network.disconnected".equals(action)) {
                    Log.d("", "NetworkCallback onLost");
                }
            }
        };
    }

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

    private NoteEditDialog noteEditDialog;
    private ColorPickerDialog colorPickerDialog;
    private LoginLoadingDialog loadingDialog;
    private ReadCallback readCallback;
    private NightModeDialog nightModeDialog;
    private ReadPageTopDialog topDialog;
    private ImageView fingerImageView;
    private CloudMarkSyncManager markSyncManager;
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
    private LoginLoadingDialog loginLoadingDialog;
    private CooperateLoadingView buttonLoadingView;
    private CooperateLoadingView pageLoadingView;
    private TtsSettingDialog ttsSettingDialog;
    FrameLayout contentContainer;
    ImmerseReaderController immerseController;
    public boolean endPagerShowing;
    int pageState;
    private int newUserRewardTime;
    private boolean firstLoad;
    private boolean activeViewPending;
    // 0 本地书，1 在线书
    private int chapterIndex;
    private boolean paused;
    private boolean helpShowing;
    private boolean pendingFullScreen;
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
    private ReaderPageSwither.TurnPageListener turnPageListener;
    private ReaderPageSwither.OnAreaClickListener areaClickListener;
    private ReaderPageSwither.OnMiddleTouchListener middleTouchListener;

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
        downloadManager = (DownloadTaskManager) TaskModuleCenter
                .getOrCreateManager(1001);
        // The callback is registered for every task state, so this page hears about all download
        // state changes.
        downloadManager.addTaskListener(TaskStateEnum.values(), downloadTaskCallback);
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
        if (getReaderActionBar() != null) getReaderActionBar().hide();
        fullScreenFlag = readFullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        navigationMode = ReaderSettings.isShowNavigation(getApplicationContext()) ? 1 : 0;
        animMode = CommonConfig.getAnimMode();
        immerseController = new ImmerseReaderController(this);
        initPageViews();
        hasNavBar = SysDeviceUtils.hasNavigationBar(this);
        immerseController.setNavigationBarShow(hasNavBar.booleanValue());
        setFullScreenIfNeeded(fullScreenFlag != 0);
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
        LocalBroadcastManager.getInstance(this).registerReceiver(pageUpdateReceiver, new IntentFilter("com.qq.reader.pagecal.finished"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRebuildReceiver, new IntentFilter("com.qq.reader.page.rebuild"));
        intentFilter = new IntentFilter(
                "android.intent.action.BATTERY_CHANGED");
        // The book core must get the handler before the cloud mark sync manager and
        // initReaderState run, because those also post through mHandler.
        pageSwitcher.getBookCore().setHandler(mHandler);
        pageSwitcher.getBookCore().getOnlineController().setPageActionListener(pageActionListener);
        markSyncManager = new CloudMarkSyncManager(getApplicationContext(), this.mHandler);

        if (ScreenBrightnessUtils.isKitKatOrLater()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // 初始化自动阅读为关闭状态
        ReaderSettings.setAutoRead(this, false);
        // An online book registers its network listener while it opens.
        createNetworkCallback();
        try {
            initReaderState();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            e.printStackTrace();
        }
        showReadDayPrompt();
        QueryNewUserRewardTask queryNewUserRewardTask = new QueryNewUserRewardTask(1, true, new QueryNewUserRewardTask.Callback() {
            @Override
            public void onGetResult(int status, int startTime, int endTime, int stock, String copywriting,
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
            registerReceiver(buyDialogUpdateReceiver, intentFilter,
                    CommonConstant.BROADCAST_PERMISSION, null);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ReadEngineConfig.NEW_USER_REWARD_DIALOG_KEY);
            filter.addAction(ReadEngineConfig.NEW_USER_REWARD_ADV_KEY);
            LocalBroadcastManager.getInstance(this).registerReceiver(bookChangeReceiver, filter);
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
        AppModuleRouter.setCurrentMark((Context) this, mark);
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
            pageBottomAdv.notifyAdRefresh();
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
                    if (!isPaused) {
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
                pageSwitcher.getTopPage().clearSelection();
                pageSwitcher.getTopPage().invalidate();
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
        Log.d(READER_PAGE_TAG, "setFullScreenIfNeeded " + fullScreen + " " + isPaused);
        // While paused or suspended, the request is only remembered. Only a true request sets
        // pendingFullScreen; a false request leaves any earlier pending value untouched.
        // fullScreenRequested is not updated in this case.
        if (isPaused || fullScreenSuspended) {
            if (fullScreen) {
                pendingFullScreen = true;
            }
            return;
        }
        fullScreenRequested = fullScreen;
        // A one-shot flag: the first full-screen request after it is set is swallowed and the flag
        // is reset. fullScreenRequested has already been updated, so a later call re-applies that
        // value.
        if (leftForOtherScreen) {
            leftForOtherScreen = false;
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
            if (!downloadManager.isInitialized()) {
                downloadManager.initialize(getApplicationContext());
            }
            // Online marks are type 2. Other marks are classified by the extension of their file
            // path.
            if (mark != null && mark.getType() == MARK_TYPE_ONLINE)
            {
                bookType = 2;
            } else {
                String bookPath = mark.getBookPath().toLowerCase();
                if ((bookPath.endsWith(".teb")) || (bookPath.endsWith(".epub"))
                        || (bookPath.endsWith(".trial"))
                        || (bookPath.endsWith(".qteb"))) {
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
        PluginReporter.reportXE201ById(fontId);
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
        pageSwitcher.setPageTurnListener(pageTurnListener);
        pageSwitcher.setTouchInterceptor(touchInterceptor);
        pageSwitcher.setBrightnessListener(brightnessListener);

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
        pageBottomAdv.bindAd(getApplicationContext(), bookId);
        // Both the footer and the bottom ad are registered as page-change listeners. Registration
        // order follows the code, and whether the second call replaces the first depends on
        // ReaderPageSwither.
        pageSwitcher.setPageChangeListener(pageFooter);
        pageSwitcher.setPageChangeListener(pageBottomAdv);

        pageSwitcher.getmPageContext().setEventListener(pageEventListener);
        if (ReadEngineConfig.isFullScreen) {
            fingerImageView = new ImageView(this);
            fingerImageView.setImageResource(ReaderResources.DrawableRes2.finger);
        }
        Bundle extras = getIntent().getExtras();
        // The extra must equal its own key string to trigger the message. The whole extras bundle
        // is passed along in message.obj.
        if (extras != null
                && EXTRA_BUY_BOOK_KEY.equals(extras
                .getString(EXTRA_BUY_BOOK_KEY))) {
            Message message = mHandler.obtainMessage();
            message.what = 10001001;
            message.obj = extras;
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
                // class is absent. Any lookup or constructor failure is logged and readEndComponent
                // stays null, which falls back to ReaderEndPager below.
                Class<?> aClass = Class.forName("com.qq.reader.module.readendpage.b");
                readEndComponent = (ReadEndComponent) aClass.getConstructor(Activity.class).newInstance(this);
                readEndComponent.attachHandler(mHandler);

            } catch (Exception e) {
                Log.d("ReaderEndPager", "initView: e = " + e.toString());
            }
        }
        // The optional end page is used only for non-online books. Online books, and any case
        // where loading failed, get the default ReaderEndPager.
        if (readEndComponent != null && !isOnlineBookIntent()) {
            flipContainer.setRightView(readEndComponent.getView());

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


    public static boolean sPageOpened;

    /**
     * 书籍文件解析类
     */
    private volatile BookContainer fileParser;
    private ImageView pageImageView;
    /**
     * 模式切换请求码
     */
    private int modeRequestCode;
    /**
     * online 相关的广播
     */
    private BroadcastReceiver chapterUpdateReceiver;
    private BroadcastReceiver bookStateReceiver;
    /**
     * 广告信息 refresh 的广播
     */
    private BroadcastReceiver curBookAdInfoReceiver;

    int readState;
    private boolean pageReady;
    private boolean chapterRequested;
    private int pageFlag;
    private boolean listenerRegistered;

    private void handleReaderPageClickEvent(Bundle bundle) {
        if (bundle != null && "READER_PAGE_AUTHOR_WORDS_ICON_ONCLICK"
                .equals(bundle.getString("PARA_READER_PAGE_CONTEXT_ONCLICK_EVENT_TYPE"))) {
            // 点击作者的话头像,跳转作者主页
            UrlRouter.route(this,
                    String.format("uniteqqreader://nativepage/authors/mainpage?authorId=%s&name=%s&iconUrl=%s",
                    bundle.getString("AUTHORPAGE_KEY_AUTHORID"), bundle.getString("AUTHORPAGE_KEY_AUTHOR_NAME"),
                    bundle.getString("AUTHORPAGE_KEY_AVATAR_URL")), null);
        }
    }

    private void requestModeOn() {
        modeRequestCode = 10001;
        applyModeRequest(true);
    }

    private void requestModeOff() {
        modeRequestCode = 10002;
        applyModeRequest(false);
    }

    /**
     * 重新加载 book
     *
     * @param force 是否重新加载
     */
    public void loadBookFromIntent(boolean force) {
        // Once a chapter fetch has been issued, repeated calls do nothing unless force is set.
        // This stops a second download and a second set of receiver registrations.
        if (chapterRequested && !force) {
            return;
        }
        // 读书事件
        UserActionReporter.onUserAction("event_readbook", null);
        StatisticsManager.getInstance().reportEvent("event_readbook", null, 2);
        Mark tag = (Mark) getIntent().getParcelableExtra("com.qq.reader.mark");

        // 限免过期检查
        checkLimitFreeExpire(tag);
        if (tag == null) {
            errorCode = 1009;
            needRefresh = false;
            return;
        }
        // A chapter id of 1 or less asks the mark store for the book-list entry (second argument
        // true) instead of a reading position.
        boolean intoBookList = tag.getCurChapterId() <= 1;
		/*查询是否之前看过这本书,如果看过就返回那个Mark 如果没看过就返回当前的mark*/
        Mark savedMark = MarkDbHandler.getInstance().getMark(tag.getId(), intoBookList);
        // A mark already saved for this id replaces the one from the intent, so reading resumes
        // where it was left.
        if (savedMark != null) {
            tag = savedMark;
        }

        if (tag.getType() == 2) {// 在线阅读
            boolean forceDownloadChapter = getIntent().getBooleanExtra(
                    "com.qq.reader.OnlineTag.web.chapter", false);
            // tag is never null here, because it was checked above and was only replaced by a
            // non-null saved mark. So only the first branch runs: the stored auto-coupon and
            // auto-pay flags are copied onto the mark being opened.
            if (tag != null){
                Mark localMark = MarkDbHandler.getInstance().getMark(tag.getId(), true);
                if (localMark != null) {
                    tag.setAutoCoupon(localMark.isAutoCoupon());
                    tag.setAutoPay(localMark.getAutoPay());
                }
            }else if (tag == null){
                tag = MarkDbHandler.getInstance().getMark(tag.getId(), true);
            }
            if (tag != null && tag instanceof Mark) {
                // 在线阅读相关
                bookOpenType = 1;
                setCurrentBookId("" + tag.getBookId());
                initOnlineBook(tag, forceDownloadChapter);
                // needRefresh is set by initOnlineBook. It is true only when a cached chapter file
                // was parsed. Otherwise the chapter is still being fetched and the page opens
                // later, from a handler message.
                if (needRefresh) {
                    // Error 1008 left on the page with no go-to-head request means the last
                    // chapter attempt failed, so that chapter is reloaded before the book is
                    // reopened.
                    if (pageSwitcher.getBookCore().getPageView().getState().getErrorCode() == 1008
                            && !tag.isGoHead()) {
                        pageSwitcher.getBookCore().reloadChapter();
                    }
                    pageSwitcher.getTopPage().openBook(book, 1, bookOpenType);
                } else {
                    int errorId = errorCode;

                }
            } else {
                errorCode = 1008;
                needRefresh = false;
            }
        } else {
            reopenBook(tag);
        }
    }

    private void checkLimitFreeExpire(Mark tag) {
        if (tag == null) {
            errorCode = 1009;
            needRefresh = false;
            return;
        }
        final String ids = ReaderSettings.getLimitExpireBooks(getApplicationContext());
        final String markId = "" + tag.getBookId();
        final int discount = tag.getDiscount();
        final String limitFreeEndTime = tag.getLimitFreeEndTime();

        ReaderDBTask task = new ReaderDBTask() {

            @Override
            public void run() {
                // ids 以 ";" 分隔,按整段比较书号
                if (BookLimitTimeDownloadHandler.getInstance().isLimitDownload("" + markId)
                        && !(";" + ids + ";").contains(";" + markId + ";")
                        && discount != 0
                        && DateTimeUtils.parseDateTimeOrNow(limitFreeEndTime) <= System.currentTimeMillis()) {
                    // Message 1259 is sent only from this background task, and only when all four
                    // conditions hold.
                    mHandler.sendEmptyMessage(1259);
                }

            }

        };
        ReaderTaskManager.getInstance().addTask(task);

        // This rebuilds the expired-book list without the current book. Every matching entry shows
        // a toast and queues its own row removal. For example, "7;9" read for book 9 is saved back
        // as "7".
        String[] idArray = ids.split(";");
        // When ids is empty, split yields one empty element. It matches no book id, so sid stays
        // empty.
        String sid = "";
        for (String id : idArray) {
            if (id.equals("" + tag.getBookId())) {
                ReaderToast.makeText(this,
                        getResources().getString(R.string.limit_book_expire_restart_money), 15000)
                        .show();
                task = new ReaderDBTask() {

                    @Override
                    public void run() {
                        BookLimitTimeDownloadHandler.getInstance().removeByBookId(id);
                    }

                };
                ReaderTaskManager.getInstance().addTask(task);
            } else {
                if (TextUtils.isEmpty(sid)) {
                    sid = id;
                } else {
                    sid = sid + ";" + id;
                }
            }
        }
        ReaderSettings.setLimitExpireBooks(getApplication(), sid);
    }


    /**
     * 初始化在线阅读书籍
     */
    protected void initOnlineBook(Mark tag, boolean afterLogin) {
        Log.d("chapterId", "initOnlineBook excute");
        bookType = 1;// 当前是在线阅读
        // 读在线书事件
        UserActionReporter.onUserAction("event_readBookonline", null);
        StatisticsManager.getInstance().reportEvent("event_readBookonline", null, 2);

        if (pageSwitcher.getBookCore().getHeaderStyle() == 2) {
            pageHeader.setVisibility(View.GONE);
        }
        BroadcastReceiver chapterReceiver = getChapterUpdateReceiver();
        LocalBroadcastManager.getInstance(ReaderPageActivity.this).registerReceiver(
                chapterReceiver,
                new IntentFilter("com.qq.reader.chapter.updatecount"));
        LocalBroadcastManager.getInstance(ReaderPageActivity.this).registerReceiver(
                chapterReceiver,
                new IntentFilter("com.qq.reader.chapter.updatefilelist"));

        IntentFilter intentFilter = new IntentFilter(BookPaths.CORRECT_ERR_BOOK_ACTION);
        intentFilter.addAction(ReadEngineConfig.SYNC_CHAPTER_KEY);
        intentFilter.addAction(BookPaths.CORRECT_CHAPTER_PUSH_ACTION);
        LocalBroadcastManager.getInstance(ReaderPageActivity.this).registerReceiver(
                getBookStateReceiver(),
                intentFilter);
        LocalBroadcastManager.getInstance(ReaderPageActivity.this).registerReceiver(
                getCurBookAdInfoReceiver(),
                new IntentFilter(ReadEngineConfig.CUR_BOOK_ADV_INFO_KEY));

        registerNetworkListener();

        Mark fixed = null;
        // afterLogin comes from the intent's force-download flag. When it is set, the mark passed
        // in wins over the stored copy.
        if (!afterLogin) {
            fixed = MarkDbHandler.getInstance().getMark(tag.getId(), true);
        }
        if (fixed == null) {
            fixed = tag;
        }
        // Chapter id 0 is corrected to 1 on tag, not on fixed. When fixed is a separate stored
        // copy, fixed keeps its own chapter id.
        if (tag.getCurChapterId() == 0) {
            UserActionReporter.onUserAction("event_online_chapterid_check", false, 0L, 0L,
                    null);

            tag.setCurChapterId(1);
        }
        // 从 startpoint 开始读书
        onlineReader = getOnlineReadCore(fixed);
        onlineReader.setMark(fixed);
        openTxtBook(fixed);

        currentMark = MarkDbHandler.getInstance().getMark(tag.getId(), true);
        // -12 is the same value readOnlineChapter treats as the current chapter. A null result
        // means no file can be provided and ends in error 1001. A file that is empty or missing
        // triggers a download instead.
        File chapterfile = onlineReader.getChapterFile(-12);
        if (chapterfile == null) {
            errorCode = 1001;
            needRefresh = false;
        } else {
            if (chapterfile.exists() && chapterfile.length() > 0) {
                needRefresh = loadOnlineChapter(fixed);
                checkChapterMd5(tag);
                if (needRefresh) {
                    pageFooter.setmFootInfo(getOnlineChapterName(fixed.getCurChapterId()));
                    initChapterList(onlineReader.getMark());
                }
            } else {
                if (afterLogin) {
                    // This task runs after the login flow finishes. State 1 reloads the book.
                    // States 2 and 3 both go to finishIfNoBook.
                    mLoginNextTask = new LoginTask() {
                        @Override
                        public void doTask(int loginState) {
                            switch (loginState) {
                                case 1:
                                    reloadOnlineBook(tag);
                                    break;
                                case 2:
                                    finishIfNoBook();
                                    break;
                                case 3:
                                    finishIfNoBook();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                }

                // A positive chapterIndex overrides the chapter to fetch.
                if(chapterIndex > 0){
                    fixed.setFetchChapterId(chapterIndex);
                }
                // A finished book asked for a chapter past its file count goes straight to the end
                // page and fetches nothing.
                if (fixed.getFetchChapterId() > book.getFileCount() && fixed.isFinished()) {
                    // 已完结且超出最后一章,直接显示章末页
                    loadChapter(null, fixed.getFetchChapterId(), PageIndex.current,
                            1004, false);
                    showEndPage(false, true);
                    chapterRequested = true;

                } else {
                    // A mark flagged for sync keeps its saved start point instead of resetting to
                    // 0.
                    if (currentMark != null && currentMark.getSynBook()) {
                        fixed.setNeedResetPoint(false);
                    }
                    loadChapterAt(fixed, PageIndex.current, false);
                }
            }
        }

        // These messages are delayed 500 ms so they are handled after the opening steps above have
        // been queued.
        mHandler.sendEmptyMessageDelayed(1237, 500L);
        mHandler.sendEmptyMessageDelayed(1221, 500L);
        mHandler.sendEmptyMessageDelayed(1222, 500L);
    }

    /**
     * 获取章节更新广播
     *
     * @return
     */
    public BroadcastReceiver getChapterUpdateReceiver() {
        if (chapterUpdateReceiver == null) {
            chapterUpdateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    // 在线阅读拿到章节列表,将最大章节id更新
                    if ("com.qq.reader.chapter.updatecount".equals(action)) {
                        // A missing max chapter arrives as -1 and a missing book id as 0. Both are
                        // passed to the handler unchanged.
                        int maxId = intent.getIntExtra("book_max_chapter", -1);
                        long bookId = intent.getLongExtra("book_id", 0L);
                        Message message = Message.obtain();
                        message.what = 100002;
                        message.arg1 = maxId;
                        message.obj = bookId;
                        getHandler().sendMessage(message);
                    } else if ("com.qq.reader.chapter.updatefilelist".equals(action)) {
                        long bookId = intent.getLongExtra("book_id", 0L);
                        Bundle bundle;
                        if (onlineReader == null) {
                            return;
                        }
                        long id = onlineReader.getMark().getBookId();
                        // A book id of 0 means the extra was missing, so it is ignored. Lists
                        // meant for other books are dropped as well.
                        if (bookId != 0 && bookId == id) {
                            bundle = intent.getExtras();
                            List<ReadOnline.ReadOnlineFile> multiFile = (List<ReadOnline.ReadOnlineFile>) bundle
                                    .getSerializable("chapter_file_list");
                            for (ReadOnline.ReadOnlineFile f : multiFile) {
                                book.getMulitFile().findNewFile(f.getChapterId());
                            }
                        }

                    }
                }

            };
        }
        return chapterUpdateReceiver;
    }


    /**
     * 获取广告信息广播
     *
     * @return
     */
    private BroadcastReceiver getCurBookAdInfoReceiver() {
        if (curBookAdInfoReceiver == null) {
            curBookAdInfoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action != null) {
                        Log.e("ReaderPageActivity", "getCurBookAdInfoReceiver action : " + action);
                    }
                    if (ReadEngineConfig.CUR_BOOK_ADV_INFO_KEY.equals(action)) {
                        if (chapterLoader == null) {
                            return;
                        }
                        OnlineBookInfo bookInfo = chapterLoader.getChapterProvider()
                                .getBookInfo();
                        // These are static ad settings that apply across the app, taken from the
                        // current book's info.
                        AdSettings.setCurBookMaxFreeChapters(bookInfo.getMaxFreeChapters());
                        AdSettings.setDisableAdTime(bookInfo.getDisableAdTime());

                        // 更新mark中的折扣
                        Mark mark = chapterLoader.getMark();
                        if (mark != null) {
                            mark.setDiscount(bookInfo.getDiscount());
                            AppModuleRouter.setCurrentMark(context, mark);

                        }
                        //黑白天
                        AppModuleRouter.setNightMode(ReaderPageActivity.this, bookInfo.getNightMode()==1?true:false);

                        UserAccount accout = LoginManager.Companion.getLoginUser();
                        String logTag = "getCurBookAdInfoReceiver";
                        Log.d(logTag, (accout == null || !LoginManager.Companion.isLogin()) ?
                                "没登录" : (accout.isVip() + " "));
                        // The month-VIP prompt is requested only on Oppo ROMs, for a logged-in
                        // non-VIP user whose book has a month-VIP id. Long.parseLong throws if
                        // that id is not numeric.
                        if (RomUtils.isOppo()
                                && accout != null
                                && LoginManager.Companion.isLogin()
                                && (!accout.isVip())
                                && !TextUtils.isEmpty(bookInfo.getMonthVipBookId())) {
                            requestMonthVipMessage(Long.parseLong(bookInfo.getMonthVipBookId()));
                        }
                        // This call always runs. The call inside the visibility check sends a
                        // second request when the bottom ad is hidden.
                        requestBottomAdConfig();
                        if (!bottomAdvVisible) {
                            requestBottomAdConfig();
                            Log.d("ReaderPage", "onReceive: loadBottomAdv()");
                        }
                    }
                }
            };
        }
        return curBookAdInfoReceiver;
    }

    private void requestMonthVipMessage(long bid) {
        final long finalBid = bid;
        GetMonthVipMessageTask mvmTask = new GetMonthVipMessageTask(bid,
                new ReaderProtocolTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask task, String data, long size) {
                        try {
                            JSONObject jsonData = new JSONObject(data);
                            int ret = jsonData.optInt("code");
                            if (ret == 0) {
                                JSONObject jsonBody = jsonData.getJSONObject("body");
                                final String openVipDesc = jsonBody.optString("openVipDesc");
                                // The listener may run off the main thread, so the static fields
                                // and the vip tip are updated on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CharClassifier.showOpenVip = true;
                                        CharClassifier.openVipDesc = openVipDesc;
                                        CharClassifier.openVipBookId = finalBid;

                                        if (pageSwitcher.getmPageContext() instanceof PageMarkHelper) {
                                            ((PageMarkHelper)pageSwitcher.getmPageContext()).refreshVipTip();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask task, Exception e) {

                    }
                });
        ReaderTaskManager.getInstance().addTask(mvmTask);
    }

    /**
     * 图书状态信息变化通知广播接收器
     *
     * @return
     */
    private BroadcastReceiver getBookStateReceiver() {
        if (bookStateReceiver == null) {
            bookStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (ReadEngineConfig.SYNC_CHAPTER_KEY.equals(action)) {
                        pageSwitcher.getBookCore().reloadChapter();
                        pageSwitcher.getTopPage().openBook(book, 1, 1);
                    } else if (BookPaths.CORRECT_ERR_BOOK_ACTION.equals(action)) {
                        if (onlineReader == null)
                            return;
                        // Argument 4 is passed as it stands. A null file means there is nothing to
                        // reload.
                        File chapterfile = onlineReader.getChapterFile(4);
                        if (chapterfile == null) {
                            return;
                        }
                        needRefresh = loadOnlineChapter(onlineReader.getMark());
                        checkChapterMd5(onlineReader.getMark());
                        if (needRefresh) {
                            pageSwitcher.getTopPage().invalidate();
                            pageSwitcher.getBottomPage().invalidate();
                        }
                    } else if (BookPaths.CORRECT_CHAPTER_PUSH_ACTION.equals(action)) {
                        // A pushed chapter correction closes the page only when no content is
                        // currently displayed.
                        if (!needRefresh) {
                            finish();
                        }
                    }
                }
            };
        }
        return bookStateReceiver;
    }

    /**
     * Returns 0 when no file is available or loading fails, 1 when a cached file was laid out, and
     * 2 when a download or the end page was started instead. -12, -11 and -10 stand for the
     * current, previous and next chapter, matching clearPageCache.
     */
    public int readOnlineChapter(Mark trueMark, int readingchapterId) {
        onlineReader = getOnlineReadCore(trueMark);
        // onlineReader is created only once, so only the current-chapter request replaces its
        // mark.
        if (readingchapterId == -12) {
            onlineReader.setMark(trueMark);
        }
        onlineReader.getMark().setReadNext(true);
        File onlinefile = onlineReader.getChapterFile(readingchapterId);
        if (onlinefile == null) {
            return 0;
        }
        if (onlinefile.exists() && onlinefile.length() > 0) {
            boolean resetStartPoint = false;
            // The previous chapter (-11) never resets the start point. The next chapter (-10)
            // always does. Other values reset when the saved start point differs from the file
            // length.
            if (readingchapterId != -11) {
                resetStartPoint = readingchapterId == -10
                        || trueMark.getStartPoint() != onlinefile.length();
            }
            Mark mark = trueMark.clone();
            mark.setCurChapterId(trueMark.getFetchChapterId());
            // The need-reset flag is set back to true after every load, so a kept start point
            // applies once only.
            if (!trueMark.isNeedResetPoint()) {
                mark.setStartPoint(trueMark.getStartPoint());
            } else {
                mark.setStartPoint(0L);
            }
            boolean fileRead = loadOnlineChapter(mark);
            if (!trueMark.isNeedResetPoint()) {
                mark.setNeedResetPoint(true);
                trueMark.setNeedResetPoint(true);
            }
            if (fileRead) {
                try {

                    trueMark.setCurChapterId(mark.getCurChapterId());
                    trueMark.setChapterName(mark.getChapterName());
                    if (readingchapterId == -10) {
                        // After the next chapter loads, prefetching starts from position 0 of a
                        // copy, so trueMark's start point is left unchanged.
                        Mark myMark = trueMark.clone();
                        myMark.setStartPoint(0L);
                        onlineReader.prefetchNext(myMark);
                    }

                    // The onlineReader mark and the chapter info are updated only for a direct
                    // chapter id, not for -12, -11 or -10.
                    boolean needUpdateMarkTag = readingchapterId != -12
                            && readingchapterId != -10
                            && readingchapterId != -11;
                    if (needUpdateMarkTag) {
                        onlineReader.getMark().setCurChapterId(mark.getCurChapterId());
                        onlineReader.getMark().setChapterName(mark.getChapterName());
                        pageSwitcher.refreshChapterInfo();
                    }
                    pageFooter.setmFootInfo(getOnlineChapterName(trueMark.getCurChapterId()));
                    pageSwitcher.setText((TextBookFile) fileParser, resetStartPoint,
                            needUpdateMarkTag);
                    if (pageSwitcher.getTopPage().needClearCache()) {
                        clearPageCache(readingchapterId);
                        pageSwitcher.getBookCore().refreshLayout();
                    }
                    if (pageSwitcher.getTopPage().isChapterEndPage()) {
                        pageSwitcher.getBookCore().refreshLayout();
                    }
                    pageSwitcher.getTopPage().postInvalidate();
                    return 1;
                } catch (UnsupportedEncodingException e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    Log.e("readOnlineBook", "UnsupportedEncodingException", e);
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            // When no file is cached, the relative id picks the page slot that the download result
            // will fill.
            PageIndex index = PageIndex.current;
            if (readingchapterId == -11) {
                index = PageIndex.previous;
            } else if (readingchapterId == -10) {
                index = PageIndex.next;
            }
            if (trueMark.getFetchChapterId() > book.getFileCount()
                    && trueMark.isFinished()) {
                showEndPageWithBook(false,true);
                if (pageSwitcher.getTopPage().isChapterEndPage()) {
                    pageSwitcher.getBookCore().scrollToChapterEdge(1);
                }
            } else {
                loadChapterAt(trueMark, index, false);
            }
        }
        return 2;
    }

    /**
     * lastLoadTime and chapterRequested are set here, before the fetch completes. Then prefetch
     * runs for the chapters around it.
     */
    private void loadChapterAt(Mark myMark, PageIndex index, boolean isAppend) {
        lastLoadTime = System.currentTimeMillis();
        if (myMark.isNeedResetPoint()) {
            onlineReader.getMark().setStartPoint(0L);
        } else {
            onlineReader.getMark().setStartPoint(myMark.getStartPoint());
            onlineReader.getMark().setNeedResetPoint(false);
        }

        loadChapter(null, myMark.getFetchChapterId(), index, 1000, isAppend);
        chapterRequested = true;
        onlineReader.prefetch();
    }

    /**
     * Only the two half-pages of the slot being replaced are evicted and redrawn. Other ids clear
     * nothing.
     */
    private void clearPageCache(int readingchapterId) {
        PageBitmapCache cache = pageSwitcher.getTopPage().getmPageCache();
        if (readingchapterId == -12) {
            cache.removePage(PageIndex.current_left);
            cache.removePage(PageIndex.current_right);
            pageSwitcher.refreshPages(false, PageIndex.current_left, PageIndex.current_right);
        } else if (readingchapterId == -11) {
            cache.removePage(PageIndex.previous_left);
            cache.removePage(PageIndex.previous_right);
            pageSwitcher.refreshPages(false, PageIndex.previous_left, PageIndex.previous_right);
        } else if (readingchapterId == -10) {
            cache.removePage(PageIndex.next_left);
            cache.removePage(PageIndex.next_right);
            pageSwitcher.refreshPages(false, PageIndex.next_left, PageIndex.next_right);
        }
    }

    /**
     * 获取在线阅读接口类
     *
     * @param mark
     * @return
     */
    private OnlineProvider getOnlineReadCore(Mark mark) {
        // The reader is created once with the first mark. Later marks passed in are ignored here,
        // and callers set them through setMark.
        if (onlineReader == null) {
            onlineReader = new OnlineProvider(getApplicationContext(), mark);
            onlineReader.setListener(getOnlineReadListener());
        }
        return onlineReader;
    }

    private ReadCallback onlineReadCallback;

    /**
     * 获取在线阅读监听器
     *
     * @return
     */
    public ReadCallback getOnlineReadListener() {
        // context is not used. getContext reads the application context again.
        Context context = getApplicationContext();
        if (onlineReadCallback == null) {
            onlineReadCallback = new ReadCallback() {

                @Override
                public void onReadResultTask(Mark mark, ReadOnline.ReadOnlineResult result,
                                             OnlineWorker worker) {
                    Message message = new Message();
                    message.what = 1111;
                    message.obj = result;
                    getHandler().sendMessage(message);
                }

                @Override
                public void onTaskFinished(Mark mark, OnlineWorker worker) {
                    PerformanceMonitor.getInstance().endRecord();
                    Message.obtain(getHandler(), 1110, mark)
                            .sendToTarget();
                }

                @Override
                public Context getContext() {
                    return ReaderPageActivity.this.getApplicationContext();
                }

                @Override
                public void onReadResult(Mark mark, ReadOnline.ReadOnlineResult result) {
                    android.os.Message msg = getHandler().obtainMessage();
                    msg.what = 1207;
                    msg.arg1 = result.getmCharset();
                    msg.obj = result;
                    getHandler().sendMessage(msg);

                }

                @Override
                public void onNeedVipOrPay(Mark mark, ReadOnline.ReadOnlineResult result) {
                    // 下载本章失败,需要弹出购买或订月费弹出框
                    int oldChapterId = mark.getCurChapterId();
                    int newChapterId = mark.getFetchChapterId();
                    Message msg = new Message();
                    msg.what = 1112;
                    msg.arg1 = result.getmCharset();
                    msg.obj = result;
                    int type = 1;
                    if (oldChapterId == newChapterId) {
                        type = 3;
                    } else if (Math.abs(newChapterId - oldChapterId) > 1) {
                        type = 6;
                    } else if (oldChapterId >= newChapterId) {
                        type = 2;
                    }

                    msg.arg2 = type;
                    getHandler().sendMessage(msg);
                }

                @Override
                public void onFinish() {
                    // After a pay or VIP flow finishes, the logged-in user is marked as VIP
                    // locally.
                    UserAccount account = LoginManager.Companion.getLoginUser();
                    if (account != null && !account.isVip()) {
                        account.setVip(true);
                    }
                }

                private void showToast(String msg) {
                    ReaderToast.makeText(ReaderPageActivity.this, msg, 1500).show();
                }

                @Override
                public void onError(final String msg) {
                    // onError may be called off the UI thread, so the toast is posted through
                    // mHandler.
                    mHandler.post(() -> showToast(msg));
                }

                @Override
                public void onMarkLoaded(Mark mark) {
                    // This uses the same message 100002 as the chapter-count broadcast, with the
                    // count in arg1 and the book id in obj.
                    Message message = Message.obtain();
                    message.what = 100002;
                    message.arg1 = mark.getTotalChapterCount();
                    message.obj = mark.getBookId();
                    getHandler().sendMessage(message);
                }

                @Override
                public void onFilesLoaded(final List<ReadOnline.ReadOnlineFile> files) {
                    for (ReadOnline.ReadOnlineFile f : files) {
                        book.getMulitFile().findNewFile(f.getChapterId());
                    }

                }

            };
        }

        return onlineReadCallback;
    }


    private NightModeView hostView;
    private PageMenuDialog pageMenuDialog;
    private boolean isEmptyFile;
    private int counter;
    private OnlineChapterLoader bookChapterLoader;
    private boolean isBuying;
    private final int fixedValue = 0;

    private RewardDialog newUserRewardDialog;
    private NewUserRewardTip newUserRewardTip;
    private DownloadTaskManager downloadTaskManager;
    private boolean pendingUpdate;
    private boolean markLoading;
    private NightModeView.Listener menuListener;

    // Deletes the cached chapter and reloads it when the server's md5 differs from the local one.
    private void checkChapterMd5(Mark mark) {
        // The local md5 is read on an IO task, and the server query is queued from inside it, so
        // the comparison always uses the md5 read before the request went out.
        ReaderIOTask ioTask = new ReaderIOTask() {
            @Override
            public void run() {

                try {
                    ChapterMd5Provider provider = new ChapterMd5Provider(mark);
                    int chapterId = mark.getFetchChapterId();
                    final String chapterMd5 = provider.getMd5(chapterId);
                    Log.d("chapterMD5", "local:" + chapterMd5);
                    long bookId = mark.getBookId();
                    QueryChapterMD5Task chapterMD5Task = new QueryChapterMD5Task(bookId, chapterId);

                    chapterMD5Task.registerNetTaskListener(new ReaderProtocolTaskListener() {
                        @Override
                        public void onConnectionRecieveData(ReaderProtocolTask task, String transJson, long fetchTime) {
                            Log.d("chapterMD5", "net:" + transJson);
                            try {
                                JSONObject json = new JSONObject(transJson);
                                JSONObject resObj = json.optJSONObject("md5");
                                if (resObj != null) {
                                    // The server reply keys md5 values by chapter id as a string,
                                    // for example {"md5":{"12":"..."}} when chapterId is 12.
                                    String netMd5 = resObj.optString(String.valueOf(chapterId));
                                    // A blank or missing server md5 never triggers a reload; only
                                    // a non-empty value that differs from the local one, ignoring
                                    // case, counts as a change.
                                    if (netMd5 != null && netMd5.trim().length() > 0
                                            && !netMd5.equalsIgnoreCase(chapterMd5)) {
                                        File file = ReaderCacheFiles.getChapterFile(mark);
                                        Log.d("chapterFile", file.getPath());
                                        if (file != null && file.exists()) file.delete();
                                        // The mark is flagged before the reload message is sent,
                                        // so the next open of this chapter takes the reset-point
                                        // branch in loadOnlineChapter.
                                        mark.setNeedResetPoint(true);

                                        Message msg = Message.obtain();
                                        msg.what = 1250;
                                        msg.arg1 = chapterId;
                                        // Message 1250 carries the chapter id in arg1 and is
                                        // posted one second later rather than at once; the
                                        // handler, not this network callback, performs the reload.
                                        mHandler.sendMessageDelayed(msg, 1000);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConnectionError(ReaderProtocolTask task, Exception exp) {
                            exp.printStackTrace();
                        }
                    });

                    ReaderTaskManager.getInstance().addTask(chapterMD5Task);
                } catch (IOException e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    e.printStackTrace();
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(ioTask);
    }

    private void openTxtBook(final Mark mark) {
        // Online text books are built from the mark, with one file per chapter sized by the mark's
        // total chapter count; read type 1 marks them as online, while openBook uses 0 for local
        // files.
        book = new BookTxt(mark, 4);
        book.setEncodingStr(EncodingUtils.getEncodingName(book.getEncoding()));
        book.setReadType(1);
        book.createMulitFile(mark.getTotalChapterCount());

        ReaderIOTask task = new ReaderIOTask() {
            @Override
            public void run() {
                // The current chapter is written back only for books already in the book table;
                // books not stored there are not inserted here.
                if (BookDbHandler.getInstance().contains(mark.getBookId())) {
                    BookDbHandler.getInstance().updateCurChapter(mark.getBookId(), mark.getCurChapterId());
                }
                book.initFileList(mark);
                Message msg = Message.obtain();
                // Message 1214 carries the mark to the handler once the chapter file list is
                // ready; the parser set below may be used before that message arrives.
                msg.what = 1214;
                msg.obj = mark;
                getHandler().sendMessage(msg);
            }
        };

        ReaderTaskManager.getInstance().addTask(task);

        AdApi adApi = (AdApi) ARouter.getInstance().build("/adv/service/manager").navigation();
        if(adApi != null) {
            adApi.onOpenBook("" + mark.getBookId());
        }

        // Any previous parser is closed before it is replaced, so switching books does not leave
        // the old source open.
        if (fileParser != null) {
            fileParser.close();
            fileParser = null;
        }

        fileParser = new BookSourceParser(book);

        // The page switcher must receive the new parser after it is created, or it keeps drawing
        // from the closed one.
        pageSwitcher.setInput(fileParser);
        loadVoteInfo();
    }

    private void loadChapter(String content, int chapterId, PageIndex preIndex, final int pageStatus, boolean isAppend) {
        // The stored mark is moved to the requested chapter for both current and fetch ids before
        // the chapter text is opened.
        Mark dbMark = onlineReader.getMark();
        dbMark.setCurChapterId(chapterId);
        dbMark.setFetchChapterId(chapterId);

        try {
            ((BookSourceParser) fileParser).openChapter(content,
                    chapterId);
        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            e.printStackTrace();
        }
        refreshTopPage();

        // Mode 1001 shows the retry page, 1000 the loading or buying page, and 1004 the
        // end-of-book or waiting page; any other mode only opens and refreshes the chapter.
        if (pageStatus == 1001) {
            updatePageState(pageStatus, chapterId, "", 0, getString(R.string.paypage_getchapter), "", preIndex, "", null);
        } else if (pageStatus == 1000) {
            OnlineChapterController onlineController = pageSwitcher.getBookCore().getOnlineController();
            ReadOnline.ReadOnlineResult result = null;
            if (onlineController != null) {
                result = onlineController.getReadOnlineResult();
            }

            String loadTxt;
            // While a purchase is running, fetch mode 1 is always used; otherwise mode 1 is used
            // only when appending, and 0 when replacing the chapter.
            if (isBuying) {
                loadTxt = getString(R.string.paypage_buying);
                onlineController.setFetchMode(1);
            } else {
                if (isAppend) {
                    onlineController.setFetchMode(1);
                } else {
                    onlineController.setFetchMode(0);
                }
                loadTxt = getString(R.string.paypage_loading);
                // A stale message from an earlier result is cleared so the loading page shows only
                // the loading text.
                if (result != null) result.setMessage("");
            }
            updatePageState(pageStatus, chapterId, "", 0, loadTxt, "", preIndex, "", result);
        } else if (pageStatus == 1004) {
            String title;
            String content1;
            String btn;
            // A finished book offers a comment button; an unfinished one shows a waiting title,
            // with a recommend button and tip if already ordered, or an order button if not.
            if (dbMark.isFinished()) {
                btn = getString(R.string.paypage_comment);
                title = getResources().getString(R.string.paypage_title_endpage);
                content1 = "";
            } else {
                if (AutoBuyDbHandler.getInstance().isAutoBuy(dbMark.getBookId() + "")) {
                    btn = getString(R.string.paypage_recommend);
                    content1 = getResources().getString(R.string.paypage_tip_ordered);
                } else {
                    btn = getResources().getString(R.string.paypage_ordernew);
                    content1 = "";
                }
                title = getString(R.string.paypage_title_wait);
            }
            // The end page uses the mark's fetch chapter id and -1 in place of a progress value.
            updatePageState(1004, dbMark.getFetchChapterId(), "", -1, btn, content1, preIndex, title, null);
        }
        // the header and footer leave the chapter before for the page shown in its place
        refreshFootInfo();
    }

    /**
     * Moves the online book to chapter chapterId (-10 the next, -11 the previous one) and opens it:
     * 2 when the chapter was on the device and is open, 1 when it is being fetched (message 1110
     * opens it when it arrives), 0 when there is no such chapter or it failed to open.
     */
    protected int loadOnlineChapter(Mark mark, int chapterId) {
        if (mark == null || onlineReader == null) {
            return 0;
        }
        if (onlineReader.getMark() != mark) {
            onlineReader.setMark(mark);
        }
        if (chapterId == -10 && mark.getTotalChapterCount() > 0
                && mark.getCurChapterId() >= mark.getTotalChapterCount()) {
            return 0;
        }
        File file = onlineReader.getChapterFile(chapterId);
        if (file == null) {
            return 0;
        }
        if (file.exists() && file.length() > 0) {
            if (mark.getFetchChapterId() != mark.getCurChapterId()) {
                mark.setCurChapterId(mark.getFetchChapterId());
                mark.setStartPoint(0);
            }
            return loadOnlineChapter(mark) ? 2 : 0;
        }
        onlineReader.prefetch();
        return 1;
    }

    protected boolean loadOnlineChapter(Mark mark) {
        try {
            // A null mark sets error 1008; a missing cache file opens an empty chapter rather than
            // failing.
            if (mark == null) {
                errorCode = 1008;
                return false;
            }
            File file = ReaderCacheFiles.getChapterFile(mark);
            String content = file != null && file.exists()
                    ? ChapterFileReader.readChapter(getApplicationContext(), mark) : "";
            ((BookSourceParser) fileParser).openChapter(content, mark.getCurChapterId());

            boolean opened;
            // The saved start point is only used when it still falls inside the cached chapter
            // file; a point at or past the file length would land beyond the text, so reading
            // restarts from the chapter head instead.
            if (mark.isReadNext() && file.length() > mark.getStartPoint()) {
                ChapterMarkInfo cm = new ChapterMarkInfo();
                cm.setChapterPoint(mark.getCurChapterId(), mark.getStartPoint());
                // When the mark asks for a point reset, the jump is made with false instead of
                // true, so a chapter replaced after an md5 mismatch does not keep the old exact
                // position.
                opened = !mark.isNeedResetPoint() ? ((TextBookFile) fileParser).jumpTo(cm, true)
                        : ((TextBookFile) fileParser).jumpTo(cm, false);
            } else {
                opened = ((TextBookFile) fileParser).openFromStart();
            }

            if (opened) {
                updatePageState(999, 0, "", 0, "", "", PageIndex.current, "", null);
                int curChapterId = mark.getCurChapterId();
                // The chapter is recorded as read and counted for statistics only after it opened
                // successfully.
                ChapterRecordHandler.getInstance()
                        .saveReadChapter("" + mark.getBookId(), curChapterId, getChapterUuid(curChapterId), false, mHandler);
                ChapterReadStat.onChapterRead((Context) this, mark.getCurChapterId());
                return true;
            }
            // Error codes tell failures apart: 1002 when the jump or open returns false, 1003 for
            // a missing file, 1004 for any other exception.
            errorCode = 1002;
            return false;
        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            Log.e("ReadFile:", "read failed!", e);
            e.printStackTrace();
            errorCode = 1003;
            return false;
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            Log.e("ReadFile:", "read failed!", e);
            e.printStackTrace();
            errorCode = 1004;
            return false;
        }
    }

    protected void openBook(Mark mark) {
        try {
            // The stored mark is preferred; the mark passed in the intent is used only when the
            // database has none for this id.
            currentMark = MarkDbHandler.getInstance().getMark(mark.getId(), false);
            if (currentMark == null)
                currentMark = (Mark) this.getIntent().getParcelableExtra("com.qq.reader.mark");

            String filePath = currentMark.getBookPath();
            String bookName = currentMark.getBookName();
            String author = currentMark.getAuthor();

            if (author == null)
                author = CommonUtility.getStringById(R.string.anonymity);

            int enc = currentMark.getEncoding();
            // The encryption flag defaults to 2 when the intent does not supply one.
            int encrytFlag = this.getIntent().getIntExtra("fileencrypt", 2);

            if (currentMark != null)
                enc = currentMark.getEncoding();
            else if (getIntent().getBooleanExtra("detailpage_trial_read", false)) {

                // 普通书籍 判断书籍类型，看是读了试读本还是正本
                if (BookMarkHelper.isFormalBook(filePath) == true) {

                    // 尝试读取试读本 获取路径，获取Mark
                    filePath = filePath.substring(0, filePath.lastIndexOf(".")) + ".trial";
                    currentMark = MarkDbHandler.getInstance().getMarkByPath(filePath, true);

                }
            }
            // An encoding of -1 means unknown, so it is detected from the file path.
            if (-1 == enc)
                enc = BookMarkHelper.getEncodingByPath(filePath);

            bookOpenType = 1;
            // Encoding 100 selects the UMD reader and 101 the EPUB reader; every other value opens
            // the file as text with that encoding.
            if (100 == enc) {
                book = new BookUmd(bookName, filePath, author);
                fileParser = new FileParseHook((BookUmd) book);

                releaseResources();
            } else if (101 == enc) {
                long bookId = currentMark.getBookId();
                fileParser = new EpubParser(filePath, bookId);
                book = fileParser.getBook();

                bookOpenType = 2;
                // An EPUB that still needs downloading and yielded no book stops here after
                // starting the download check, since there is nothing to show yet.
                if (currentMark != null && currentMark.epubNeedDownload() && book == null) {
                    checkDownloadState();
                    return;
                }
            } else {
                long bookId = 0;
                if (currentMark != null)
                    bookId = currentMark.getBookId();

                book = new BookTxt(bookName, filePath, author, enc, "", bookId);

                releaseResources();
                fileParser = new BookFileAccessParser((BookTxt) book);
            }

            book.setEncrypted_flag(encrytFlag);
            book.setBookLocalId(currentMark.getBookId() + "");
            book.setReadType(0);
            pageSwitcher.setInput(fileParser);

            if (fileParser != null) {
                if (fileParser instanceof TextBookFile) {
                    // A zero-length text file is marked empty and no position is restored.
                    if (book.getLength() == 0L) {
                        isEmptyFile = true;
                    } else {
                        if (currentMark != null) {
                            if (book.getLength() > 0) {

                                long curOffset = currentMark.getStartPoint();
                                ChapterMarkInfo cm = new ChapterMarkInfo();
                                // A saved offset past the end of the file is replaced by 0, and
                                // changePending records that the position was reset.
                                if (curOffset < book.getLength()) {
                                    cm.setPoint(curOffset);
                                } else {
                                    changePending = true;
                                    cm.setPoint(0);
                                }

                                jumpToPosition(cm, true, false, true);
                                if (!currentMark.isGoHead() ) {

                                    pageSwitcher.getBookCore().locateMark();
                                }
                            } else
                                needRefresh = false;
                        } else {
                            needRefresh = ((TextBookFile) fileParser).hasContent() ? true : false;
                        }
                    }

                    if (currentMark != null) {
                        // Marks are loaded on a separate thread so opening the book is not held up
                        // by the chapter list.
                        new Thread(() -> loadMarkInBackground()).start();
                        if (
                            book.getBookNetId() > 0) {
                            loadVoteInfo();
                        }
                    }
                } else {

                    if (fileParser.getBook() == null) {

                        if (currentMark == null || !currentMark.epubNeedDownload())
                            needRefresh = false;
                    } else {
                        // Only books with encryption flag 0 go through DRM checking; others go
                        // straight to the download check.
                        if (book.getEncrypted_flag() == 0) {
                            DrmAuthenticator dm = new DrmAuthenticator(this, book.getBookPath());
                            int nRet = dm.checkAuth();
                            // checkAuth result 0 means ready, 1 or -2 needs online authentication,
                            // -3 and 2 each post their own handler message, and 2 also needs a
                            // login first.
                            if (nRet == 0) {
                                checkDownloadState();
                            } else if (nRet == 1 || nRet == -2) {
                                // set call back.
                                dm.setListener(drmCallback);

                                // show loading dialog.
                                if (progressDialog == null || !progressDialog.isShowing())
                                    progressDialog = ProgressDialog.show(this, null,
                                            CommonUtility.getStringById(R.string.connect_net_authentication_wait), true, false);

                                boolean cloud = BookMarkHelper.isCloudBook(currentMark.getBookPath());
                                dm.authenticate("" + book.getBookNetId(), cloud);
                            } else if (nRet == -3) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1123;
                                mHandler.sendMessage(msg);
                            } else if (nRet == 2) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1124;
                                mHandler.sendMessage(msg);

                                // After login, status 1 reopens the same book; statuses 2 and 3
                                // close the page when no book is loaded.
                                mLoginNextTask = new LoginTask() {
                                    @Override
                                    public void doTask(int loginStatus) {
                                        switch (loginStatus) {
                                            case 1:
                                                openBook(currentMark);
                                                break;
                                            case 2:
                                                finishIfNoBook();
                                                break;
                                            case 3:
                                                finishIfNoBook();
                                                break;
                                        }
                                    }
                                };
                            }
                        } else {
                            checkDownloadState();
                        }

                    }
                }

                pageSwitcher.getTopPage().setBook(book, 0, bookOpenType);
                refreshTopPage();
                // the header and footer name the book read from its file
                refreshFootInfo();
            }

        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);

            // Any failure while opening leaves needRefresh false so the page is not redrawn from a
            // half-built book.
            needRefresh = false;
            e.printStackTrace();

            Log.e("ReadFile:", e.toString());
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);

            needRefresh = false;
            e.printStackTrace();

            Log.e("ReadFile:", e.toString());
        }
    }

    private void loadMarkInBackground() {
        initChapterList(currentMark);
    }

    private int syncMarksToDb(List<BookMark> list) {
        // Local books without a net id use the absolute hash of the file path as their note book
        // id.
        int bookId = Math.abs(this.book.getBookPath().hashCode());
        int counts = 0;

        if (list == null)
            return counts;

        Iterator<BookMark> it = list.iterator();
        BookMark bookMark = null;
        while (it.hasNext()) {
            bookMark = it.next();
            try {
                if (bookMark.getOpenType() != bookOpenType)
                    continue;

                // Only notes with no stored position, where start and end are empty or "0", are
                // converted; notes already holding positions are skipped.
                if (!(bookMark.getStartPoint().equals("0") || bookMark.getStartPoint().length() <= 0)
                        || !(bookMark.getEndPoint().equals("0") || bookMark.getEndPoint().length() <= 0))
                    continue;

                // For book type 0 the chapter and offset are turned into absolute file offsets;
                // other types keep the chapter offsets as positions and always use the net id.
                if (bookType == 0) {
                    long start = getChapterOffset((int) bookMark.getStartChapterId(),
                            (int) bookMark.getStartOffset());
                    long end = getChapterOffset((int) bookMark.getEndChapterId(),
                            (int) bookMark.getEndOffset());

                    long noteBookId = book.getBookNetId() != 0 ? book.getBookNetId() : bookId;

                    bookMark.setStartPoint(start + "");
                    bookMark.setEndPoint(end + "");
                    bookMark.setBookId(noteBookId);

                    // The return value counts notes saved; a note that throws is logged and
                    // skipped without stopping the loop.
                    counts += NoteDbHandler.getInstance().saveNote(noteBookId,
                            bookMark.getStartChapterId(), bookMark.getStartOffset(), bookMark.getEndChapterId(),
                            bookMark.getEndOffset(), start + "", end + "",
                            bookMark.getNote());
                } else {
                    bookMark.setStartPoint(bookMark.getStartOffset() + "");
                    bookMark.setEndPoint(bookMark.getEndOffset() + "");
                    bookMark.setBookId(book.getBookNetId());

                    counts += NoteDbHandler.getInstance().saveNote(book.getBookNetId(),
                            bookMark.getStartChapterId(), bookMark.getStartOffset(), bookMark.getEndChapterId(),
                            bookMark.getEndOffset(), bookMark.getStartOffset() + "", bookMark.getEndOffset() + "",
                            bookMark.getNote());
                }
            } catch (Exception e) {
                Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            }
        }
        return counts;
    }

    private int syncRemarksToDb() {
        int bookId = Math.abs(this.book.getBookPath().hashCode());
        int counts = 0;

        // Conversion runs only for book type 0 and only after chapter marks are loaded.
        if (bookType == 0 && chapterMarks != null) {
            Iterator<BookMark> it = IBook.mRemarksList.iterator();
            BookMark bookMark = null;
            while (it.hasNext()) {
                bookMark = it.next();
                try {

                    // This is the reverse direction: notes with only absolute positions and zero
                    // chapter fields are mapped back to chapter and offset.
                    if (bookMark.getStartChapterId() != 0 || bookMark.getStartOffset() != 0
                            || bookMark.getEndChapterId() != 0 || bookMark.getEndOffset() != 0) {
                        continue;
                    }

                    if (bookMark.getStartPoint().length() <= 0 || bookMark.getEndPoint().length() <= 0)
                        continue;

                    // getChapterPages returns a pair where index 0 is the chapter and index 1 the
                    // offset within it.
                    int[] positions = getChapterPages(
                            Long.parseLong(bookMark.getStartPoint()), false);
                    int[] bpositions = getChapterPages(
                            Long.parseLong(bookMark.getEndPoint()), false);
                    long noteBookId = book.getBookNetId() != 0 ? book.getBookNetId() : bookId;
                    int a_index = positions[0];
                    long a_offset = positions[1];
                    int b_index = bpositions[0];
                    long b_offset = bpositions[1];

                    bookMark.setBookId(noteBookId);
                    bookMark.setStartChapterId(a_index);
                    bookMark.setStartOffset(a_offset);
                    bookMark.setEndChapterId(b_index);
                    bookMark.setEndOffset(b_offset);

                    counts += NoteDbHandler.getInstance().saveNote(noteBookId,
                            a_index, a_offset, b_index, b_offset,
                            bookMark.getStartPoint(), bookMark.getEndPoint(), bookMark.getNote());
                } catch (Exception e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                }

            }
        }

        return counts;
    }

    private void checkDownloadState() {
        boolean canLoad = true;
        needRefresh = true;

        // For EPUBs still downloading, the task attached to the mark is preferred over the
        // manager's task for this book id.
        if (currentMark != null && currentMark.epubNeedDownload()) {
            DownloadBookTask trialTask = currentMark.getDownloadTrialTask();
            DownloadBookTask dt = trialTask == null
                    ? downloadManager.findTaskById(currentMark.getBookId()) : trialTask;
            canLoad = false;

            if (dt != null) {
                // Prepared or started downloads show 0% progress; inactive ones are reactivated
                // with a retry page; paused or failed ones are retried; installed or installing
                // ones allow loading to go on.
                switch (dt.getState()) {
                    case Prepared:
                    case Started: {
                        updatePageState(1000, -1, "", 10000, "0%", "",
                                PageIndex.current, this.currentMark.getBookShortName(), null);
                        break;
                    }
                    case DeactivePrepared:
                    case DeactiveStarted: {
                        dt.setIsOnlyDownLoadIcon(false);
                        downloadManager.activateTask(dt);
                        updatePageState(1001, -1, "", 10000,
                                getString(R.string.paypage_reget), "",
                                PageIndex.current, "", null);
                        break;
                    }
                    case Paused:
                    case Failed: {
                        dt.setIsOnlyDownLoadIcon(false);
                        updatePageState(1000, -1, "", 10000, "0%", "",
                                PageIndex.current, this.currentMark.getBookShortName(), null);
                        downloadManager.retryTask(dt);
                        break;
                    }
                    case InstallCompleted:
                    case Installing: {
                        canLoad = true;
                        break;
                    }
                    default : {
                        break;
                    }
                }
            }
            if (dt != null) {
                Log.d("dt.getFilePath()。。。。。。。。。。", dt.getFilePath());
                // The mark's path is updated to the download file and saved, so the next open finds
                // the downloaded file.
                currentMark.setBookPath(dt.getFilePath());
                MarkDbHandler.getInstance().saveMark(currentMark, true);
            }
        }

        if (canLoad) {
            // When no mark exists, one is built from the book itself with type 3 so loading can
            // still proceed.
            if (currentMark == null)
                currentMark = MarkFactory.markForBook(Long.valueOf(this.book.getBookNetId()))
                        .setBookName(this.book.getBookName())
                        .setBookPath(this.book.getBookPath())
                        .setFileLength(this.book.getLength()).setType(3);

            updatePageState(1000, -1, "", 10000,
                    CommonUtility.getStringById(R.string.webpage_loading), "",
                    PageIndex.current, currentMark.getBookShortName(), null);
            // The book is loaded on an IO task after the loading page is shown.
            ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {

                @Override
                public void run() {
                    pageSwitcher.getBookCore().loadBook(currentMark);
                }
            });
        }
        // Chapter info is requested in every case, including while a download is still pending.
        loadBookChapterInfo();
    }

    private void loadBookChapterInfo() {
        // No request is made without a mark.
        if (currentMark == null
                || TextUtils.isEmpty(currentMark.getBookId() + ""))
            return;

        // The chapter downloader is created once and reused; its handler is reset on every call.
        if (bookChapterLoader == null)
            bookChapterLoader = new OnlineChapterLoader(this.getApplicationContext(), currentMark);

        bookChapterLoader.setHandler(mHandler);
        bookChapterLoader.requestChapterInfo(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task,
                                                String transJson, long fetchTime) {
                // Free-time and discount values are copied only when the reply produced book info.
                if (bookChapterLoader == null
                        || bookChapterLoader.getBookInfo() == null)
                    return;

                currentMark.setLimitFreeEndTime(bookChapterLoader
                        .getBookInfo().getLimitFreeEndTime());
                currentMark.setDiscount(bookChapterLoader.getBookInfo()
                        .getDiscount());
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception exp) {
                exp.printStackTrace();
            }
        });

    }

    private void reopenBook(Mark mark) {
        // The book type is reset to 0 before reopening so note conversion uses the text-book path.
        bookType = 0;
        openBook(mark);
    }

    protected NightModeView getReaderMenu() {
        // The menu view is created once and reused; its callback opens the page menu and then
        // closes itself.
        if (hostView == null) {
            hostView = new NightModeView(this);
            hostView.setListener(menuListener);
            hostView.setCallback(new NightModeView.Callback() {
                @Override
                public void onAction() {
                    getPageMenuDialog().show();
                    hostView.cancel();
                }
            });
        }

        return hostView;
    }

    protected void applyReadConfig() {
        Context context = this.getApplicationContext();

        // Night mode is read before the style is applied so the style matches the current mode.
        CommonConfig.isNightMode = CommonConfig.getNightMode(this);

        int nStyle = CommonConfig.getStyle();
        this.pageSwitcher.applyStyle(nStyle);

        this.pageSwitcher.setTextSize(CommonConfig.getTextSize());

        // 更新ReaderSettings中的相关设置
        ReaderSettings.colorToastCount = ReaderSettings.getColorToastTimes(context);
        ReaderSettings.unusedIntSetting = ReaderSettings.getScrollToastTimes(context);
        ReaderSettings.maxFontSizeLevel = ReaderSettings.getOrientationType(context);
        // Line spacing is refreshed last, after the settings above have been reloaded.
        LineSpacing.updateFromSettings();
    }

    private PageMenuDialog getPageMenuDialog() {
        // The page menu dialog is created lazily and kept for later calls.
        if (pageMenuDialog == null)
            pageMenuDialog = new PageMenuDialog(this,
                    pageSwitcher);
        return pageMenuDialog;
    }


    /**
     * Read once when the class loads; later changes to the gesture-navigation setting are not
     * seen.
     */
    public static boolean isLightStatusBar = ReaderSettings.isGestureNav();
    /** 正在跳转到插件下载页或主页 */
    public static boolean fontPluginLaunching;
	boolean topPageDelayed;
	private long bookId;
	private	int		indexAt;
	private int lastPageIndex;
	private BroadcastReceiver actionReceiver;
	volatile boolean inForeground;
	private boolean returnedFromPause;
	private boolean pendingForceRestore;
	private boolean keepPageState;
	private boolean brightnessChanged;
	private ReadCallback onlineReadListener;
	// 用于网络阅读下载使用的接口
	private BookChapterProvider chapterDownloader;

    private boolean addedToShelf;
	private boolean blackBarShown;

	private BaseReadDialog baseReadDialog;
	private InkScreenDialog inkScreenDialog;
  private ReaderPanelDialog confirmDialog;
	private boolean activityStarted;
	private Mark[] markCache;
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
		appState.hasPrevious = false;
		appState.hasNext = false;
		
		// hasPrevious is set only when the book is not on its first file, and hasNext only when it
		// is not on its last. A book without a multi-file set leaves both false.
		if (book.getMulitFile() != null && !book.getMulitFile().isFirstFile())
			appState.hasPrevious = true;
		if (book.getMulitFile() != null && !book.getMulitFile().isLastFile())
			appState.hasNext = true;
	}

    private int currentChapterId;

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
        if (!bottomAdvVisible && AdLogicManager.getInstance() != null && AdLogicManager.getInstance().isShowBottomPageAd()) {
            if (!AdSettings.isReadBottomAd()) {
                AdSettings.setReadBottomAd(true);
                requestBottomAdConfig();
            }
        } else {
            if (AdSettings.isReadBottomAd()) {
                AdSettings.setReadBottomAd(false);
                updateBottomAdvShow();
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
		StatisticsManager.getInstance().reportEvent("event_reader", null, 2);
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
			if (chapterLoader != null)
				chapterLoader.syncChapterList(mHandler);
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

		if (RomUtils.isHuawei() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			ActivityUtils.setStatusBarDark(this, isLightStatusBar);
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
                if (rule != null && AdLogicManager.getInstance() != null && AdLogicManager.getInstance().isShowBottomPageAd()) {
                    AdSettings.setReadBottomAd(true);
                    if (pageBottomAdv != null) {
                        // The refresh is posted to mHandler instead of being called directly
                        // inside the loader callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateBottomAdvShow();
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
                                updateBottomAdvShow();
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
                    public void onReadDayResult(boolean isReadDay, String url, String rewards) {
                        if (ReaderPageActivity.this == null) {
                            return;
                        }
                        if (isReadDay) {
                            showReadDayPrompt();
                            Intent intent = new Intent();
                            intent.setAction(ReadEngineConfig.NEW_TIP_KEY);
                            getApplicationContext().sendBroadcast(intent,
                                    CommonConstant.BROADCAST_PERMISSION);
                        }
                    }

                    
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

	/** The price came again while the chapter's pay page shows: the page is drawn with it. */
	private void updateAuthorityInfo(BookPriceInfo priceInfo) {
		if (priceInfo == null || pageSwitcher == null) {
			return;
		}
		pageSwitcher.refreshPages();
		pageSwitcher.getTopPage().invalidate();
	}

	private boolean isAuthorityPassed() {
        // With no authority dialog showing, the check counts as passed.
        if (searchDialog != null && searchDialog.isShowing()) {
            return searchDialog.isPassed();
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
        registerReceiver(batteryReceiver, intentFilter);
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

        markSyncManager.registerCallback();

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
                int currentPageStatus = pageSwitcher.getBookCore().getPageView().getState().getPageStatus();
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
        if (AppModuleRouter.isCurrentAdBook(this) && onlineReader != null && onlineReader.getMark() != null) {
            Mark mark = (Mark) this.getIntent().getParcelableExtra("com.qq.reader.mark");
            // The online cache of an ad book is cleared only when it is neither free nor at zero
            // discount, or when the intent has no mark.
            if (mark == null || (!mark.isFree() && mark.getDiscount() != 0)) {
                clearOnlineCacheOnPause(currentMark, onlineReader.getMark().getCurChapterId(),
                        chapterResult);
            }
        }
        isPaused = true;
        returnedFromPause = true;

        if (ScreenBrightnessUtils.getScreenProtectMillis(this, false) < 0) {
            ScreenBrightnessUtils.setKeepScreenOn(this.getWindow(), false);
        } else {
            cancelKeepScreenOn();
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
            this.unregisterReceiver(batteryReceiver);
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
        if (readTimeReporter == null) {
            readTimeReporter = new ReadTimeReporter();
        }
        Mark mark = (Mark) this.getIntent().getParcelableExtra("com.qq.reader.mark");
        if (mark != null) {
            readTimeReporter.start(this);
            readTimeReporter.setBid(mark.getBookId());
        }
        if(readerPageTaskManager == null){
        	readerPageTaskManager = new ReaderPageTaskManager(this,isReaderTaskEnabled());
        }
        readerPageTaskManager.onStart();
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
        if (pageSwitcher.getBookCore().getPageView().getState() == null) {
            return;
        }
		// Only a current page with status 1003 gets a delayed refresh. The flag is set before
		// posting, so repeated calls within the 200 ms window post nothing more.
		if (pageSwitcher.getBookCore().getPageView().getState().getPageStatus() == 1003) {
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

		// readTimeReporter and readerPageTaskManager are created in onStart, which always runs before
		// onStop.
		readTimeReporter.pause();
		readerPageTaskManager.onStop();
		super.onStop();
	}
	
	protected void saveReadProgress ()
	{
		if (book == null)
			return;

		// bookType 0 is a local book, and 1 is an online book.
		if (bookType == 0) {
			if (currentMark != null) {
				Mark onlineMark = MarkDbHandler.getInstance().getMark(String.valueOf(currentMark.getBookId()), true);
				if (onlineMark != null) {
					currentMark.setVipFreeEndTime(onlineMark.getVipFreeEndTime());
				}
			}
			if (pageSwitcher.getBookCore() != null
					&& pageSwitcher.getBookCore().getStartMark() != null && currentMark != null) {
				// The mark is re-read from the database so that the fields set below overwrite the
				// latest stored copy rather than a stale in-memory one.
				currentMark = MarkDbHandler.getInstance().getMark(currentMark.getId(), true);
				if (currentMark != null) {
					currentMark.setHasNewContent(false)
							.setEncoding(currentMark.isHardCoverBook() ? 101 : book.getEncoding())
							.setFileLength(book.getLength())
							.setStartPoint(pageSwitcher.getBookCore().getStartMark().getPosition())
							.setPercentStr(CommonUtility.getPercentStr(pageSwitcher.getBookCore()
									.getProgress()))
							.setOperateTime(System.currentTimeMillis());
					if (bookChapterLoader != null && bookChapterLoader.getBookInfo() != null) {
						currentMark.setLimitFreeEndTime(bookChapterLoader.getBookInfo().getLimitFreeEndTime());
						currentMark.setDiscount(bookChapterLoader.getBookInfo().getDiscount());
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
				ChapterMarkInfo chapterMark = pageSwitcher.getBookCore().getStartMark();
				if (chapterMark == null){
					return;
				}
				mark.setCurChapterId(chapterMark.getChapterId());
				mark.setStartPoint(chapterMark.getChapterOffset());
				mark.setPercentStr(CommonUtility.getPercentStr(pageSwitcher.getBookCore().getProgress()));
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
				Mark existingMark = MarkDbHandler.getInstance().getMark(mark.getId(), true);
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
					if (chapterLoader != null && chapterLoader.getBookInfo().isLimitFree()) {
						currentMark.setLimitFreeEndTime(chapterLoader.getBookInfo().getLimitFreeEndTime());
						currentMark.setDiscount(chapterLoader.getBookInfo().getDiscount());
					}
					currentMark.setVipFreeEndTime(mark.getVipFreeEndTime());
					currentMark.setBookPath(mark.getBookPath());
					currentMark.setBookId(Long.valueOf(mark.getId()));
					currentMark.setLastReadChapterName(mark.getChapterName());
					// the shelf copy, read at opening, takes the place just saved
					currentMark.setCurChapterId(mark.getCurChapterId()).setStartPoint(mark.getStartPoint())
							.setPercentStr(mark.getPercentStr()).setChapterName(mark.getChapterName())
							.setOperateTime(mark.getOperateTime());
					if (currentMark != null) {
						ChannelSource source = new ChannelSource(mark.getBookId() + "", ChannelConfig
								.getChannelInfo(mark
										.getBookId() + ""));
						BookExtraDbHandler.getInstance().saveChannelSource(source);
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


    IBook mBook;
    private int mBookmarkWidth;
    private int mBookmarkHeight;
    private ReadPageTopDialog topBar;
    private ImageView mImageView;
    private boolean mOnlineUserAddMark;
    private CloudMarkSyncManager mCloudMarkSyncManager;
    private String mExtraInfo;
    private boolean mTopMenuFlag;
    private boolean mActive;
    private FlipContainerLayout mFlipContainer;
    FrameLayout mContentContainer;
    boolean mPendingFocusRestore;
    PluginUpgradeManager mPluginUpgradeManager;
    OnlineProvider onlineProvider;
    private final int activityFlag = 0;
    public String mWwwUrl;
    int buyPageCount;
    private boolean mLoadingFlag;
    private boolean isAddShelf;
    private boolean mWindowFocusChanged;
    private int mBlankPageWidth;
    private boolean mActiveViewPending;
    private DownloadTaskManager mDownloadTask;
    private String mBookName;
    private boolean mShowChapterInfo;
    private String bookAuthorName;
    private int mOrientationType;
    private ReadTimeReporter mReadTimeReporter;
    private TaskCallback mCallback2;
    private boolean mJumpRequested;
    private ToastMaker mToast;
    private Mark[] mChapterMarks;
    private BroadcastReceiver systemReceiver;
    private BroadcastReceiver batteryLevelReceiver;

    @Override
    protected void onDestroy() {
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so the version check
        // must stay.
        if (contentContainer != null && globalLayoutListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // The cancel flag is set before reset so that a parse still in progress sees the
        // cancellation.
        ChapterParser.getInstance().setCancelled(true);
        ChapterParser.reset();
        TextSearcher.clearInstance();
        AppModuleRouter.resetBookAdState((Context) this);
        ReadDayManager.getInstance().stopReadTask();
        ReadDayManager.getInstance().clearReadDayRequest();
        AdSettings.setCurIsAdBook(false);
        // The stored mark's VIP free end time of -1 is turned into -2, both in memory and, through
        // a background DB task, in the database. The task reads currentMark when it runs, which is
        // after this method returns.
        if (currentMark != null) {
            Mark mark = MarkDbHandler.getInstance().getMark(String.valueOf(currentMark.getBookId()));
            if (mark != null) {
                if (mark.getVipFreeEndTime() == -1) {
                    currentMark.setVipFreeEndTime(-2);
                    mark.setVipFreeEndTime(-2);
                    ReaderTaskManager.getInstance().addTask(new ReaderDBTask() {
                        @Override
                        public void run() {
                            super.run();
                            MarkDbHandler.getInstance().updateVipFreeEndTime(currentMark.getBookId(), -2);
                        }
                    });
                }
            }
            // This repeats the null check because the query above may return null. The orientation
            // reset applies only when a stored mark exists and it is not a hard-cover book.
            if (mark != null && !mark.isHardCoverBook()) {
                ReaderSettings.setOrientationType(getApplicationContext(), ReaderSettings.maxFontSizeLevel);
            }
        }
        if (readTimeReporter != null) {
            readTimeReporter.stop();
        }
        if (readerPageTaskManager != null) {
            readerPageTaskManager.onDestroy();
        }
        if (chapterLoader != null) {
            chapterLoader.cancel();
        }
        if (onlineReader != null) {
            onlineReader.setListener((ReadCallback) null);
            onlineReader.cancelWait();
        }
        // The chapter, book state and ad info receivers are unregistered only for online books
        // (bookType 1). The catch keeps onDestroy running if any of these unregisters throws.
        if (bookType == 1) {
            try {
                if (chapterUpdateReceiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(chapterUpdateReceiver);
                }
                if (bookStateReceiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(bookStateReceiver);
                }
                if (curBookAdInfoReceiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(curBookAdInfoReceiver);
                }
            } catch (Throwable throwable) {
                Log.printErrStackTrace("ReaderPageActivity", throwable, null, null);
            }
        }
        if (fileParser != null) {
            fileParser.close();
            fileParser.release();
        }
        // The top page's cache, selection and bitmaps are released before the parser underneath
        // it.
        if (pageSwitcher != null) {
            pageSwitcher.getTopPage().getmPageCache().clearPageIndexes();
            pageSwitcher.getTopPage().clearSelection();
            pageSwitcher.getTopPage().invalidate();
            pageSwitcher.getTopPage().recycle();
            // the kernel has a book only once one opened (openBook returns before while the file
            // downloads)
            if (pageSwitcher.getBookCore().getInput() != null) {
                pageSwitcher.getBookCore().getInput().release();
            }
        }
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        if (pageSwitcher != null && pageSwitcher.getTopPage().isAutoReading()) {
            pauseAutoReading();
        }
        PluginDownloadManager.release();
        OnlinePayOption.autoPay = false;
        ChapterParser.getInstance().setCancelled(true);
        // Every pending mHandler message is dropped first. The closing message goes to
        // pageSwitcher, not mHandler, so this clear does not remove it.
        mHandler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain();
        msg.what = 10000515;
        if (pageSwitcher != null) {
            pageSwitcher.handlePageMessage(msg);
        }
        if (pageBottomAdv != null) {
            pageBottomAdv.notifyAdRefresh();
        }
        // All four unregisters share one try, so an exception from the first skips the rest. The
        // platform Context.unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        try {
            unregisterReceiver(buyDialogUpdateReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pageUpdateReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRebuildReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bookChangeReceiver);
            unregisterNetworkListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onStopHook();
        try {
            if (downloadManager != null) {
                downloadManager.unregisterCallback(TaskStateEnum.values(), downloadTaskCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EngineState.active = false;
        PageViewRegistry.getInstance().setCallback(null);
        EngineState.active = false;
        // the read-aloud timer goes with the reader
        if (ttsTimer != null) {
            ttsTimer.cancel();
        }
        // super.onDestroy runs only after all of this activity's own teardown has finished.
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            mHandler.sendEmptyMessage(1115);
            // The focus restore runs once, on the first focus gain after it is requested.
            if (mPendingFocusRestore) {
                pageSwitcher.getTopPage().restoreFocus();
                mPendingFocusRestore = false;
            }
        }
        super.onWindowFocusChanged(hasFocus);
        // The default bar mode is 1, and 2 when the status bar is light. It is applied only on the
        // target ROM above API 28 (P).
        int barMode = 1;
        mWindowFocusChanged = true;
        handleWindowFocus();
        if (RomUtils.isOppo() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (isLightStatusBar) {
                barMode = 2;
            }
            ActivityUtils.setSystemBarMode(this, barMode, barMode, 0);
        }
    }

    private void exitPage(final boolean isCommerce, boolean isShowAd) {
        // With isCommerce true the whole method does nothing, so the page stays open.
        if (!isCommerce) {
            if (pageSwitcher.isAutoReading()) {
                pageSwitcher.stopAutoReading(true);
                ToastMaker.makeText(this, CommonUtility.getStringById(StringRes.automatic_reading_closed), Toast.LENGTH_SHORT).show();
            }
            if (pageSwitcher.getTopPage().isAutoReading()) {
                pauseAutoReading();
            }
            // Selection state 1 needs a refresh after clearing. State 2 only clears. Either way,
            // the back press is used up and the page does not exit.
            if (ReaderTextPageView.selectionState == 1) {
                ReaderTextPageView.clearSelectionState();
                pageSwitcher.getTopPage().clearSelection();
                pageSwitcher.getTopPage().invalidate();
            } else if (ReaderTextPageView.selectionState == 2) {
                ReaderTextPageView.clearSelectionState();
                pageSwitcher.getTopPage().clearSelection();
            } else if (readerPageTaskManager != null && readerPageTaskManager.showRewardIfHas(new RewardTaskDialog.RewardListener() {
                @Override
                public void onResult(boolean result) {
                    ReaderPageActivity.this.exitPage(isCommerce, result);
                }
            })) {
            } else {
                pageSwitcher.getTopPage().resetPageState();
                IBook.mSearchList.clear();
                // Local books (bookType other than 1) finish only when isShowAd is true.
                if (bookType != 1) {
                    clearEnteredFromShelf();
                    if (isShowAd) {
                        finish();
                    }
                } else {
                    // For an online book whose mark is not in the database, dialog 304 is shown
                    // instead of exiting, and only if no other dialog is pending.
                    if (isMarkNotInDb()) {
                        if (!hasPendingDialog()) {
                            showFragmentDialog(304);
                        }
                    } else {
                        // Once the book has been added to the shelf in this session, the page
                        // finishes regardless of isShowAd.
                        if (addedToShelf) {
                            finish();
                        } else {
                            clearEnteredFromShelf();
                            if (isShowAd) {
                                finish();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回键退出阅读页
     */
    private void requestExit(boolean isCommerce) {
        exitPage(isCommerce, true);
    }

    private void clearEnteredFromShelf() {
        if (onlineReader != null) {
            Mark mark = onlineReader.getMark();
            if (mark != null) {
                String bid = mark.getId();
                // The shared static is cleared only when it refers to this book, so a value set by
                // another book is kept.
                if (!TextUtils.isEmpty(bid) && bid.equals(CommonConstant.BID_ENTERED_FROM_BOOK_SHELF)) {
                    CommonConstant.BID_ENTERED_FROM_BOOK_SHELF = "";
                }
            }
        }
    }

    /**
     * 是否拦截按键进行翻页容器的处理
     */
    private boolean interceptKeyForFlip(int keyCode) {
        // State 101 means the flip container is idle. In any other state, MENU is swallowed, BACK
        // passes through, and any other key dismisses the container and marks the active view as
        // pending.
        if (flipContainer != null && flipContainer.getCurrentState() != 101) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            } else {
                activeViewPending = true;
                flipContainer.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The order of these checks sets priority: a dismissable popup, then the flip container,
        // then the engine key handler, then TTS mode. Each of them consumes the key before normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
            return true;
        }

        if (interceptKeyForFlip(keyCode)) {
            return true;
        }
        if (pageSwitcher.getBookCore().getKeyHandler().onKey(keyCode, keyEvent)) {
            return true;
        }
        // When TTS mode takes the key, it is still passed to super, so the default handling also
        // runs.
        if (pageSwitcher.getTopPage().getTtsModeController().onKey(keyCode, keyEvent)) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // The result of hideHelpLayout becomes requestExit's isCommerce flag. When it is true,
        // BACK does not leave the page.
        boolean isCommerce = hideHelpLayout(keyCode == KeyEvent.KEYCODE_MENU);
        if (ReaderTextPageView.selectionState == 1 && pageSwitcher != null) {
            pageSwitcher.getTopPage().clearSelection();
            pageSwitcher.getTopPage().invalidate();
            ReaderTextPageView.clearSelectionState();
            pageSwitcher.invalidate();
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                requestExit(isCommerce);
                return true;
            // Volume up and media next both turn back a page, and volume down and media previous
            // both turn forward. This happens only when volume-key paging is enabled; otherwise
            // the key falls through to super.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (CommonConfig.getVolumeKeyTurnPage()) {
                    turnToPrevPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (CommonConfig.getVolumeKeyTurnPage()) {
                    turnToNextPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (popupManager != null && popupManager.isShown()) {
                    return true;
                }
                if (ReaderTextPageView.selectionState == 1) {
                    ReaderTextPageView.clearSelectionState();
                    pageSwitcher.getTopPage().clearSelection();
                    pageSwitcher.getTopPage().invalidate();
                } else if (ReaderTextPageView.selectionState == 2) {
                    ReaderTextPageView.clearSelectionState();
                    pageSwitcher.getTopPage().clearSelection();
                }
                if (pageSwitcher.getTopPage().isAutoReading()) {
                    getTopPageMenu().show();
                    return true;
                }
                if (pageSwitcher.handleMenuKey(true)) {
                    return true;
                }
                return super.onKeyDown(keyCode, keyEvent);
            default:
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Volume key-up is always consumed, even when volume-key paging is off.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyUp(keyCode, keyEvent);
        }
    }

    public synchronized void pauseTurn() {
        pageSwitcher.pause();
    }

    public synchronized void resumeTurn() {
        pageSwitcher.resume();
    }

    /**
     * 翻到下一页
     */
    public void turnToNextPage() {
        pageSwitcher.nextPage();
        // The end page is shown only when no view activation is pending. Local books always count
        // as completed. Online books use the mark's finished flag, and count as not completed when
        // there is no mark.
        if (!activeViewPending) {
            boolean completed = false;
            if (bookType == 1 && onlineReader != null) {
                Mark mark = onlineReader.getMark();
                if (mark != null) {
                    completed = mark.isFinished();
                }
            } else {
                completed = true;
            }
            endPager.setFinished(completed);
            flipContainer.restore();
            ReadEndReporter.onReachEnd(book.getBookNetId(), completed);
            endPager.show(true);
        }
    }

    /**
     * 翻到上一页
     */
    public void turnToPrevPage() {
        pageSwitcher.prevPage();
    }

    private boolean jumpToMarkIfNeeded(ChapterMarkInfo fullChaperInfo, ChapterMarkInfo bookInfo) {
        int chapteroneOffset = fullChaperInfo.getChapterId();
        int chapterTwoidOffset = bookInfo.getChapterId();
        // mJumpRequested is set even when no jump happens. Local books always return false.
        mJumpRequested = true;
        if (bookType == 1) {
            pageSwitcher.lock();
            boolean checkExist = book.getMulitFile().checkExist(chapterTwoidOffset);
            // If the target is the current chapter and it is not cached, this returns false
            // without loading anything.
            if (chapterTwoidOffset == chapteroneOffset && !checkExist) {
                return false;
            }
            // Returns true only when the target chapter is already cached locally. Otherwise the
            // chapter is fetched and the result is false.
            if (checkExist) {
                updatePageState(999, 0, "", 0, "", "", PageIndex.current, "", null);
                return true;
            }
            pageSwitcher.getBookCore().cancelLoading();
            loadChapter(null, chapterTwoidOffset, PageIndex.current, 1001, false);
            return false;
        } else {
            return false;
        }
    }

    private void jumpToPosition(ChapterMarkInfo fullChapter, boolean needSaveMark, boolean turningPrev, boolean isTTSMode) {
        try {
            boolean newChapter = false;
            Log.d("unregister", "  ChapterOffset = " + fullChapter.getChapterOffset() + ", mTextOffset = " + fullChapter.getPosition());

            // Only online books can need a new chapter, either because the chapter index differs
            // or because its content is not loaded. The cast relies on fileParser being a
            // TextBookFile for online books.
            if (bookType == 1) {
                newChapter = fullChapter.getChapterId() != book.getCurIndex()
                        || !((TextBookFile) fileParser).isChapterLoaded(fullChapter.getChapterId());
            }
            pageSwitcher.lock();
            pageSwitcher.unlock();
            if (newChapter) {
                pageSwitcher.getBookCore().cancelLoading();
                Mark cacheMark = onlineReader.getMark();
                cacheMark.setStartPoint(fullChapter.getChapterOffset());
                cacheMark.setFetchChapterId(fullChapter.getChapterId());
                if (fullChapter.isFixedPoint()) {
                    cacheMark.setNeedResetPoint(false);
                }
                // The chapter is reloaded through the cached mark. A fixed-point target keeps the
                // given offset, because the mark's point is then not reset.
                loadOnlineChapter(cacheMark, cacheMark.getFetchChapterId());
            } else {
                pageSwitcher.getBookCore().gotoMark(fullChapter, turningPrev, isTTSMode, needSaveMark);
            }
            pageSwitcher.refreshLayout();
            // When the mark is not to be saved, any load started by the jump is cancelled right
            // after the layout refresh.
            if (!needSaveMark) {
                pageSwitcher.getBookCore().cancelLoading();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            Log.e("ReaderPage", "jumpWithPoint", e);
        }
    }

    /**
     * Only chapter ids are compared; text offsets are ignored.
     */
    private boolean isSameChapter(ChapterMarkInfo chaperOneInfo, ChapterMarkInfo chaperTwoInfo) {
        return !(chaperOneInfo.getChapterId() != chaperTwoInfo.getChapterId());
    }

    /**
     * Created lazily once and added to the content view. Later calls reuse it, even after a
     * rotation.
     */
    private BookmarkView ensureBookmarkView() {
        if (bookmarkView == null) {
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // Landscape uses 60% of the width and a third of the height, then passes the width as
            // the height. For a 2340x1080 display that gives 1404x360, with height 2340. Portrait
            // uses 80% and a quarter: 1080x2340 gives 864x585.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mBookmarkWidth = width * 60 / 100;
                mBookmarkHeight = height / 3;
                height = width;
            } else {
                mBookmarkWidth = width * 80 / 100;
                mBookmarkHeight = height / 4;
            }
            bookmarkView = new BookmarkView(ReaderPageActivity.this, mBookmarkWidth, mBookmarkHeight,
                    width, height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bookmarkView.getImgWidth(),
                    bookmarkView.getImgHeight() <= height ? bookmarkView.getImgHeight() : height);
            addContentView(bookmarkView, params);
        }
        return bookmarkView;
    }

    public void showBottomMenus() {

        if (isFinishing()) {
            return;
        }
        reportEvent("event_XB005");

        if (mToast != null) {
            mToast.cancel();
        }
        if (pageSwitcher != null) {
            pageSwitcher.onMenuShow();
        }
        getLocalBookAdvDialog().refreshReadDay(popupManager != null && popupManager.isShown(), mTopMenuFlag);
        if (RomUtils.isOppo() && pageSwitcher.getBookCore().getStartMark() != null) {
            getLocalBookAdvDialog().showOnlineTip(mShowChapterInfo, bookAuthorName,
                    CommonUtility.getPositionChapter(chapterMarks, pageSwitcher.getBookCore().getStartMark().getPosition()) + 1);
        }

        createMenu().show();
        getNightModeDialog().show();

        if (InkScreenManager.getInstance().isSupported()) {
            getInkScreenMenu().show();
        }

        getLocalBookAdvDialog().show();
    }

    public void hideMenus() {

        if (createMenu().isShowing()) {
            createMenu().cancel();
        }
        if (getNightModeDialog().isShowing()) {
            getNightModeDialog().cancel();
        }
        // The ink-screen menu is cancelled only on ink-screen devices, even if it is showing
        // elsewhere.
        if (getInkScreenMenu().isShowing()) {
            if (InkScreenManager.getInstance().isSupported()) {
                getInkScreenMenu().cancel();
            }
        }
        // The dialog is cancelled only once topBar has been created.
        if (topBar != null && topBar.isShowing()) {
            getLocalBookAdvDialog().cancel();
        }
        if (getTopBarPopup().isShowing()) {
            getTopBarPopup().cancel();
        }
    }

    /**
     * A previous popup that is not dismissable is left showing, and popupManager is replaced
     * regardless.
     */
    private void showPanelType1() {
        if (popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
        }
        popupManager = TipFactory.createTip(1, this);
        popupManager.addTipItem(topBar);
        popupManager.setListener(dialogListener);
        popupManager.setNavigationBarLight();
        popupManager.show();
    }

    private void showPanelType14() {
        if (popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
        }
        popupManager = TipFactory.createTip(14, this);
        popupManager.addTipItem(topBar);
        popupManager.setListener(dialogListener);
        popupManager.setNavigationBarLight();
        popupManager.show();
    }

    private void showPanelType2() {
        if (popupManager != null && popupManager.isDismissable()) {
            popupManager.dismiss();
        }
        popupManager = TipFactory.createTip(2, this);
        popupManager.addTipItem(topBar);
        popupManager.setListener(dialogListener);
        popupManager.setNavigationBarLight();
        popupManager.show();
    }

    private void refreshAfterBookmark() {
        if (bookmarkView != null && bookmarkView.getVisibility() == View.VISIBLE) {
            bookmarkView.hide();
            pageSwitcher.invalidate();
        }
        if (pageSwitcher != null) {
            pageSwitcher.getTopPage().clearSelection();
            pageSwitcher.getTopPage().invalidate();
        }
    }

    private void dismissMenus() {
        getWindow().closeAllPanels();
        createMenu().dismiss();
        if (getNightModeDialog().isShowing()) {
            getNightModeDialog().dismiss();
        }
    }

    /**
     * isMarkNotInDb is read only once, when the dialog is first created.
     */
    public NightModeDialog getNightModeDialog() {
        if (nightModeDialog == null) {
            nightModeDialog = new NightModeDialog(this, isMarkNotInDb());
            nightModeDialog.setListener(new NightModeDialog.NightModeListener() {
                @Override
                public void onNightModeChanged() {
                    ReaderPageActivity.this.applyThemeChange();
                }

                @Override
                public void onAddToShelf() {
                    ReaderPageActivity.this.onAddedToShelf();
                }
            });
        }
        return nightModeDialog;
    }

    /**
     * Setting addedToShelf makes a later exit finish without asking to add the book to the shelf.
     */
    public void onAddedToShelf() {
        isAddShelf = true;
        addedToShelf = true;
        // currentMark is the stored copy: an online book that was never stored has none, and its
        // online mark goes on the shelf, as when leaving asks to add it
        MarkDbHandler.getInstance().addMark(currentMark != null ? currentMark : onlineReader.getMark());
        reportCurrentMark();
        showToast("已加入书架");
    }

    /**
     * Brightness is applied before the page style, and the day/night state after it, so the
     * dark-mode flag matches CommonConfig.isNightMode.
     */
    public void applyThemeChange() {
        ScreenBrightnessUtils.applyBrightness(this);
        if (pageSwitcher != null) {
            pageSwitcher.applyStyle(CommonConfig.getStyle());
        }
        if (endPager != null) {
            endPager.onThemeChanged();
        }
        ScreenBrightnessUtils.setDayMode(this, !CommonConfig.isNightMode);
        DarkModeUtils.applyDarkMode(this, CommonConfig.isNightMode);
        if (readerMenuDialog != null) {
            readerMenuDialog.cancel();
        }
        // The page is unlocked and redrawn only once its layout is ready.
        if (pageSwitcher.getmPageContext().isLayoutReady()) {
            pageSwitcher.unlock();
            pageSwitcher.getTopPage().invalidate();
        }
        // The pages are drawn again with the colours just applied (dropping the style here would
        // undo the night theme).
        if (pageSwitcher != null && pageSwitcher.getmPageContext() != null) {
            pageSwitcher.refreshPages();
        }
        if (pageBottomAdv != null) {
            pageBottomAdv.notifyAdShown();
        }
    }

    public InkScreenDialog getInkScreenMenu() {
        if (inkScreenDialog == null) {
            inkScreenDialog = new InkScreenDialog(this);
            inkScreenDialog.setListener(new InkScreenDialog.InkScreenTouchListener() {
                @Override
                public void onToggle() {
                    if (InkScreenManager.getInstance().isInkScreenEnabled()) {
                        Log.i("InkScreenManager", "close Ink Screen");
                        InkScreenManager.getInstance().disableInkScreen(true);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("ext", "0");
                        if (getIntent() != null && getIntent().getParcelableExtra("com.qq.reader.mark") != null) {
                            data.put("bid", String.valueOf(((Mark) getIntent()
                                    .getParcelableExtra("com.qq.reader.mark")).getBookId()));
                        }
                        UserActionReporter.onUserAction("event_XB554", data);
                    } else {
                        Log.i("InkScreenManager", "open Ink Screen");
                        InkScreenManager.getInstance().enableInkScreen(true);
                        HashMap<String, String> dataIn = new HashMap<>();
                        dataIn.put("ext", "1");
                        if (getIntent() != null && getIntent().getParcelableExtra("com.qq.reader.mark") != null) {
                            dataIn.put("bid", String.valueOf(((Mark) getIntent()
                                    .getParcelableExtra("com.qq.reader.mark")).getBookId()));
                        }
                        UserActionReporter.onUserAction("event_XB554", dataIn);
                        UserActionReporter.onUserAction("event_XG012", null);
                    }
                    createMenu().cancel();
                    getNightModeDialog().dismiss();
                    inkScreenDialog.dismiss();
                }
            });
        }
        return inkScreenDialog;
    }

    /**
     * A null message is ignored. One toast instance with a 1500 duration is reused, with its text
     * replaced on each call.
     */
    @Override
    public void showToast(String msg) {
        if (msg == null)
            return;
        if (mToast == null) {
            mToast = ToastMaker.makeText(this, msg, 1500);
        }
        if (mToast != null) {
            mToast.setText(msg);
            mToast.show();
        }
    }

    private void toggleBookmark() {
        // Type 21 is for local books (bookType 0) and 22 for any other value.
        int type = bookType == 0 ? 21 : 22;

        Mark mark = pageSwitcher.getBookCore().getMark(type);
        if (mark == null) {
            showToast(CommonUtility.getStringById(StringRes.add_mark_failed));
            return;
        }

        // For local books the chapter id and offset come from the mark's start point. The next
        // lines cast the mark to UserMark.
        if (bookType == 0) {
            int[] chapter = getChapterPages(mark.getStartPoint(), false);
            ((UserMark) mark).setCurChapterId(chapter[0]);
            ((UserMark) mark).setChapterOffset(chapter[1]);
        }
        // This toggles the bookmark: an existing one is deleted, otherwise one is added with the
        // bookmark animation.
        if (MarkDbHandler.getInstance().isUserMarkExist((UserMark) mark)) {
            MarkDbHandler.getInstance().deleteUserMark((UserMark) mark);
            showToast(CommonUtility.getStringById(StringRes.mark_already_cancel));
            refreshAfterBookmark();
        } else {
            MarkDbHandler.getInstance().addUserMark((UserMark) mark);
            ensureBookmarkView().showAnimation();
            /* 关闭菜单 */
            if (readerMenuDialog != null) {
                readerMenuDialog.cancel();
            }
        }
    }

    private void backFromMenu() {
        if (readerMenuDialog != null) {
            readerMenuDialog.cancel();
        }
        // isCommerce is false here, so the full exit path runs.
        requestExit(false);
    }

    private void showLayoutMenu() {
        if (readerMenuDialog != null) {
            readerMenuDialog.cancel();
        }
        openMenuPanel(1);
    }

    private void showMoreMenu() {
        if (readerMenuDialog != null) {
            readerMenuDialog.cancel();
        }
        openMenuPanel(10);
    }



  private boolean isCommentDisabled;
  public boolean menuPending;
  private boolean topDialogFlag;
  private boolean fullMenuCreated;
  private MenuDialog readerMenuDialog;
  private boolean guideShown;
  private boolean resumePending;

  private boolean isActivityActive;
  private NightModeView.OnModeSelectListener modeSelectListener;

  PluginUpgradeManager pluginUpgradeManager;
  private final int screenWidthPx = 0;
  private final int screenHeightPx = 0;
  private int pageMode;

  /**
   * Opens the book detail page; the id comes from getCurrentBookId, so it may be 0 when no id can
   * be resolved.
   */
  private void jumpToBookDetail() {
    long bookId = getCurrentBookId();
    Bundle bundle = new Bundle();
    bundle.putString("KEY_JUMP_PAGENAME", "DetailPage");
    bundle.putLong("URL_BUILD_PERE_BOOK_ID", bookId);
    try {
      // Set before navigating so the flag is already true when this activity pauses for the new
      // screen.
      leftForOtherScreen = true;
      ARouter.getInstance().build("/bookStore/bookDetail").with(bundle)
          .withTransition(ReaderResources.AnimRes2.slide_in_right, ReaderResources.AnimRes2.slide_out_left)
          .navigation(ReaderPageActivity.this);
      // Only reached when navigation did not throw, so it records that another screen was actually
      // started.
      activityStarted = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns 0 when no id is found: a local book with no matching download task, or any exception
   * such as a null mark.
   */
  private long getCurrentBookId() {
    try {
      if (bookType == 0) {
        DownloadBookTask task = BookTaskStore.getInstance().getTaskByPath(book.getBookPath());
        if (task != null) {
          return task.getId();
        }
      } else {
        return onlineReader.getMark().getBookId();
      }
    } catch (Exception e) {
      Log.printErrStackTrace("ReaderPageActivity", e, null, null);
    }
    return 0L;
  }

  /**
   * Local files share by short name; a local mark that is online and has a positive book id is
   * shared like an online book; anything else shares nothing.
   */
  private void shareBook() {
    if (bookType == 0) {
      if (currentMark != null && !currentMark.isOnlineBook()) {
        LocalShareHelper.shareLocalBook(ReaderPageActivity.this, currentMark.getBookShortName());
      } else if (currentMark != null && currentMark.getBookId() > 0) {
        String bookName = ReadEngineUtils.stripExtension(currentMark.getBookName());
        currentMark.getAuthor();
        shareOnlineBook(String.valueOf(currentMark.getBookId()), bookName);
      }
    } else {
      String bookName = ReadEngineUtils.stripExtension(onlineReader.getMark().getBookName());
      onlineReader.getMark().getAuthor();
      shareOnlineBook(onlineReader.getMark().getId(), bookName);
    }
  }

  /**
   * Builds the top bar popup once and reuses it; later calls only refresh the bookmark item so its
   * label matches whether the current page is already saved.
   */
  private PopupMenuDialog getTopBarPopup() {
    if (this.topBarPopup == null) {
      this.topBarPopup = new PopupMenuDialog(this, ReaderResources.LayoutRes2.readpage_topbar_popup_menu,
          ReaderResources.IdRes2.readpage_topbar_popup, ReaderResources.IdRes2.menulist, 7);
      // Mark kind 21 is requested for bookType 0 and 22 otherwise; the result is cast to UserMark,
      // so the core must return that type for these kinds.
      Mark mark = pageSwitcher.getBookCore().getMark(this.bookType == 0 ? 21 : 22);
      if (mark != null && MarkDbHandler.getInstance().isUserMarkExist((UserMark) mark))
        this.topBarPopup.addItem(getString(ReaderResources.StringRes2.readpage_topbar_bookmark_cancel),
            ReaderResources.DrawableRes2.readpage_topbar_cancel_bookmark, 1000);
      else
        this.topBarPopup.addItem(getString(ReaderResources.StringRes2.readpage_topbar_bookmark),
            ReaderResources.DrawableRes2.readpage_topbar_bookmark, 1000);
      this.topBarPopup.addItem(getString(ReaderResources.StringRes2.readpage_topbar_search),
          ReaderResources.DrawableRes2.readpage_topbar_search, 1001);
      // Detail and share both need a book id, so they appear for bookType 1 or for a mark with a
      // positive id.
      if (bookType == 1 || (currentMark != null && currentMark.getBookId() > 0)) {
        this.topBarPopup.addItem(getString(ReaderResources.StringRes2.readpage_topbar_detail),
            ReaderResources.DrawableRes2.readpage_topbar_detail, 1002);
      }
      if (bookType == 1 || (currentMark != null && currentMark.getBookId() > 0)) {
        this.topBarPopup.addItem(getString(ReaderResources.StringRes2.readpage_topbar_share),
            ReaderResources.DrawableRes2.readpage_topbar_share, 1003);
      }

      this.topBarPopup.setMenuListener(new MenuItemSelectedListener() {
        @Override
        public boolean onMenuItemSelected(int menuId) {
          // The main menu is cancelled first so it does not stay open under the action that
          // follows.
          if (readerMenuDialog != null) {
            readerMenuDialog.cancel();
          }
          switch (menuId) {
            case 1000: {
              reportEvent("event_XB014");
              toggleBookmark();
            }
            break;
            case 1001: {
              reportEvent("event_XB015");
              showLayoutMenu();
            }
            break;
            case 1002: {
              reportEvent("event_XB016");
              jumpToBookDetail();
            }
            break;
            case 1003: {
              reportEvent("event_XB017");
              shareBook();
            }
            break;
          }
          // Returning false on every branch, including unknown ids, leaves any further handling to
          // the popup.
          return false;
        }
      });

    } else {
      Mark mark = pageSwitcher.getBookCore().getMark(this.bookType == 0 ? 21 : 22);
      // For local books the chapter and page index are written onto the mark before the database
      // lookup, so containsMark compares the current position rather than a stale one.
      if (bookType == 0 && mark != null) {
        // getChapterPages returns chapter id at index 0 and page index at index 1.
        int[] offsetPages = getChapterPages(mark.getStartPoint(), false);
        ((UserMark) mark).setCurChapterId(offsetPages[0]);
        ((UserMark) mark).setCurPageIndex(offsetPages[1]);
      }
      if (mark != null && MarkDbHandler.getInstance().isUserMarkExist((UserMark) mark)) {
        this.topBarPopup.updateItem(getString(ReaderResources.StringRes2.readpage_topbar_bookmark_cancel),
            ReaderResources.DrawableRes2.readpage_topbar_cancel_bookmark, 1000);
      } else {
        this.topBarPopup.updateItem(getString(ReaderResources.StringRes2.readpage_topbar_bookmark),
            ReaderResources.DrawableRes2.readpage_topbar_bookmark, 1000);
      }

      this.topBarPopup.refresh();
    }
    return this.topBarPopup;
  }


  public OnlineChapterLoader getChapterLoader() {
    return chapterLoader;
  }


  /**
   * Created once with the state at first call; later calls only update the shelf-added flag.
   */
  public ReadPageTopDialog getLocalBookAdvDialog() {
    if (topBar == null) {
      // opened straight at a chapter's page (sign in, buy, ...), the book is open without text
      topBar = new ReadPageTopDialog(this,
          bookType, pageSwitcher.getBookCore().isReady()
          || pageSwitcher.getBookCore().getPageView().getStatus() != 999, currentMark, isMarkNotInDb(), topDialogFlag);
      topBar.setMenuListener(topBarListener);
      topBar.showPlayerButton(true);
      topBar.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
          // The ad is requested at most once a day: OPPO devices compare a dash-separated date
          // from AdSettings, others compare the "yyyy.MM.dd" date from getHuaweiShowTime. Both
          // formats must match the ones used when the day is stored.
          if (RomUtils.isOppo()) {
            String lastShowDay = AdSettings.getMenuLocalLastShowDay();
            if (DateTimeUtils.formatDateWithSeparator("-").equals(lastShowDay))
              return;
          } else if (TextUtils.equals(ReaderSettings.getHuaweiShowTime(), formatDate(System.currentTimeMillis())))
            return;

          // Ads are requested only for marks of type 1; a successful ad is passed to the handler
          // as message 200223 rather than shown from the callback.
          if (currentMark != null && currentMark.getType() == 1) {
            topBar.requestAd(new ReadPageTopDialog.AdCallback() {
              @Override
              public void onAvailable() {
                Message message = Message.obtain();
                message.what = 200223;
                mHandler.sendMessage(message);
              }

              @Override
              public void onUnavailable() {
                Log.d("ReaderPage", "showLocalBookAdv  Fail");
              }
            });
          }
        }
      });
    }

    if (popupManager != null) {
      topBar.setShelfAdded(popupManager.isShown());
    }

    return topBar;
  }

  /**
   * Formats as "yyyy.MM.dd", e.g. 2 March 2024 gives "2024.03.02", in the default time zone.
   */
  private String formatDate(long time) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    return sdf.format(new Date(time));
  }


  /**
   * Builds or refreshes the main menu. A full menu needs a ready book core; before that only a
   * hidden one-item menu with a back entry is made, and it is rebuilt in full once the core is
   * ready.
   */
  public MenuDialog createMenu() {
    menuPending = false;

    // Called for their side effect of creating these dialogs early, so the cancel listener below
    // can close them.
    getNightModeDialog();

    if (InkScreenManager.getInstance().isSupported()) {
      getInkScreenMenu();
    }

    boolean needCreate = (readerMenuDialog == null);
    // When a full menu exists, only the orientation label and comment count are updated, without
    // rebuilding items.
    if (!needCreate && fullMenuCreated) { // 非隐藏状态下判断屏幕横竖
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // Wider than tall means landscape, so item 12 offers switching to portrait, and the other
      // way round.
      if (dm.widthPixels > dm.heightPixels) {
        readerMenuDialog.updateItem(12,
            CommonUtility.getStringById(ReaderResources.StringRes2.vertical_screen),
            ReaderResources.DrawableRes2.commonsetting_opt_1_portrait_selector, false);
      } else {
        readerMenuDialog.updateItem(12,
            CommonUtility.getStringById(ReaderResources.StringRes2.horizontal_screen), ReaderResources.DrawableRes2.commonsetting_opt_1_portrait_selector, false);
      }
      int ccount = 0;
      if (bookType == 1 || (currentMark != null && currentMark.getBookId() > 0)) {
        if (chapterLoader != null && chapterLoader.getChapterProvider() != null)
          ccount = chapterLoader.getChapterProvider().getBookInfo().getCommentCount();
        readerMenuDialog.updateItem(14,
            CommonUtility.getStringById(ReaderResources.StringRes2.detail_page_comment),
            ReaderResources.DrawableRes2.readerpage_comment_icon_selector, false, ccount);
      }
      readerMenuDialog.refresh();
    } else {
      // A menu first made in the hidden state stays hidden after being rebuilt in full.
      boolean hideAfterCreate = !fullMenuCreated; // 隐藏状态下重新创建
      if (pageSwitcher.getBookCore().isReady()) {
        readerMenuDialog = new MenuDialog(this, 4, currentMark);
        fullMenuCreated = true;
        // The directory entry uses id 0 for local books and 11 for online ones, so
        // handleActionEvent can tell them apart.
        if (bookType == 0) {
          readerMenuDialog.addItem(0,
              CommonUtility.getStringById(ReaderResources.StringRes2.directory),
              ReaderResources.DrawableRes2.menu_icon_catalog, false);
        } else if (bookType == 1) {
          readerMenuDialog.addItem(11,
              CommonUtility.getStringById(ReaderResources.StringRes2.directory),
              ReaderResources.DrawableRes2.menu_icon_catalog, false);
        }
        readerMenuDialog.addItem(2,
            CommonUtility.getStringById(ReaderResources.StringRes2.progress),
            ReaderResources.DrawableRes2.menu_icon_jump, false, 0);
        readerMenuDialog.addItem(9,
            CommonUtility.getStringById(ReaderResources.StringRes2.setting_titile),
            ReaderResources.DrawableRes2.menu_icon_setting, false);

        // Comment entry needs a book id and comments enabled; otherwise the menu is hidden.
        if ((bookType == 1 || (currentMark != null && currentMark.getBookId() > 0)) && !isCommentDisabled) {
          int commentCount = 0;
          if (chapterLoader != null && chapterLoader.getChapterProvider() != null)
            commentCount = chapterLoader.getChapterProvider().getBookInfo().getCommentCount();
          readerMenuDialog.addItem(14,
              CommonUtility.getStringById(ReaderResources.StringRes2.detail_page_comment),
              ReaderResources.DrawableRes2.readerpage_comment_icon_selector, false, commentCount);
        } else {
          readerMenuDialog.cancel();
        }
        if (hideAfterCreate)
          readerMenuDialog.cancel();
      } else if (needCreate) {
        readerMenuDialog = new MenuDialog(this, 4, currentMark);
        readerMenuDialog.addItem(4,
            CommonUtility.getStringById(ReaderResources.StringRes2.common_back),
            ReaderResources.DrawableRes2.readpage_topbar_back, false);
        readerMenuDialog.cancel();
      }

      readerMenuDialog.setItemSelectListener(new MenuDialog.ItemSelectListener() {
        @Override
        public boolean onItemSelected(int id) {
          return handleActionEvent(id);
        }
      });

      readerMenuDialog.setItemProvider(new MenuDialog.ItemProvider() {

        @Override
        public int[] getPositions(int itemId, View view) {
          // Returns screen bounds as left, top, right, bottom; a null view gives null.
          if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return new int[]{
                location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight()};
          }
          return null;
        }

        @Override
        public GuideHighlight getHighlight(int id) {
          return null;
        }

      });

      readerMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          if (popupManager != null && popupManager.isShown()) {
            popupManager.dismiss();
          }
          // These getters create a dialog if it is missing, so cancelling the menu may build them.
          if (getTopBarPopup().isShowing()) {
            getTopBarPopup().cancel();
          }
          if (getLocalBookAdvDialog().isShowing()) {
            getLocalBookAdvDialog().cancel();
          }
          if (getNightModeDialog().isShowing()) {
            getNightModeDialog().cancel();
          }
          if (getInkScreenMenu().isShowing()) {
            getInkScreenMenu().cancel();
          }
          getWindow().closeAllPanels();
        }
      });
      if (SysDeviceUtils.hasNavigationBar(this)) {
        readerMenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
          @Override
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // With a navigation bar, Back while the top dialog shows and the popup does not leaves
            // the book. An online book whose mark is not in the database calls
            // showFragmentDialog(304) unless interceptExit handles it; all other cases call
            // requestExit.
            if (getLocalBookAdvDialog().isShowing() && !getTopBarPopup().isShowing() && keyCode == KeyEvent.KEYCODE_BACK) {
              if (bookType == 1) {
                if (isMarkNotInDb()) {
                  if (readerMenuDialog != null && readerMenuDialog.isShowing())
                    readerMenuDialog.cancel();
                  if (!interceptExit()) {
                    showFragmentDialog(304);
                  }
                } else {
                  if (readerMenuDialog != null && readerMenuDialog.isShowing())
                    readerMenuDialog.cancel();
                  requestExit(false);
                }
              } else {
                if (readerMenuDialog != null && readerMenuDialog.isShowing())
                  readerMenuDialog.cancel();
                requestExit(false);
              }
              return true;
            } else {
              return false;
            }
          }
        });
      }
    }

    return readerMenuDialog;
  }


  private ReaderPanelDialog getSettingsPanel() {
    if (confirmDialog == null) {
      int markerType = 0;
      // Hard cover books open the dialog with marker type 3, all others with 0; only the first
      // call chooses it, as the dialog is cached.
      if (currentMark != null && currentMark.isHardCoverBook()) markerType = 3;
      confirmDialog = new ReaderPanelDialog(this, markerType);
      confirmDialog.setLifecycleListener(new LifecycleListener() {

        @Override
        public void onOpen() {
          ScreenBrightnessUtils.applyBrightness(ReaderPageActivity.this);
        }

        @Override
        public void onClose() {
          // Closing the dialog flips night mode and saves the new value before applying the theme.
          CommonConfig.isNightMode ^= true;
          CommonConfig.setNightMode(ReaderPageActivity.this, CommonConfig.isNightMode);
          applyThemeChange();
        }

      });
      confirmDialog.setZoomListener(new ReaderPanelDialog.ZoomListener() {

        @Override
        public void onZoom(float percentage) {
          Log.d("test", "zoom == " + percentage);
          pageSwitcher.zoom(percentage);
          endPager.refresh();
        }

        @Override
        public void onZoomFinished() {
          // Message 1201 is sent once zooming ends, while each step only zooms and refreshes the
          // end page.
          mHandler.sendEmptyMessage(1201);
        }
      });
      confirmDialog.setMenuItemListener(new ReaderPanelDialog.MenuItemListener() {

        @Override
        public void onMenuItem(int menuId) {
          // Item 9 selects mode 8, opens the page menu and closes this dialog; other ids are
          // passed on unchanged.
          if (menuId == 9) {
            modeSelectListener.onModeSelected(8);
            getPageMenuDialog().show();
            confirmDialog.dismiss();
          } else {
            modeSelectListener.onModeSelected(menuId);
          }
        }

      });
      confirmDialog.setActionListener(action -> handleSettingsAction(action));
    }
    // The layout is adjusted on every call, not only on creation, since multi-window state can
    // change between calls.
    if (isInMulti()) {
      confirmDialog.adjustForMultiWindow();
    } else {
      confirmDialog.adjustForFullScreen();
    }
    return confirmDialog;
  }

  /**
   * 处理设置界面的方向和屏幕的逻辑
   */
  private void handleSettingsAction(int menuId) {
    switch (menuId) {
      case 1: {
        toggleOrientation();
      }
      break;
      case 3: {
        startAutoReading();
        confirmDialog.dismiss();
      }
      break;
      case 4: {
        // Huawei devices get the separate settings screen; others get the in-page panel, prepared
        // for EPUB when the parser is EpubInput.
        if (RomUtils.isHuawei()) {
          openReaderSettings();
        } else {
          if (fileParser != null && fileParser instanceof EpubInput)
            getSettingsDialog().hideAnimCurlRadio();
          if (CommonConfig.isNightMode) {
            ActivityUtils.setNavigationBarColor(getSettingsDialog().getDialog(), getResources().getColor(ReaderResources.ColorRes2.night_mode_navibar_color));
            ActivityUtils.setLightNavigationBar(this, false);
          } else {
            ActivityUtils.setNavigationBarColor(getSettingsDialog().getDialog(), getResources().getColor(ReaderResources.ColorRes2.day_mode_navibar_color));
            ActivityUtils.setLightNavigationBar(this, false);
          }
          getSettingsDialog().show(true);
          if (!RomUtils.isHuawei())
            getSettingsDialog().getNightModeUtil().hideBottomLine();

        }
      }
      break;
    }
  }

  /**
   * Builds the auto-pay flags for the settings screen. Support is on only for pay mode 2 or 3.
   * Coupon type 2 uses isAutoCoupon, type 1 is always on, any other type uses getAutoPay. With no
   * online mark, support is off and the switch is on.
   */
  private void openReaderSettings() {
    boolean isSupporCoupon = false;
    boolean isOpenCoupon = true;
    if (onlineReader != null && onlineReader.getMark() != null) {
      Mark tag = onlineReader.getMark();
      int payMode = -1;
      if (this.chapterLoader != null) {
        payMode = this.chapterLoader.getPayMode();
      }
      if (null != tag && (payMode == 2 || payMode == 3)) {
        isSupporCoupon = true;
        Log.i("autopay", "READER_OPT_MORE  tag.getCouponId()=" + tag.getCouponId());
        Log.i("autopay", "READER_OPT_MORE  tag.getCouponType()=" + tag.getCouponType());
        if (tag.getCouponType() == 2) {
          isOpenCoupon = tag.isAutoCoupon();
          Log.i("autopay", "READER_OPT_MORE  tag.isAutoCoupon()=" + tag.isAutoCoupon());
        } else if (tag.getCouponType() == 1) {
          isOpenCoupon = true;
        } else {
          isOpenCoupon = tag.getAutoPay();
          Log.i("autopay", "READER_OPT_MORE  tag.getAutoPay()=" + tag.getAutoPay());
        }
      }
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean(ReadEngineConfig.SUPPORT_AUTO_PAY_KEY, isSupporCoupon);
    bundle.putBoolean(ReadEngineConfig.IS_AUTO_PAY_KEY, isOpenCoupon);
    try {
      ReaderPageActivity.leftForOtherScreen = true;
      ARouter.getInstance().build("/reader/settings").with(bundle)
          .withTransition(ReaderResources.AnimRes2.slide_in_right, ReaderResources.AnimRes2.slide_out_left)
          .navigation(ReaderPageActivity.this, 101);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Returning false before the first load keeps the menu from opening.
    if (!firstLoad) {
      return false;
    }

    if (bookmarkView != null && bookmarkView.getVisibility() == View.VISIBLE) {
      bookmarkView.hide();
      pageSwitcher.invalidate();
    }

    if (pageSwitcher != null) {
      pageSwitcher.getTopPage().clearSelection();
      pageSwitcher.getTopPage().clearSelection();
    }
    // On Samsung I9500 devices the menus are shown via message 1215 after 200 ms instead of at
    // once.
    if (ScreenBrightnessUtils.isSamsungI9500Series()) {
      mHandler.sendEmptyMessageDelayed(1215, 200L);
    } else {
      showBottomMenus();
    }
    return super.onPrepareOptionsMenu(menu);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return handleActionEvent(item.getItemId());
  }



    private ReaderSettingDialog settingsDialog;

    private boolean immerseChanged;

    BaseReadDialog readDialog;

    private final int lineOffset = 0;

    private final int pageMargin = 0;

    public boolean orientationToggled;

    boolean needReloadAfterCharge;

    private int readMode;

    private boolean returnedFromCharge;

    private boolean bookLoaded;

    private boolean menuShowing;

    private int newUserGiftCount;

    private boolean screenAdapted;

    private String chapterUuid;

    private boolean savedImmerseState;

    private ToastMaker autoReadToast;

    private boolean pendingPurchaseAfterCharge;

    boolean savedOrientationOption;

    private DownloadUrlCallback downloadListener;

    protected boolean handleActionEvent(int action) {
        switch (action) {
            case 15: {
                reportEvent("event_XB004");
                if (readerMenuDialog != null) {
                    readerMenuDialog.cancel();
                }
                String url = ReadDayManager.getInstance().getReadDayUrl(this.getApplicationContext());
                // leftForOtherScreen is set each time this page hands off to another page (actions
                // 15, 14, 0 and 11).
                leftForOtherScreen = true;
                QurlJumper.openWebPage(this, url, null);
                return true;
            }
            case 2: {
                reportEvent("event_XB022");
                // The read percent is a fraction, so it is scaled for the dialog; 0.375 becomes
                // 37.5.
                double percent = jumpListener.getProgress();
                getJumpDialog().setPercent(percent * 100.0);
                ReaderFlags flags = new ReaderFlags();
                ChapterMarkInfo chapterMarkInfo;
                // Online books navigate by file count. Local books look up the chapter index of
                // the current position among the parsed marks.
                if (bookType == 1) {// 网络书
                    getJumpDialog().setChapterCount(book.getFileCount());
                    updateMultiFileFlags(flags);
                } else {
                    chapterMarkInfo = pageSwitcher.getBookCore().getStartMark();
                    int chapIndex = CommonUtility.getPositionChapter(ChapterParser
                            .getInstance().getMarksArray(), chapterMarkInfo.getPosition());
                    setChapterNavFlags(flags, chapIndex);
                }
                jumpDialog.setNavEnabled(flags.hasPrevious, flags.hasNext);
                jumpDialog.show();
                return true;
            }
            case 14: {
                reportEvent("event_XB023");
                leftForOtherScreen = true;
                QurlJumper.openBookDetail(this, String.valueOf(book.getBookNetId()),
                        null, null, new JumpActivityParameter());
                return true;
            }
            case 9: {
                reportEvent("event_XB024");
                getSettingsPanel().show();
                return true;
            }
            case 0:
            case 11: {
                reportEvent("event_XB019");
                if (nightModeDialog != null && nightModeDialog.isShowing()) {
                    nightModeDialog.cancel();
                }

                Bundle bundle = new Bundle();
                TabViewBookInfo parcelable = new TabViewBookInfo(bookType, book.getBookNetId(), book.getBookPath(), book.getBookName(), book.getEncoding(),
                        book.getFileCount(), false);
                bundle.putSerializable("resultBook", parcelable);
                if (bookType == 1) {
                    bundle.putParcelable("resultOnlinetag", onlineReader.getMark());
                    bundle.putLong("bookFileLength", fileParser.getFileLength());
                }
                if (fileParser != null) {
                    bundle.putLong("resultMarkP", pageSwitcher
                            .getBookCore().getStartMark().getPosition());
                } else {
                    bundle.putLong("resultMarkP", -1L);
                }
                // activityStarted is set before navigating, even if navigation then throws.
                activityStarted = true;
                try {
                    leftForOtherScreen = true;
                    ARouter.getInstance().build("/readerengine/contentnots").with(bundle)
                            .withTransition(com.qq.reader.readengine.R.anim.slide_in_right,
                                    com.qq.reader.readengine.R.anim.slide_out_left)
                            .navigation(this, 10001);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            case 1: {
                searchDialog = new SearchDialog(this);
                searchDialog.setBookContainer(fileParser);
                searchDialog.setOnResultClickListener(searchListener);
                searchDialog.show();
                return true;
            }
            case 12: {
                toggleOrientation();
                return true;
            }
            case 4:
            case 8: {
                finish();
                return true;
            }
            case 5: {
                getBookmarkDialog().show();
                return true;
            }
            case 10: {
                if (!NetWorkConfig.isAvailable(this)) {
                    ToastHelper.showShortToastRes(this, com.qq.reader.readengine.R.string.net_disconnect_toast);
                    return false;
                }
                if (currentMark != null) {
                    if ((!TextUtils.isEmpty(currentMark.getLimitFreeEndTime()))
                            && currentMark.getDiscount() == 0) {
                        ReaderTaskManager.getInstance().addTask(
                                new ReaderDBTask() {

                                    @Override
                                    public void run() {
                                        BookLimitTimeDownloadHandler
                                                .getInstance().saveBookLimitDownload(
                                                currentMark.getId(),
                                                currentMark
                                                        .getLimitFreeEndTime(),
                                                currentMark.getDiscount());
                                    }

                                });
                    }

                }
                if (onlineReader != null) {
                    // The online reader's mark is downloaded (the whole book, or its chapters in the
                    // batch download screen), and a toast is shown if that fails. Without one, the
                    // download starts from the current mark.
                    if (!handleBookDownload(onlineReader.getMark())) {
                        ToastMaker
                                .makeText(
                                        this,
                                        com.qq.reader.readengine.R.string.online_download_error,
                                        0).show();
                    }
                } else {
                    handleBookDownload(currentMark);
                }
                // Action 10 always returns false, whether or not it started anything.
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * 根据章节位置设置上一章、下一章是否可跳转
     */
    private void setChapterNavFlags(ReaderFlags flags, int chapIndex) {
        flags.hasPrevious = false;
        flags.hasNext = false;
        // Index 0 has no previous chapter, and the last index has no next mark.
        if (chapIndex > 0) {
            flags.hasPrevious = true;
        }
        Mark nextTag = null;
        List<Mark> marks = ChapterParser.getInstance().getMarks();
        if (chapIndex < marks.size() - 1) {
            nextTag = marks.get(chapIndex + 1);
        }

        // hasNext needs a following mark. Its id must not be "trial", or its percent string must
        // be "1". Since "trial" also ends with "trial", a mark with that id is only enabled when
        // its percent string is "1".
        flags.hasNext = nextTag != null && (!nextTag.getId().equals("trial") || "1".equals(nextTag.getPercentStr()) && nextTag.getId().endsWith("trial"));

    }

    /**
     * 切换横竖屏
     */

    private void toggleOrientation() {
        orientationToggled = true;
        // 切换横竖屏幕
        DisplayMetrics dm = ReaderPageActivity.this.getResources()
                .getDisplayMetrics();

        // 0 means the screen is wider than tall, i.e. currently landscape; 1 means portrait or
        // square.
        int orientation = dm.widthPixels > dm.heightPixels ? 0 : 1;

        Message msg = mHandler.obtainMessage();
        msg.what = 1114;
        // From landscape the message asks for orientation 1 and restores the orientation option
        // remembered on the last switch out of portrait.
        if (orientation == 0) {
            msg.arg1 = 1;
            ReaderSettings
                    .setOrientationType(getApplicationContext(), 1);
            ReaderSettings.setOrientationOption(getApplicationContext(), savedOrientationOption);
        } else {
            msg.arg1 = 0;
            ReaderSettings
                    .setOrientationType(getApplicationContext(), 0);
            // The current option is remembered before it is forced to false, so switching back
            // restores what the user had.
            savedOrientationOption = ReaderSettings.getOrientationOption(this);
            ReaderSettings.setOrientationOption(getApplicationContext(), false);
        }
        // The settings dialog is dismissed and dropped before the orientation message is sent, so
        // it is not left open across the switch.
        if (settingsDialog != null) {
            settingsDialog.dismiss();
            settingsDialog = null;
        }
        mHandler.sendMessage(msg);
    }

    public void startAutoReading(){
        if(pageSwitcher.getTopPage().isDualPage() && pageSwitcher.getTopPage().isDualPage()){
            if (autoReadToast == null) {
                autoReadToast = ToastMaker
                        .makeText(this, "双翻页模式下无法开启自动阅读模式", 1500);
            } else {
                autoReadToast.setText("双翻页模式下无法开启自动阅读模式");
            }
            autoReadToast.show();
            return;
        }
        // Auto reading only starts on a page of type 999.
        if (pageSwitcher.getBookCore().getPageView().getState().getPageStatus() != 999) {
            if(autoReadToast == null){
                autoReadToast = ToastMaker
                        .makeText(this, "当前页面下无法开启自动阅读模式", 1500);
            }
            else{
                autoReadToast.setText("当前页面下无法开启自动阅读模式");
            }
            autoReadToast.show();
            return;
        }
        pageSwitcher.startAutoReading();
    }

    /**
     * 停止自动阅读
     */
    public void pauseAutoReading(){
        pageSwitcher.stopAutoReading(true);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any exception in result handling is only logged, and the rest of that branch is skipped.
        try {
            // The top page is reset and redrawn on every return, whatever the request code.
            pageSwitcher.getTopPage().resetPageState();
            pageSwitcher.refresh();
            pageSwitcher.getTopPage().invalidate();
            // 10001 is the request code used when opening the contents page from action 0 or 11.
            if (10001 == requestCode) {
                // 从目录/书签页返回
                refreshAfterBookmark();
                if (bookType == 1) {
                    // The online file list is rebuilt from the current mark on a background task.
                    ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
                        @Override
                        public void run() {
                            book.initFileList(onlineReader.getMark());
                        }
                    });
                }
                if (RESULT_OK == resultCode && intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // bookType 0 is a local book and 1 an online book.
                        if (bookType == 0) {
                            // A missing "resultChapterFree" counts as free. Only a non-free
                            // chapter of an online book file triggers a download instead of a
                            // jump. The early return also skips the flip container reset.
                            if (currentMark != null && currentMark.getBookId() > 0L
                                    && BookMarkHelper.isOnlineBookFile(currentMark.getBookPath())
                                    && !extras.getBoolean("resultChapterFree", true)) {
                                handleBookDownload(currentMark);
                                return;
                            }
                            long position = extras.getLong("resultBookmark");
                            ChapterMarkInfo markInfo = new ChapterMarkInfo();
                            markInfo.setPoint(position);
                            jumpToPosition(markInfo, false, false, true);
                            if (pageSwitcher.getTopPage().isDualPage()) {
                                pageSwitcher.getTopPage().syncDoublePage();
                            }
                        } else {
                            Mark onlineMark = extras.getParcelable("resultOnlinetag");
                            onlineMark.setNeedResetPoint(false);
                            if (onlineMark != null) {
                                // 登录成功后再跳转到所选章节
                                mLoginNextTask = new LoginTask() {
                                    @Override
                                    public void doTask(int loginResult) {
                                        switch (loginResult) {
                                            case 1: {
                                                ChapterMarkInfo loginMarkInfo = new ChapterMarkInfo();
                                                loginMarkInfo.setOnline(true);
                                                loginMarkInfo.setChapterPoint(onlineMark.getFetchChapterId(),
                                                        onlineMark.getStartPoint());
                                                ReaderPageActivity.this.jumpToPosition(loginMarkInfo, false,
                                                        true, false);
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                };
                                onlineMark.setNeedResetPoint(false);
                                ChapterMarkInfo markInfo = new ChapterMarkInfo();
                                markInfo.setChapterPoint(onlineMark.getFetchChapterId(), onlineMark.getStartPoint());
                                markInfo.setOnline(true);
                                jumpToPosition(markInfo, false, true, false);
                            }
                        }
                        // The reset is posted to the handler, so it runs after this result
                        // handling finishes.
                        if (flipContainer.getCurrentState() != 101) {
                            mHandler.post(() -> resetFlipContainer());
                        }
                    }
                }
            } else if (10 == requestCode) {
                if (resultCode == RESULT_OK) {
                    mHandler.sendEmptyMessage(1200);
                }
            } else if (100 == requestCode) {
                // 语音朗读角色选择返回
                if (intent != null) {
                    String role = intent.getStringExtra("selected_role");
                    if (role != null && role.length() > 0
                            && !ReaderSettings.getTtsVoice(getApplicationContext()).equalsIgnoreCase(role)
                            && TtsManager.getInstance().setVoice(role)) {
                        ReaderSettings.setTtsVoice(getApplicationContext(), role);
                        TtsManager.getInstance().restart();
                    }
                    getTtsDialog().refresh();
                }
            } else if (requestCode == 101) {
                // 阅读设置页返回
                if (resultCode == ReadEngineConfig.defaultPageMode) {
                    // Auto pay defaults to true when the extra is absent.
                    boolean autoPay = intent.getBooleanExtra(ReadEngineConfig.IS_AUTO_PAY_KEY, true);
                    if (onlineReader != null && onlineReader.getMark() != null) {
                        Mark mark = onlineReader.getMark();
                        Log.i("autopay", "onActivityResult  tag.getCouponId()=" + mark.getCouponId());
                        Log.i("autopay", "onActivityResult  tag.getCouponType()=" + mark.getCouponType());
                        // Coupon type 2 sets auto coupon and type 1 changes nothing. Any other
                        // type sets auto pay. The mark is saved in every case.
                        if (mark.getCouponType() == 2) {
                            mark.setAutoCoupon(autoPay);
                            Log.i("autopay", "onActivityResult  tag.setAutoCoupon=" + autoPay);
                        } else if (mark.getCouponType() != 1) {
                            mark.setAutoPay(autoPay);
                            Log.i("autopay", "onActivityResult  tag.setAutoPay=" + autoPay);
                        }
                        MarkDbHandler.getInstance().saveMark(mark, true);
                    }
                    if (intent.getBooleanExtra(ReadEngineConfig.CHANGE_LINE_SPACING_KEY, false)) {
                        Message message = Message.obtain();
                        message.what = 1216;
                        message.arg1 = CommonConfig.getFontUsedLineSpace();
                        mHandler.sendMessage(message);
                    }
                    if (intent.getBooleanExtra(ReadEngineConfig.CHANGE_TRUE_PAGE_KEY, false)) {
                        ReaderTextPageView topPage = pageSwitcher.getTopPage();
                        // Clearing the layout cache before setSize with the same size makes the
                        // page lay out again.
                        topPage.layoutCache = null;
                        topPage.setSize(topPage.getWidth(), topPage.getHeight());
                    }
                    if (intent.getBooleanExtra(ReadEngineConfig.CHANGE_FULL_SCREEN_KEY, false)
                            && immerseController != null) {
                        immerseChanged = true;
                        immerseController.refresh();
                    }
                }
            } else if (requestCode == 20001) {
                // 充值返回
                if (resultCode == ChargeResult.getResultCode(this, 0)) {
                    if (voteDialog != null && voteDialog.isShowing()) {
                        voteDialog.getHandler().sendEmptyMessage(1230);
                    }
                    if (needReloadAfterCharge) {
                        reloadCurrentPage();
                    }
                    if (buyBookDialog != null) {
                        buyBookDialog.onPayResult(resultCode, intent, true);
                    }
                    if (bookType == 1) {
                        // With no purchase pending, the current chapter is reloaded unless the
                        // page state is 999. The return also skips clearing the flag at the end,
                        // which is already false on this path.
                        if (!pendingPurchaseAfterCharge) {
                            if (pageSwitcher.getBookCore().getPageView().getStatus() != 999) {
                                loadOnlineChapter(onlineReader.getMark(), onlineReader.getMark().getFetchChapterId());
                            }
                            return;
                        }
                        ReadPageController.ReadPageState payPageInfo = pageSwitcher.getBookCore().getPageView().getState();
                        // The pay page is only rebuilt when the current page type is 1009.
                        if (payPageInfo != null && payPageInfo.getPageStatus() == 1009) {
                            showPayPage(1003, payPageInfo.getBookId(), payPageInfo.getChapterId(), payPageInfo.getPrice(),
                                    payPageInfo.isChapterPay()
                                            ? getString(com.qq.reader.readengine.R.string.paypage_pay_chapter)
                                            : getString(com.qq.reader.readengine.R.string.paypage_pay_all),
                                    getString(com.qq.reader.readengine.R.string.paypage_tip_needpurchase),
                                    payPageInfo.getBalance(), "", payPageInfo.getAdvHolder());
                            Message message = Message.obtain();
                            message.what = 1212;
                            message.obj = pageSwitcher.getBookCore().getPageView().getState();
                            // Message 1212 is delayed 150 ms after the showPayPage call.
                            mHandler.sendMessageDelayed(message, 150L);
                        }
                    }
                } else if (resultCode == ChargeResult.getResultCode(this, -3)
                        && "CHARGE_FROM_TYPE_BUY_READ_NEWUSER_BENEFIT".equals(intent.getStringExtra("CHARGE_FROM_TYPE"))
                        && intent.getBooleanExtra("obtainNewUserBenefitYet", false)) {
                    if (AppConfig.instance.showNewUserGiftDialog) {
                        Bundle bundle = new Bundle();
                        bundle.putString("message",
                                String.format(getString(com.qq.reader.readengine.R.string.pay_edu_dialog_buy_cancel),
                                        Integer.valueOf(newUserGiftCount)));
                        showFragmentDialog(901, bundle);
                        // The gift count is cleared once the dialog has shown it.
                        newUserGiftCount = 0;
                    } else {
                        ToastHelper.showShortToastRes(this,
                                com.qq.reader.readengine.R.string.chapter_buy_new_user_gift_success);
                    }
                }
                // The pending purchase is cleared after every charge result except the early
                // return above.
                pendingPurchaseAfterCharge = false;
            } else if (requestCode == 20002) {
                // 包月开通返回
                if (resultCode != ChargeResult.getResultCode(this, 0) && resultCode != 20000) {
                    if (resultCode == 5) {
                        startLogin();
                    }
                } else if (bookType == 1) {
                    int curChapterId = onlineReader.getMark().getCurChapterId();
                    OnlineChapter chapterInfo = (OnlineChapter) book.getMulitFile().getChapterInfo(curChapterId);
                    if (chapterInfo != null && !chapterInfo.getBooleanIsFree()) {
                        ReadPageController.ReadPageState payPageInfo = pageSwitcher.getBookCore().getPageView().getState();
                        showPayPage(1003, payPageInfo.getBookId(), payPageInfo.getChapterId(), payPageInfo.getPrice(),
                                payPageInfo.isChapterPay()
                                        ? getString(com.qq.reader.readengine.R.string.paypage_pay_chapter)
                                        : getString(com.qq.reader.readengine.R.string.paypage_pay_all),
                                getString(com.qq.reader.readengine.R.string.paypage_tip_needpurchase),
                                payPageInfo.getBalance(), "", payPageInfo.getAdvHolder());
                    }
                    Message message = Message.obtain();
                    message.what = 1212;
                    message.obj = pageSwitcher.getBookCore().getPageView().getState();
                    // arg1 100 marks message 1212 as coming from the monthly path. The charge path
                    // leaves arg1 at 0.
                    message.arg1 = 100;
                    mHandler.sendMessageDelayed(message, 150L);
                    // In quiet mode both the success toast and the pay state refresh are skipped.
                    if (!AppStatus.isQuietMode()) {
                        ToastMaker.makeText(this, com.qq.reader.readengine.R.string.profile_monthly_payment_success,
                                0).show();
                        ReadEngineState.payTipVisible = false;
                        if (pageSwitcher.getmPageContext() instanceof PageMarkHelper) {
                            ((PageMarkHelper) pageSwitcher.getmPageContext()).refreshPayState();
                        }
                    }
                }
            } else if (requestCode == 1000) {
                needRefresh = true;
                if (resultCode == 1001) {
                    reopenBook(currentMark);
                }
            } else if (requestCode == 1002) {
                needRefresh = true;
                if (onlineReader != null) {
                    Mark mark = onlineReader.getMark();
                    int curChapterId = mark.getCurChapterId();
                    ChapterDownloadHandler.getInstance()
                            .downloadChapter("" + mark.getBookId(), curChapterId, getChapterUuid(curChapterId), false,
                                    mHandler);
                    Message message = Message.obtain();
                    message.arg1 = mark.getCurChapterId();
                    pageSwitcher.reloadChapter(message);
                }
            } else if (requestCode == 6666) {
                // 重新拉取付费页广告
                ReaderTaskManager.getInstance().addTask(new FIFONetTask() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            PayPageAdv payPageAdv = PayPageAdvFetcher.fetch(new HashMap<String, String>(), 0L);
                            pageSwitcher.getBookCore().getPageView().getState().getAdvHolder()
                                    .setPayPageAdv(payPageAdv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
        }
    }

    private void resetFlipContainer() {
        flipContainer.reset();
    }

    private boolean isHelpTouched(View v, float x, float y) {
        if (helpScrollLayout == null
                || helpScrollLayout.getVisibility() != View.VISIBLE)
            return false;
        // Touch zone 2 is the middle of the view.
        boolean isMiddleTouched = TouchZoneUtils.getTouchZone(v, x, y) == 2;
        return hideHelpLayout(isMiddleTouched);
    }

    /**
     * 隐藏帮助页面
     *
     * @param isClickedMiddle 是否点击中间
     * @return true表示隐藏了页面，false表示没有隐藏也没有显示
     */
    private boolean hideHelpLayout(boolean isClickedMiddle) {
        if (helpScrollLayout != null
                && helpScrollLayout.getVisibility() == View.VISIBLE) {
            if (isClickedMiddle) {
                invalidateOptionsMenu();
            }
            // The help image and layout are released and both fields set to null, so later checks
            // see the help as gone.
            imageView.setImageBitmap(null);
            imageView = null;
            helpScrollLayout.setVisibility(View.GONE);
            helpScrollLayout.release();
            helpScrollLayout.removeAllViews();
            helpScrollLayout = null;
            ActivityUtils
                    .setStatusBarColor(
                            this,
                            BaseApplication
                                    .Companion.getInstance()
                                    .getResources()
                                    .getColor(
                                            com.qq.reader.readengine.R.color.translucent));
            ActivityUtils.setStatusBarDark(this,
                    CommonConfig.isNightMode);
            helpShowing = false;
            // Restores the immersive state that was saved while help was showing.
            immerseController.setFullScreen(savedImmerseState);
            immerseController.apply();
            return true;
        }

        return false;
    }

    /**
     * 判断当前是否处于自动阅读模式
     *
     * @return true表示处于自动阅读模式，false表示非自动阅读模式
     */
    protected boolean isAutoReadingMode() {
        try {
            // Page state 1000 means auto reading. Any exception here is treated as not auto
            // reading.
            if (pageSwitcher.getBookCore().getPageView().getStatus() == 1000) {
                return true;
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
        }
        return false;
    }

    private boolean isMarkNotInDb() {
        // The mark comes from the "com.qq.reader.mark" intent extra, and its id is looked up on
        // the shelf (a book only opened, as the detail's Read stores it, is not on it).
        Mark tag = getIntent().getParcelableExtra("com.qq.reader.mark");
        return MarkDbHandler.getInstance().getMark(tag.getId(), true) == null;
    }

    private void reportCurrentMark() {
        if (onlineReader == null) {
            return;
        }
        Mark mark = onlineReader.getMark();
        if (mark != null) {
            String imagePath = mark.getImagePath();
            String imageUrl = mark.getImageURI();
            // Downloads the cover from the mark's image URI to its image path on the task manager.
            ReaderDownloadTask task = new ReaderDownloadTask(this
                    .getApplicationContext(), imagePath, imageUrl);
            ReaderTaskManager.getInstance().addTask(task);
        }

        if (mark != null) {
            // Reports a type 8 statistics node for the current online book.
            String fieldValue = StatParamBuilder.build("" + mark.getBookId());
            StatisticsManager.Node node = new StatisticsManager.Node();
            node.setType(8);
            node.setBid(mark.getId());
            node.setStatParamString(fieldValue);
            StatisticsManager.getInstance().report(node, 0);
        }
    }

    private void startBookDownload(String bookId) {

        ObtainDownloadUrlResult downLoadUrl = new ObtainDownloadUrlResult(bookId);
        downLoadUrl.setChannel(ChannelConfig.getChannelInfo(bookId));
        // Local books (bookType 0) ask for the "qteb" format; other types leave the format unset.
        if (bookType == 0) {
            downLoadUrl.setFormat("qteb");
        }
        ObtainDownloadUrlTask task = new ObtainDownloadUrlTask(
                getApplicationContext(), downLoadUrl);
        task.setCallback(downloadUrlCallback);
        showMusicFeedLoading();
        task.start();
    }

    private LoginLoadingDialog chapterDownloadDialog;
    private boolean hardCoverLoginStarted;
    private boolean batDownloadRequested;

    public boolean handleBookDownload(final Mark mark)
    {
        if(mark.getDownloadUrl() != null && mark.getDownloadUrl().length() != 0)
        {
            try
            {
                long l = mark.getBookId();
                DownloadBookTask downloadbooktask = mark.getDownloadTask();
                // The channel lookup key is the book id as a decimal string, e.g. id 123 becomes
                // "123".
                downloadbooktask.setNetChannel(ChannelConfig.getChannelInfo((new StringBuilder()).append("").append(mark.getBookId()).toString()));
                AppModuleRouter.downloadBook(downloadbooktask, this, true);
                // The current book's path is stored under this book id once the download has been
                // handed off.
                com.qq.reader.bookhandle.db.handle.MarkDbHandler.getInstance().updateBookPath(l, book.getBookPath());
                return true;
            }
            catch(Exception exception)
            {
                Log.printErrStackTrace("ReaderPageActivity", exception, null, null);
                Log.e("ONLINE", (new StringBuilder()).append("downLoadWholeBook NumberFormatException : ").append(exception.toString()).toString());
                return false;
            }
        }
        // Without a download URL the book must be fetched chapter by chapter, which needs a
        // logged-in user; the login task retries this same method only when the login result is 1.
        if(!LoginManager.Companion.isLogin())
        {
            mLoginNextTask = new LoginTask() {

                @Override
                public void doTask(int loginResult)
                {
                    if(loginResult == 1)
                        handleBookDownload(mark);
                }
            };
            startLogin();
            return true;
        }
        if(chapterLoader == null)
            chapterLoader = new OnlineChapterLoader(getApplicationContext(), mark.clone());
        chapterLoader.setHandler(mHandler);
        int i = chapterLoader.load(false);
        // startLoad returns -2 when loading continues asynchronously; finishLoad runs only for a
        // synchronous result, and the -2 path shows a loading indicator and reports true instead.
        if(i != -2)
            chapterLoader.finishLoad();
        if(i != -2)
        {
            // Codes 0 and 1 start a download by book id, 2 and 3 open the batch download screen, 4
            // shows a download error toast; any other code reports false.
            switch(i)
            {
            case 0: // '\0'
            case 1: // '\001'
                startBookDownload((new StringBuilder()).append("").append(mark.getBookId()).toString());
                return true;

            case 2: // '\002'
            case 3: // '\003'
                requestBatDownload(mark);
                return true;

            case 4: // '\004'
                ToastMaker.makeText(this, com.qq.reader.readengine.R.string.online_download_error, Toast.LENGTH_SHORT).show();
                return false;

            default:
                return false;
            }
        } else
        {
            showMusicFeedLoading();
            return true;
        }
    }

    public void goUnLockChapter()
    {
        AppModuleRouter.unlockChapterByAd(this, onlineReader.getMark().getBookId(), onlineReader.getMark().getCurChapterId(), new AdLogicCallback() {

            @Override
            public void onAdLogicSuccess(Object obj)
            {
                parseUnlockResult((String)obj);
            }

            // A response code of 0 means the chapter was unlocked and sends 200220; any other code
            // sends 200221 with the server message as obj.
            public void parseUnlockResult(String s1)
            {
                Log.d("ReaderPageActivity", (new StringBuilder()).append("goUnLockChapter onAdLogicSuccess  \n ").append(s1).toString());
                try
                {
                    JSONObject jsonobject = new JSONObject(s1);
                    int i = jsonobject.optInt("code");
                    String s2 = jsonobject.optString("message");
                    Message message = Message.obtain();
                    if(i == 0)
                        message.what = 200220;
                    else
                    {
                        message.what = 200221;
                        message.obj = s2;
                    }
                    // The handler may already be null, in which case the result is dropped.
                    if(mHandler != null)
                        mHandler.sendMessage(message);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    Log.e("ReaderPageActivity", (new StringBuilder()).append("goUnLockChapter: ").append(exception.getMessage()).toString());
                    if(mHandler != null)
                        mHandler.sendEmptyMessage(200221);
                }
            }

            @Override
            public void onAdLogicError(int i, Exception exception)
            {
                Log.e("ReaderPageActivity", (new StringBuilder()).append("goUnLockChapter: ").append(exception.getMessage()).toString());
                if(mHandler != null)
                    mHandler.sendEmptyMessage(200221);
            }

        }
);
    }

    public void openCurrentBook(String fromJump)
    {
        showBatDownloadDialog(onlineReader.getMark(), fromJump);
    }

    public void requestBatDownload(Mark mark)
    {
        showBatDownloadDialog(mark, null);
    }

    public void showBatDownloadDialog(Mark mark, String from_jump)
    {
        setBusy(true);
        batDownloadRequested = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.qq.reader.mark", mark);
        boolean flag;
        try
        {
            // Any failure while reading the pay info is treated as chapter-pay, so the flag
            // defaults to true.
            flag = pageSwitcher.getBookCore().getPageView().getState().isChapterPay();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            flag = true;
        }
        Log.d("ReaderPage", (new StringBuilder()).append(" !isChapterPay ").append(!flag).append(" isFree ").append(mark.isFree()).append(" isBookPayed ").append(mark.isBookPayed()).append(" !isBatchBuyDiscountEnable ").append(!AppConfig.instance.batchBuyDiscountEnable).toString());
        int batchBuyStatus = BatchBuyHelper.queryBatchBuyStatus(mark.getBookId());
        // A null source is recorded as the top dialog of the reader page.
        if(from_jump == null)
            from_jump = "reader_page_topdialog";
        // Set before navigation, so the static flag stays true even when routing throws below.
        leftForOtherScreen = true;
        // The discounted batch-buy popup is used only for a paid, unbought book with a nonzero
        // batch-buy status and the discount switch on; a missing loader or missing online info
        // counts as allowing batch buy.
        if(batchBuyStatus != 0 && !mark.isFree() && !mark.isBookPayed() && AppConfig.instance.batchBuyDiscountEnable && (chapterLoader == null || chapterLoader.getBookInfo() == null || chapterLoader.getBookInfo().getBatchBuyFlag() != 0))
        {
            bundle.putString("from_jump", from_jump);
            bundle.putInt("BAT_BUY_START_CHAPTER", mark.getCurChapterId());
            try
            {
                ARouter.getInstance().build("/readerengine/batDownloadPopup").with(bundle)
                        .withTransition(com.qq.reader.readengine.R.anim.slide_in_bottom, com.qq.reader.readengine.R.anim.slide_out_top)
                        .navigation(this);
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
        } else
        {
            bundle.putString("from_jump", from_jump);
            try
            {
                ARouter.getInstance().build("/readerengine/batDownload").with(bundle)
                        .withTransition(com.qq.reader.readengine.R.anim.slide_in_right, com.qq.reader.readengine.R.anim.slide_out_left)
                        .navigation(this);
            }
            catch(Exception exception2)
            {
                exception2.printStackTrace();
            }
        }
        // Marked as started even if navigation failed, because routing exceptions are only
        // printed.
        activityStarted = true;
    }

    public boolean downloadHardCoverBook(final Mark mark)
    {
        // Returns true without doing anything while a download dialog or a fragment tagged
        // "dialog" is already showing, so repeated taps start no second download.
        if(chapterDownloadDialog != null && chapterDownloadDialog.isShowing())
        {
            Log.e("ReaderPage", "downLoadHardCoverBook-> return1");
            return true;
        }
        try
        {
            if(getSupportFragmentManager().findFragmentByTag("dialog") != null)
            {
                Log.e("ReaderPage", "downLoadHardCoverBook-> return2");
                return true;
            }
        }
        catch(Exception exception)
        {
            Log.printErrStackTrace("ReaderPageActivity", exception, null, null);
            exception.printStackTrace();
        }
        Log.e("ReaderPage", "downLoadHardCoverBook->");
        if(TextUtils.isEmpty(mark.getDownloadUrl()))
        {
            if(!LoginManager.Companion.isLogin())
            {
                // Only one login attempt is launched per activity; the flag is never reset here,
                // so a later call while still logged out returns true without prompting again.
                if(hardCoverLoginStarted)
                    return true;
                mLoginNextTask = new LoginTask() {
                    @Override
                    public void doTask(int loginResult)
                    {
                        if(loginResult == 1)
                            downloadHardCoverBook(mark);
                    }
                };
                startLogin();
                hardCoverLoginStarted = true;
                return true;
            }
            if(bookChapterLoader == null)
                bookChapterLoader = new OnlineChapterLoader(getApplicationContext(), mark);
            bookChapterLoader.setHandler(mHandler);
            int i = bookChapterLoader.load(false);
            if(i != -2)
                bookChapterLoader.finishLoad();
            if(i != -2)
            {
                // Only result 1 starts the download; other synchronous results, including 0,
                // report false.
                if(i != 1)
                    return false;
                startBookDownload((new StringBuilder()).append("").append(mark.getBookId()).toString());
                return true;
            }
            showMusicFeedLoading();
            return true;
        }
        long bookId = mark.getBookId();
        String bookShortName = mark.getBookShortName();
        // Builds a fresh task from the mark's fields rather than reusing mark.getDownloadTask() as
        // handleBookDownload does.
        DownloadBookTask downloadbooktask = new DownloadBookTask(bookId, bookShortName, mark.getAuthor(), mark.getDownloadUrl(), mark.getImageURI(), 0, "qteb", 1, -1L);
        downloadbooktask.setmDiscount(mark.getDiscount());
        downloadbooktask.setmDiscountEndtime(mark.getLimitFreeEndTime());
        downloadbooktask.setmDownloadInfo(mark.getDownloadInfo());
        downloadbooktask.setNetChannel(ChannelConfig.getChannelInfo(String.valueOf(bookId)));
        AppModuleRouter.downloadBook(downloadbooktask, this, true);
        com.qq.reader.bookhandle.db.handle.MarkDbHandler.getInstance().updateBookPath(bookId, book.getBookPath());
        return true;
    }

    /**
     * Marks may arrive from background threads; opening always happens on the UI thread.
     */
    public void openMarkOnUiThread(final Mark mark) {
        runOnUiThread(() -> openMarkInternal(mark));
    }

    private void openMarkInternal(Mark mark) {
        // With a reader already open, the chapter to fetch is the mark's current chapter and the
        // open mark is flagged to read next; otherwise -12 is passed as the chapter id.
        if (onlineReader != null) {
            mark.setFetchChapterId(mark.getCurChapterId());
            onlineReader.getMark().setReadNext(true);
            readOnlineChapter(mark, mark.getCurChapterId());
        } else {
            readOnlineChapter(mark, -12);
        }
    }



	private boolean flagMUpper;

	@Override
	protected Dialog createDialog(int id, final Bundle arguments) {
		ReaderDialog rd = null;
		switch (id) {
        case 500: {
            // The error type is looked up in ErrorMessages; when it has no message, the generic
            // read-failed text is shown instead.
            int id_int = arguments.getInt("read_error_type");
            String msg = ErrorMessages.getErrorMessage(id_int);
            if (msg == null) {
                msg = getString(StringRes2.dialog_readfailed_msg);
            }

            // The failure is reported before the dialog is shown, so it is recorded even if the
            // user never presses the button.
            OnlineReadException e = new OnlineReadException();
            e.setException(msg).setTime(System.currentTimeMillis()).setType("bookstand_open")
                    .setAccount(String.valueOf(LoginManager.Companion.getLoginUser().getUin())).setDetail("").setRemark("");
            OnlineReadExceptionReporter.getInstance().report(e);

            // errorCode is set to -1 as soon as this dialog is built, not when the user presses
            // its button.
            errorCode = -1;
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_readfailed_title).create();
			rd.setMessage(msg);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.dialog_readfailed_but),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// finishIfNoBook is used here rather than finish, so a reader that
							// already has a book open may stay open after this error.
							finishIfNoBook();
						}
					});
			break;
		}
		case 400: {
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_change_title)
					.setTitle(StringRes2.dialog_change_str).create();
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.dialog_change_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
                                            int which) {
							// Clears the pending-change flag first. The stored mark, its
							// bookmarks, its changed flag and its cached files are then reset, so
							// the book reopens from its start on fresh content.
							changePending = false;
							MarkDbHandler.getInstance().resetMark(
									currentMark.getId());
                            MarkDbHandler.getInstance().deleteAllBookmarks(currentMark.getBookId(),currentMark.getId());
                            MarkDbHandler.getInstance().setMarkChanged(currentMark.getId(), false);

							FileUtil.deleteCachedFile(currentMark.getId());

                            try {
                                // Re-renders from the current fileParser after the cache is
                                // cleared; flagMUpper is set only if setText does not throw.
                                pageSwitcher.setText(fileParser);
                                flagMUpper = true;
                                // The top page is resized only when it reports it needs it, since
                                // the new text may lay out differently.
                                if(pageSwitcher.getTopPage().needResize())
                                    resizeTopPage();
                            } catch (UnsupportedEncodingException e) {
                                Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                                Log.e("DIALOG_BOOK_CHANGE", "setText:",e);
                            }

                        }
					});
            break;
        }
		case 300: { // 非vip
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_vip).create();
			rd
					.setMessage(arguments
							.getString("message"));
			rd.setButton(DialogInterface.BUTTON_POSITIVE,
					getResources().getString(StringRes2.alert_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							// Cancelling closes the reader only when no document is loaded yet, so
							// a reader that is already showing a book is kept.
							if (!isDocumentLoaded()) {
								finish();
							}
						}
					});
			break;
		}
		case 303: {
			rd = new ReaderAlertDialog.Builder(this).setMessage(
					StringRes2.dialog_readfailed_title).create();
			rd.setMessage(arguments
					.getString("message"));
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							// Logs out before starting login, so the user signs in again with a
							// fresh session.
							LoginManager.logout();
							startLogin();
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							if (!isDocumentLoaded()) {
								finish();
							}
						}
					});
			break;
		}
		case 301: { // 非VIP
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_vip).setTitle(
					StringRes2.dialog_online_need_login_vip).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE,
					getResources().getString(StringRes2.alert_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							startLogin();
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							if (!isDocumentLoaded()) {
								finish();
							}
						}
					});
			break;
		}
		case 600://验证出错，点击退出阅读器
		{
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_readfailed_title).setTitle(StringRes2.dialog_identify_common_error).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.dialog_readfailed_but),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							// A verification failure is final here: the only button closes the
							// reader.
							finish();
						}
					});
			break;
		}
		case 601:
		{
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_identify_net_error_title).setTitle(StringRes2.dialog_identify_net_error_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.readerpage_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							finish();
						}
					});
			break;
		}
		case 602:
		{
			rd = new ReaderAlertDialog.Builder(this).setMessage(StringRes2.dialog_identify_imei_full_title).setTitle(StringRes2.dialog_identify_imei_full_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both buttons finish, so this dialog always ends the reader.
					finish();
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			break;
		}
		case 603://验证imei，uin出错,无法购买,提示切换帐号
		{
			rd = new ReaderAlertDialog.Builder(this).setMessage(
					StringRes2.dialog_identify_imei_uin_no_buy_title).setTitle(StringRes2.dialog_identify_imei_uin_no_buy_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.readerpage_changeaccount), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//登录
					LoginTask task = new LoginTask() {
						@Override
						public void doTask(int status) {
				            switch (status) {
				            case 1:
								//已登录，加载书籍
								loadBookFromIntent(true);
				                break;
				            case 2:
				            case 3:
                                finishIfNoBook();
				                break;
				            }
						}
					};
		    		mLoginNextTask = task;
					startLogin();
				}
			});
			break;
		}
		case 604:
		{
			rd = new ReaderAlertDialog.Builder(this).setMessage(
					StringRes2.dialog_identify_no_login_title).setTitle(StringRes2.dialog_identify_no_login_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.login_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//登录
					LoginTask task = new LoginTask() {
						@Override
						public void doTask(int status) {
				            switch (status) {
				            case 1:
								//已登录，加载书籍
								loadBookFromIntent(true);
				                break;
                            case 2:
                            case 3:
                                finishIfNoBook();
                                break;
				            }
						}
					};
		    		mLoginNextTask = task;
					startLogin();
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
                    // Cancel keeps the reader open only when a TextBookFile is already parsed; a
                    // null parser or any other format closes it.
                    if (fileParser == null || !(fileParser instanceof TextBookFile)) {
						finish();
					}
                }
			});
            break;
        }
		case 306:
		{
			rd = new ReaderAlertDialog.Builder(this).setMessage(
					StringRes2.dialog_identify_no_login_title).setTitle(StringRes2.dialog_identify_no_login_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startLogin();
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both conditions must hold to finish: no document loaded and no TextBookFile
					// parsed.
					if (!isDocumentLoaded() && (fileParser == null || !(fileParser instanceof TextBookFile))) {
						finish();
					}
				}
			});
			break;
		}
		case 307: {
			reportEvent("event_XB036");
			// The checkbox belongs to the inflated custom view, and the button listeners read it
			// only when a button is pressed.
			View checkboxView = LayoutInflater.from(this).inflate(LayoutRes2.epub_font_download_view, null);
			checkboxView.setPadding(CommonUtility.dip2px(15), 0, CommonUtility.dip2px(15), 0);
			final CheckBox checkbox = (CheckBox) checkboxView.findViewById(IdRes2.font_download_reminder_checkbox);
			rd = new ReaderAlertDialog.Builder(this)
			.setMessage(StringRes2.dialog_drm_font_download_title).create();
			rd.setCustomView(checkboxView);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringRes2.dialog_drm_font_download_positive_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					reportEvent("event_XB037");
					// With no network it only shows a toast, and the "do not remind" checkbox is
					// not saved on this path.
					if(!NetworkUtil.isNetworkAvailable()){
						ToastMaker.makeText(ReaderPageActivity.this, CommonUtility.getStringById(StringRes2.net_error_wait_retry), Toast.LENGTH_SHORT).show();
					}
					else {
						final FontFileConverter converter = new FontFileConverter(getApplicationContext(), mHandler);
						// When logged out, the conversion waits in a login task and starts only on
						// status 1; when logged in, it starts at once.
						if (!LoginManager.Companion.isLogin()) {
							LoginTask task = new LoginTask() {
								@Override
								public void doTask(int status) {
									if (status == 1) {
										converter.start();
									}
								}
							};
							ReaderPageActivity.this.setLoginNextTask(task);
							startLogin();
						}
						else {
							converter.start();
						}				
						// The reminder setting is saved right after login or conversion is
						// started, without waiting for either to finish.
						if (checkbox.isChecked()) {
							ReaderSettings.setEpubFontDownloaded(ReaderPageActivity.this.getApplicationContext(), true);
						}
					}
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes2.dialog_drm_font_download_negative_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					reportEvent("event_XB038");
					if (checkbox.isChecked()) {
						ReaderSettings.setEpubFontDownloaded(ReaderPageActivity.this.getApplicationContext(), true);
					}
				}
			});
			break;
		}
		// 304 and 305 share one dialog. For 305 both buttons run exitAfterShelfPrompt, while 304
		// simply finishes.
		case 304:
		case 305: {
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.history_dialog_tip)
					.setTitle(StringRes2.history_to_shelf).create();
			reportEvent("event_XB050");
			rd.setButton(DialogInterface.BUTTON_POSITIVE, CommonUtility
					.getStringById(StringRes2.add_bookshelf),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							reportEvent("event_XB051");
							// addedToShelf is set before the mark is written, and the current mark
							// is then reported.
							addedToShelf = true;
							MarkDbHandler
									.getInstance()
									.addMark(onlineReader.getMark());
							reportCurrentMark();
							if (id == 305)
								exitAfterShelfPrompt();
							else
								finish();
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							if (id == 305)
								exitAfterShelfPrompt();
							else
								finish();
						}
					});
			break;
        }
		case 309: {
			reportEvent("event_XB050");
			View guideView = LayoutInflater.from(this).inflate(LayoutRes2.readerpage_new_user_guide_addtoshelf, null);
			rd = new ReaderAlertDialog.Builder(this)
					.setView(guideView).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, CommonUtility
					.getStringById(StringRes2.add_bookshelf),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							reportEvent("event_XB051");
							addedToShelf = true;
							MarkDbHandler
									.getInstance()
									.addMark(currentMark);
							reportCurrentMark();
							// In this case id is 309, so the 305 branch is never taken and both
							// buttons finish.
							if (id == 305)
								exitAfterShelfPrompt();
							else
								finish();
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							if (id == 305)
								exitAfterShelfPrompt();
							else
								finish();
						}
					});
			break;
		}
		case 605:
		{
			// The mark id, chapter and offset are read with the keys held in bookIdKey,
			// chapterIdKey and offsetKey, so those fields must match the keys used when the bundle
			// was filled.
			final long markId = arguments.getLong(bookIdKey);
			final int chapterid = arguments.getInt(chapterIdKey);
			final int offset = arguments.getInt(offsetKey);
			final String titlemsg = arguments.getString("message");
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage("同步").create();
			rd.setMessage(titlemsg);
			rd.setTitle(CommonUtility
					.getStringById(StringRes2.progress_jump));
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_cloud_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// bookType 1 moves a Mark to the synced chapter and offset. bookType 0 turns
					// chapter and offset into a single file offset. Any other type makes the
					// button do nothing.
					if (bookType == 1) {
						Mark curMark;
						// With no online provider the mark comes from the database by id.
						// Otherwise the provider's mark is cloned so that its own copy is left
						// unchanged.
						if (onlineReader == null) {
							curMark = MarkDbHandler
							.getInstance().getMark(String.valueOf(markId), true);
							
						} else {
							//在线获取Mark对象
							curMark = onlineReader.getMark().clone();
						} 
						
						if (curMark != null) {
							curMark.setCurChapterId(chapterid);
							curMark.setStartPoint(offset);
							// Resetting is turned off so openMark keeps the synced start point and
							// does not recompute it.
							curMark.setNeedResetPoint(false);
							openMarkOnUiThread(curMark);
						}
						Log.d("TPush", "TYPE_ONLINE " + " chapter id = " + chapterid + " / " + " offset = " + offset);
					} else if (bookType == 0) {
						// A local book is positioned by one absolute offset built from the chapter
						// and the offset within it.
						long offsetTmp = getChapterOffset(chapterid, offset);
						Log.d("TPush", "TYPE_LOCAL " + " chapter id = " + chapterid + " / " + " offset = " + offset);
                        ChapterMarkInfo info = new ChapterMarkInfo();
                        info.setPoint(offsetTmp);
                        jumpToPosition(info, false, true, false);
					}
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			break;
		}
		case 607:
		{
			final String tmpMessage = arguments.getString("message");
			
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.history_dialog_tip).create();
			rd.setMessage(tmpMessage);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			break;
		}			

		case 502:{
			rd = new ReaderAlertDialog.Builder(this)
			.setMessage(StringRes2.dialog_readfailed_title).create();
			rd.setMessage(getString(StringRes2.dialog_epubfile_error_msg));
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.dialog_change_ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
            break;
        }
		case 501:{
			final String tmpMessage = arguments.getString("message");
			rd = new ReaderAlertDialog.Builder(this)
			.setMessage(StringRes2.dialog_readfailed_title).create();
			rd.setMessage(tmpMessage);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.dialog_change_ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finishIfNoBook();
				}
			});
            break;
        }
		case 612: {
			final int chapterid = arguments.getInt("changeChapterid");
            rd = new ReaderAlertDialog.Builder(this)
                    .setMessage(StringRes2.dialog_shortcut_title)
                    .setTitle(StringRes2.chapter_has_changed).create();
            // The dialog cannot be dismissed by back or by touching outside, so the changed
            // chapter file is always deleted through the OK button.
            rd.setCanceledOnTouchOutside(false);
            rd.setCancelable(false);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
                    deleteChapterFile(chapterid, true);
				}
			});
            break;
        }
		case 610:
			rd = new ReaderAlertDialog.Builder(this).create();
			showRentDialog(rd, this);
			break;
		case 803: {
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_shortcut_title)
					.setTitle(StringRes2.chapter_cache_out_date).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringRes2.chapter_update),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Updating reopens the provider's current mark; with no online
							// provider the button only dismisses the dialog.
							if (onlineReader != null) {
								openMarkOnUiThread(onlineReader.getMark());
							} else {
								dialog.dismiss();
							}
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes2.dont_update_chapter),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		}
		case 901: {
			String hint = arguments.getString("message");
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_shortcut_title)
					.setTitle(hint)
					.setPositiveButton(StringRes2.alert_dialog_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
											int arg1) {

                        }
                    }).create();
			break;
		}
		case 613: {
			String pluginTitle = arguments.getString("message");
			View pluginView = LayoutInflater.from(this).inflate(LayoutRes2.layout_plugin_upgrade_dialog_content, null);
			pluginView.setPadding(CommonUtility.dip2px(16), 0, CommonUtility.dip2px(16), 0);
			TextView mPromptView = (TextView) pluginView.findViewById(IdRes2.tv_plugin_prompt);
			mPromptView.setText(pluginTitle);
			TextView mPluginSizeView = (TextView) pluginView.findViewById(IdRes2.tv_plugin_size);
			mPluginSizeView.setText(arguments.getString("plugin_size"));
			rd = new ReaderAlertDialog.Builder(this)
                    .setMessage(StringRes2.hint)
                    .setView(pluginView)
                    .setPositiveButton(StringRes2.plugin_upgrade, new DialogInterface.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// With no network the upgrade does not start, and the dialog stays as
							// handled by its builder.
							if(!NetworkUtil.isNetworkAvailable()) {
								ToastMaker.makeText(ReaderPageActivity.this, CommonUtility.getStringById(StringRes2.online_fail_net_error), Toast.LENGTH_SHORT).show();
								return;
							}

                            Log.i("PluginUpgradeManager", "onClick upgrade");
                            PluginInfo info = PluginRepository.getInstance().getPluginById("29");
                            
                            // A new manager is created on every press, replacing any earlier one
                            // kept in voicePluginUpgradeManager.
                            voicePluginUpgradeManager = new PluginUpgradeManager(ReaderPageActivity.this, info);
                            voicePluginUpgradeManager.downloadPlugin(PluginUpgradeUtils.getUpgradeBean("29"));
							
						}
					}).setNegativeButton(StringRes2.cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
                            int upgradeType = arguments.getInt("upgrade_type");
                            Log.i("PluginUpgradeManager", "onClick cancel upgradeType = "+upgradeType);
                            // Only upgrade_type 2 records the cancel as ignored; other types allow
                            // the prompt to appear again.
                            if(upgradeType == 2){
                            PluginConfig.setUpgradeRemind("29", true);
                            }
							dialog.dismiss();
						}
					}).create();
			break;
		}
		}
		// Every case that builds a dialog assigns rd, and the same translucent background is
		// applied to each before it is returned.
		Dialog dlg = rd.getDialog();
		int bgColor = getResources().getColor(ColorRes2.translucent);
		ActivityUtils.setDialogBackgroundColor(dlg, bgColor);
		return rd.getDialog();
	}

    int state;
    /**
     * 显示同步对话框
     *
     * @param list  传入的参数
     */
    private void showSyncDialog(final int level, Bundle args) {
        ReaderDialog mSdAlert;
        mSdAlert = new ReaderAlertDialog.Builder(ReaderPageActivity.this).setMessage("同步").create();
        // The key fields name the bundle entries; the book id is read as a long, chapter and
        // offset as ints.
        final long bookId = args.getLong(bookIdKey);
        final int chapterId = args.getInt(chapterIdKey);
        final int offset = args.getInt(offsetKey);
        mSdAlert.setMessage(args.getString("message"));
        mSdAlert.setTitle(CommonUtility.getStringById(R.string.progress_jump));
        mSdAlert.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.alert_dialog_cloud_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only bookType 1 (online) and 0 (local) are handled; any other value makes the
                // positive button do nothing.
                if (ReaderPageActivity.this.bookType == 1) {
                    Mark mark = null;
                    if (onlineReader == null) {
                        // Without a live provider the mark comes from the database by book id; it
                        // can be null, in which case no jump happens.
                        mark = MarkDbHandler.getInstance().getMark(String.valueOf(bookId), true);
                    } else {
                        // Works on a clone so the reposition below does not alter the live
                        // provider's own mark.
                        mark = onlineReader.getMark().clone();
                    }
                    if (mark != null) {
                        mark.setCurChapterId(chapterId);
                        mark.setStartPoint(offset);
                        // Cleared so the jump keeps the synced chapter and offset as set here.
                        mark.setNeedResetPoint(false);
                        jumpToMark(mark);
                    }
                    Log.d("TPush", "TYPE_ONLINE" + "  chapter id = " + chapterId + " /  offset = " + offset);
                } else if (ReaderPageActivity.this.bookType == 0) {
                    // Local books jump by an absolute position, so the chapter id and in-chapter
                    // offset are turned into one long offset.
                    long offsets = getChapterOffset(chapterId, offset);
                    Log.d("TPush", "TYPE_LOCAL" + "  chapter id = " + chapterId + " /  offset = " + offset);
                    ChapterMarkInfo cmi = new ChapterMarkInfo();
                    cmi.setPoint(offsets);
                    ReaderPageActivity.this.jumpToPosition(cmi, false, true, false);
                }
            }
        });
        mSdAlert.setButton(DialogInterface.BUTTON_NEGATIVE, this.getResources().getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        mSdAlert.show();
    }
    private void openMarkById(long markId){
        Mark mark = MarkDbHandler.getInstance().getMark(markId+"");
        if( mark != null){
            String bookPath = mark.getBookPath();
            File file = new File(bookPath);
            // Opens only when the mark's file still exists and its type is 3; otherwise nothing
            // happens.
            if (file.exists() && 3 == mark.getType()) {
                // The mark is saved again before the intent carries it to the reader.
                MarkDbHandler.getInstance().saveMark(mark);
                Intent intent = new Intent();
                intent.putExtra("com.qq.reader.mark",mark);
                AppModuleRouter.startIntent(ReaderPageActivity.this,intent);
            }
        }
    }
    @Override
    protected void onFragmentDialgoCancel(DialogInterface dialog) {
        // Cancelling the fragment dialog closes the activity when no book is open.
        finishIfNoBook();
    }

    private int viewMode;
    private ReaderPopupDialog popupDialog;
    private NightModeView nightModeView;
    private ReadPageTopDialog topbarDialog;
    private boolean chapterInfoLoaded;
    private LocalChapterHandler localChapterHandler;
    private boolean buyingChapter;
    private ReadEndComponent localEndPager;
    private IBook.BookVoteInfo bookVoteInfo;
    private BookChapterProvider chapterResult;
    private ReaderPanelDialog panelDialog;
    BaseReadDialog voteDialog;
    private final int defaultPadding = 0;
    private final int defaultMargin = 0;
    boolean pendingRefresh;
    private boolean started;
    private boolean contentLoaded;
    private boolean onlineContentShown;
    private int eduBuyCount;
    private NewUserRewardDialog newUserRewardPanel;
    private boolean bookMatched;
    private String bookMatchJson;
    private int cloudChapterId;
    private int localChapterCount;
    private boolean resumeHandled;
    private long lastReadTime;
    private boolean chapterChangeDialogShown;
    private boolean audioDialogDisabled;
    private boolean tipsShown;
    private TaskCallback downloadCallback;
    private boolean readOnlineFailed;

    @Override
    protected boolean handleMessageImp(Message message) {
        // 1232 replaces the message that is handed on to the base class
        Message handledMessage = message;
        switch (message.what) {
            case 1110: {
                if (!isOnlinePageReady()) {
                    return true;
                }
                Mark mark = (Mark) message.obj;
                PageIndex index = pageSwitcher.getBookCore().getPageView().getState().getPageIndex();
                updatePageState(999, 0, "", 0, "", "", index, "", null);
                boolean success;
                try {
                    // Only online books (bookType 1) are read here. Local books count as success
                    // and go straight to the mark-update branch.
                    if (bookType == 1) {
                        success = loadOnlineChapter(mark);
                        if (success) {
                            pageFooter.setmFootInfo(getOnlineChapterName(mark.getCurChapterId()));
                            pageSwitcher.setText(fileParser, mark.isReadNext(), false);
                            onlineContentShown = true;
                            contentLoaded = true;
                            // Two-page mode needs both current halves redrawn. invalidate alone
                            // repaints only the top page.
                            if (pageSwitcher.getTopPage().isDualPage()) {
                                pageSwitcher.refreshPages(PageIndex.current_left, PageIndex.current_right);
                            }
                            pageSwitcher.getTopPage().invalidate();
                            PerformanceMonitor.Companion.getInstance().endRecord();
                            if (pageSwitcher.getTopPage().isTtsMode()) {
                                pageSwitcher.getBookCore().continueTts();
                            }
                        }
                    } else {
                        success = true;
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    Log.e("handleMessageImp", "readonline failed!", e);
                    success = false;
                }
                if (!success) {
                    readOnlineFailed = true;
                    updatePageState(1001, mark.getCurChapterId(), "", -1,
                            getResources().getString(R.string.paypage_reget),
                            CommonUtility.getStringById(R.string.get_chapters_fail),
                            index, "", null);
                } else {
                    onlineReader.getMark().setCurChapterId(mark.getCurChapterId());
                    onlineReader.getMark().setChapterName(mark.getChapterName());
                    // The online mark becomes the last read mark only when the controller has none
                    // yet. An existing last mark is not overwritten here.
                    if (pageSwitcher.getBookCore().getPageView().getLastMark() == null) {
                        updateLastReadMark(onlineReader.getMark());
                    }
                }
                return true;
            }
            case 1111: {
                if (!isOnlinePageReady()) {
                    return true;
                }
                dismissLoadingDialog();
                ReadOnline.ReadOnlineResult readResult = (ReadOnline.ReadOnlineResult) message.obj;
                int fetchChapterId = onlineReader.getMark().getFetchChapterId();
                PageIndex index = pageSwitcher.getBookCore().getPageView().getState().getPageIndex();
                ReadPageController readPageController = pageSwitcher.getBookCore().getPageView();
                int payStatus = readPageController.getPayStatus();
                ReadOnline.ReadOnlineResult pageResult = readPageController.getState().getReadOnlineResult();
                // A pay page whose earlier buy failed while status was 1003 keeps its own result
                // with the error text cleared. The retry page then shows only the new error
                // message. Every other case passes no result.
                if ((pageResult != null ? pageResult.isBuyFailed() : false) && payStatus == 1003) {
                    pageResult.setErrorMsg("");
                    updatePageState(1001, fetchChapterId, "", -1, getString(R.string.paypage_reget),
                            readResult.getErrorMsg(), index, "", pageResult);
                } else {
                    updatePageState(1001, fetchChapterId, "", -1, getString(R.string.paypage_reget),
                            readResult.getErrorMsg(), index, "", null);
                }
                // Code -1 from the read means an authorization problem. A stale login is cleared
                // and the login page (1005) is shown at PageIndex.next. A valid login only stops
                // TTS.
                if (readResult != null && readResult.getCode() == -1) {
                    if (LoginManager.Companion.isLogin()) {
                        new Bundle().putString("message", readResult.getErrorMsg());
                        if (!LoginManager.checkLogin(this, Boolean.valueOf(true))) {
                            LoginManager.logout();
                            updatePageState(1005, fetchChapterId, "", -1,
                                    getString(R.string.paypage_needlogin), readResult.getErrorMsg(),
                                    PageIndex.next, "", readResult);
                        } else if (pageSwitcher.getTopPage().isTtsMode()) {
                            pageSwitcher.getBookCore().stopTts(3);
                        }
                    } else {
                        updatePageState(1005, fetchChapterId, "", -1,
                                getResources().getString(R.string.paypage_needlogin),
                                getString(R.string.paypage_tip_needlogin), PageIndex.next, "",
                                readResult);
                    }
                } else if (pageSwitcher.getTopPage().isTtsMode()) {
                    pageSwitcher.getBookCore().stopTts(3);
                }
                return true;
            }
            case 1112: {
                if (!isOnlinePageReady()) {
                    return true;
                }
                dismissLoadingDialog();
                ReadOnline.ReadOnlineResult readResult = (ReadOnline.ReadOnlineResult) message.obj;
                int fetchChapterId = onlineReader.getMark().getFetchChapterId();
                String chapterName = readResult.getChapterName();
                onlineReader.getMark().setChapterName(chapterName);
                PageIndex index = pageSwitcher.getBookCore().getPageView().getState().getPageIndex();
                if (LoginManager.Companion.isLogin()) {
                    new Bundle().putString("message", readResult.getErrorMsg());
                    // arg1 -5 selects the open-VIP page instead of any purchase page.
                    if (message.arg1 == -5) {
                        updatePageState(1006, fetchChapterId, "", -1, getString(R.string.paypage_openvip),
                                readResult.getErrorMsg(), index, chapterName, readResult);
                        pageSwitcher.getTopPage().refreshPayPage();
                        break;
                    }
                    String priceText = readResult.getPriceText();
                    boolean balanceEnough = readResult.isBalanceEnough();
                    // A positive ticket balance is enough to pay even when the account balance is
                    // not. Example: ticketBalance 5 with balanceEnough false still gives canPay
                    // true and the purchase page 1003.
                    boolean canPay = readResult.ticketBalance > 0L ? true : balanceEnough;
                    chapterBuyType = readResult.getChapterBuyType();
                    if (!canPay) {
                        updatePageState(1009, fetchChapterId, priceText, message.arg2,
                                getString(R.string.paypage_charge),
                                getString(R.string.paypage_tip_needpurchase), index, chapterName, readResult);
                        pageSwitcher.getTopPage().refreshPayPage();
                        break;
                    }
                    boolean chapterPay = readResult != null && readResult.isChapterPay();
                    updatePageState(1003, fetchChapterId, priceText, message.arg2,
                            chapterPay ? getString(R.string.paypage_pay_chapter)
                            : getString(R.string.paypage_pay_all),
                            getString(R.string.paypage_tip_needpurchase), index, chapterName, readResult);
                    pageSwitcher.getTopPage().refreshPayPage();
                    break;
                }
                // Not logged in: every arg1 value leads to the login page, with no result
                // attached.
                updatePageState(1005, fetchChapterId, "", -1, getString(R.string.paypage_needlogin),
                        getResources().getString(R.string.paypage_tip_needlogin), index, chapterName,
                        null);
                pageSwitcher.getTopPage().refreshPayPage();
                break;
            }
            case 1114:
                if (message.arg1 == 0 || message.arg1 == 1) {
                    updateAdvMode(message.arg1);
                }
                if (pageBottomAdv != null) {
                    pageBottomAdv.notifyAdRefresh();
                }
                refreshAdViews();
                break;
            case 1115:
                applyReadConfig();
                applyThemeChange();
                break;
            case 1116:
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                }
                if (pageSwitcher.getTopPage().isDualPage()) {
                    pageSwitcher.refreshPages(PageIndex.current_left, PageIndex.current_right);
                }
                pageSwitcher.rebuildPages();
                pageSwitcher.refreshStatusBar();
                pageSwitcher.getTopPage().invalidate();
                break;
            case 1117: {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                }
                contentLoaded = false;
                Bundle bundle = new Bundle();
                errorCode = 1010;
                bundle.putInt("read_error_type", errorCode);
                Log.e("ReaderPage", "DIALOG_READ_FAILED111111");
                showFragmentDialog(500, bundle);
                break;
            }
            case 1119:
                pageSwitcher.getTopPage().invalidate();
                break;
            case 1120:
                showFragmentDialog(601);
                return true;
            case 1121:
                showFragmentDialog(600);
                return true;
            case 1122:
                showFragmentDialog(603);
                return true;
            case 1123:
                showFragmentDialog(602);
                return true;
            case 1124:
                showFragmentDialog(604);
                return true;
            case 1127:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                updatePageState(999, 0, "", 0, "", "", PageIndex.current, "", null);
                if (pageSwitcher.getTopPage().isDualPage()) {
                    pageSwitcher.refreshPages(PageIndex.current_left, PageIndex.current_right);
                }
                if (currentMark != null) {
                    updateLastReadMark(currentMark);
                }
                // This runs only for books with a net id that were opened with the web-chapter
                // extra. .teb files jump straight to the chapter, and other formats open the
                // directory.
                if (book.getBookNetId() > 0L && getIntent().getBooleanExtra("com.qq.reader.OnlineTag.web.chapter", false)) {
                    if (currentMark.getBookPath().endsWith(".teb")) {
                        int targetIndex;
                        // The mark's chapter id is treated as 1-based and floored at index 0.
                        // Example: chapter id 5 gives targetIndex 4, and chapter ids 1 or 0 give
                        // 0.
                        if (currentMark.getCurChapterId() - 1 > 0) {
                            targetIndex = currentMark.getCurChapterId() - 1;
                        } else {
                            targetIndex = 0;
                        }
                        Mark[] marks;
                        if (book != null) {
                            marks = MarkDbHandler.getInstance().getChapterMarks(book.getBookPath());
                            ChapterListCache.getInstance().setChapters(marks);
                        } else {
                            marks = null;
                        }
                        // Trial books stop with a toast on a chapter that is not free. An index
                        // outside the loaded marks shows the directory-failure toast instead of
                        // jumping.
                        if (marks != null && marks.length > targetIndex && targetIndex >= 0) {
                            if (BookMarkHelper.isTrialBook(currentMark.getBookPath()) && !marks[targetIndex].isFree()) {
                                ToastMaker.makeText(this,
                                        CommonUtility.getStringById(R.string.trial_version_pay_for_downloadall),
                                        0).show();
                            } else {
                                ChapterMarkInfo position = new ChapterMarkInfo();
                                position.setPoint(marks[targetIndex].getStartPoint());
                                jumpToPosition(position, false, false, true);
                            }
                        } else {
                            ToastMaker.makeText(this,
                                    CommonUtility.getStringById(R.string.resolve_directory_faild),
                                    0).show();
                        }
                    } else {
                        openDirectory(11);
                    }
                }
                pageSwitcher.rebuildPages();
                pageSwitcher.refreshStatusBar();
                pageSwitcher.getTopPage().invalidate();
                if (bookType == 1) {
                    PerformanceMonitor.Companion.getInstance().endRecord();
                } else if (bookType == 0) {
                    PerformanceMonitor.Companion.getInstance().endRecord();
                }
                // Only online books that are not .teb load the online end page. The plugin-expiry
                // check (1228) is scheduled 800 ms later.
                if (book.getBookNetId() > 0L && !book.getBookPath().endsWith(".teb")) {
                    loadOnlineEndPage();
                    mHandler.sendEmptyMessageDelayed(1228, 800L);
                    endPager.setBook(book);
                }
                Log.i("mTopbarDlg", "\u5237\u65b0\u9876\u90e8\u5f39\u7a97");
                if (topBar != null) {
                    Log.i("mTopbarDlg", "\u5237\u65b0\u9876\u90e8\u5f39\u7a971");
                    topBar.applyMode(bookType, pageSwitcher.getBookCore().isReady(), currentMark);
                }
                break;
            case 1128:
                showFragmentDialog(502, null);
                break;
            case 1200: {
                pageSwitcher.getBookCore().locateMark();
                pageSwitcher.rebuildPages();
                pageSwitcher.refreshStatusBar();
                pageSwitcher.getTopPage().invalidate();
                break;
            }
            case 1201: {
                Bundle bundle = new Bundle();
                bundle.putInt("fromActivity", 10);
                bundle.putString("plugin_type", "2");
                try {
                    fontPluginLaunching = true;
                    ARouter.getInstance().build("/plugin/fonts").with(bundle)
                            .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                            .navigation(this, 10);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            case 1203: {
                cancelMusicFeedLoading();
                if (!isActive()) {
                    return true;
                }
                ObtainDownloadUrlResult urlResult = (ObtainDownloadUrlResult) message.obj;
                if (onlineReader != null) {//网络读书，下整本
                    Mark mark = onlineReader.getMark();
                    mark.setDownloadUrl(urlResult.getDownloadUrl());
                    // The download is started only when the URL result belongs to the book being
                    // read. The ids are compared as strings.
                    if (("" + mark.getBookId()).equals(urlResult.getBookId())) {
                        try {
                            DownloadBookTask downloadTask = mark.getDownloadTask();
                            downloadTask.setNetChannel(ChannelConfig.getChannelInfo("" + mark.getBookId()));
                            AppModuleRouter.downloadBook(downloadTask, ReaderPageActivity.this, true);
                        } catch (Exception e) {
                            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                            Log.e("ONLINE", "downLoadWholeBook NumberFormatException : " + e.toString());
                        }
                    }
                    break;
                }
                // Local books without an online reader download with the current mark.
                if (bookType == 0) {
                    currentMark.setDownloadUrl(urlResult.getDownloadUrl());
                    handleBookDownload(currentMark);
                }
                break;
            }
            case 1204:
                cancelMusicFeedLoading();
                if (!isActive()) {
                    return true;
                }
                ToastMaker.makeText(this, getString(R.string.download_faile), Toast.LENGTH_SHORT).show();
                break;
            case 1205: {
                // the answer came: startBookDownload's loading dialog goes, the buy dialog comes
                cancelMusicFeedLoading();
                if (!isActive()) {
                    return true;
                }
                String bookName;
                String bookId;
                int chapterPrice;
                int chapterDiscount;
                String chapterDiscountText;
                int discountType;
                String typeDiscountText;
                if (bookType == 1) {
                    Mark mark = onlineReader.getMark();
                    bookName = mark.getBookName();
                    bookId = "" + mark.getBookId();
                    chapterPrice = chapterLoader.getChapterProvider().getPrice();
                    chapterDiscount = chapterLoader.getChapterProvider().getDiscountPercent();
                    chapterDiscountText = chapterLoader.getChapterProvider().getDiscountMsg();
                    discountType = chapterLoader.getChapterProvider().getDiscountType();
                    typeDiscountText = chapterLoader.getChapterProvider().getDiscountTypeText();
                } else {
                    // A local book without a current mark cannot be priced, so no buy dialog
                    // opens.
                    if (currentMark == null) {
                        return true;
                    }
                    bookId = "" + currentMark.getBookId();
                    bookName = currentMark.getBookShortName();
                    chapterPrice = this.bookChapterLoader.getChapterProvider().getPrice();
                    chapterDiscount = this.bookChapterLoader.getChapterProvider().getDiscountPercent();
                    chapterDiscountText = this.bookChapterLoader.getChapterProvider().getDiscountMsg();
                    discountType = this.bookChapterLoader.getChapterProvider().getDiscountType();
                    typeDiscountText = this.bookChapterLoader.getChapterProvider().getDiscountTypeText();
                }
                buyBookDialog = new BuyBookDialog(this, mHandler, bookId, bookName, chapterPrice, chapterDiscount,
                        chapterDiscountText, discountType, typeDiscountText, null, 0);
                buyBookDialog.setPayFrom(1);
                buyBookDialog.setBuyType(5);
                buyBookDialog.setBuyListener(buyCallback);
                buyBookDialog.show2();
                break;
            }
            case 1206:
                EpubUtils.applySetting(message.arg1);
                break;
            case 1207: {
                if (!isOnlinePageReady()) {
                    return true;
                }
                dismissLoadingDialog();
                //自动购买成功后页面刷新
                int resultCode = message.arg1;
                if (resultCode == -3) {
                    onlineReader.getMark().setFinished(1);
                    pageSwitcher.setBookFinished(true);
                    updateFinishState(true);
                } else if (resultCode == -11) {
                    updateFinishState(false);
                    if (mHandler != null && !mHandler.hasMessages(1248)) {
                        mHandler.sendEmptyMessage(1248);
                    }
                }
                refreshAfterAutoBuy(resultCode != -3, true);
                break;
            }
            case 1210:
                pageSwitcher.rebuildPages();
                pageSwitcher.getTopPage().invalidate();
                break;
            case 1212: {
                ReadPageController.ReadPageState payPage = (ReadPageController.ReadPageState) message.obj;
                if (payPage != null && onlineReader != null) {
                    ReadOnline.ReadOnlineResult result = payPage.getReadOnlineResult();
                    boolean chapterPay = result != null ? result.isChapterPay() : false;
                    Mark mark = onlineReader.getMark();
                    // The end time -1 together with free status 1 moves to -2 in memory and in the
                    // database. On later clicks the end time is no longer -1, so this write
                    // happens at most once per mark.
                    if (mark != null && mark.getVipFreeEndTime() == -1L && result != null
                            && result.getVipFreeStatus() == 1) {
                        mark.setVipFreeEndTime(-2L);
                        ReaderTaskManager.getInstance().addTask(new ReaderDBTask() {
                            @Override
                            public void run() {
                                super.run();
                                MarkDbHandler.getInstance()
                                        .updateVipFreeEndTime(Long.valueOf(mark.getBookId()).longValue(), -2L);
                            }
                        });
                    }
                    ReadPageController.ReadPageState currentPage = pageSwitcher.getBookCore().getPageView().getState();
                    int chapterId = currentPage.getChapterId();
                    if (message.arg1 == 100) {
                        Mark onlineMark = onlineReader.getMark();
                        onlineMark.setFetchChapterId(chapterId);
                        buyingChapter = true;
                        loadOnlineChapter(onlineMark, chapterId);
                    } else if (message.arg1 == 101) {
                        Mark onlineMark = onlineReader.getMark();
                        onlineMark.setFetchChapterId(chapterId);
                        buyingChapter = false;
                        currentPage.setButtonText(getString(R.string.paypage_loading));
                        loadOnlineChapter(onlineMark, chapterId);
                    } else if (!chapterPay && onlineReader.getMark().getCouponId() <= 0L) {
                        BuyTask buyTask = new BuyTask(getApplicationContext(), onlineReader.getMark().getId());
                        buyTask.setFrom(1);
                        buyTask.setBuyCallback(buyCallback);
                        buyTask.start();
                        String buyingText = getString(R.string.paypage_buying);
                        currentPage.setState(1);
                        updatePageState(1000, chapterId, "", 0, buyingText, "", PageIndex.current, "", result);
                        currentPage.setButtonText(buyingText);
                    } else {
                        Mark onlineMark = onlineReader.getMark();
                        // The ts-help-pay flag and buyingChapter are on only around the
                        // loadOnlineChapter call below. Both are cleared again before this handler
                        // returns.
                        onlineMark.setTsHelpPay(true);
                        onlineMark.setFetchChapterId(chapterId);
                        buyingChapter = true;
                        loadOnlineChapter(onlineMark, chapterId);
                        currentPage.setButtonText(getString(R.string.paypage_buying));
                        onlineReader.getMark().setTsHelpPay(false);
                        buyingChapter = false;
                        MarkDbHandler.getInstance().saveMark(currentMark);
                    }
                    // Every branch ends with this local broadcast, so chapter-list views refresh
                    // after any pay-page action.
                    Intent intent = new Intent("com.qq.reader.chapter.refresh");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                break;
            }
            case 1214:
                onChapterChanged((Mark) message.obj);
                pageSwitcher.refreshStatusBar();
                break;
            case 1215:
                loadVoteInfo();
                break;
            case 1216: {
                pageSwitcher.getBookCore().reloadStyle();
                pageSwitcher.rebuildPages();
                pageSwitcher.refreshStatusBar();
                pageSwitcher.getTopPage().invalidate();
                break;
            }
            case 1218: {
                BuyResult buyResult = (BuyResult) message.obj;
                if (buyResult.getOneKeyBuyFlag() == 1) {
                    ToastMaker.makeText(this, getString(R.string.alert_one_key_buy_success), Toast.LENGTH_SHORT).show();
                }
                // A purchase result is applied only if it came from the pay page (source 1) or a
                // buy page is active. Otherwise returning true also hides it from the base class.
                if (buyResult.getSource() == 1 || isBuyPageActive()) {
                    onBuyResult(buyResult);
                    // After a purchase an online book reloads the fetch chapter unless the pay
                    // page already shows status 999.
                    if (bookType == 1 && pageSwitcher.getBookCore().getPageView().getStatus() != 999) {
                        loadOnlineChapter(onlineReader.getMark(), onlineReader.getMark().getFetchChapterId());
                    }
                    break;
                }
                return true;
            }
            case 1219: {
                BuyResult buyResult = (BuyResult) message.obj;
                if (buyResult.getSource() == 1) {
                    isBuyPageActive();
                    int fetchChapterId = onlineReader.getMark().getFetchChapterId();
                    PageIndex index = pageSwitcher.getBookCore().getPageView().getState().getPageIndex();
                    ReadOnline.ReadOnlineResult result = pageSwitcher.getBookCore().getPageView()
                            .getState().getReadOnlineResult();
                    // The education failure count is reported once in dialog 901 and then reset to
                    // zero.
                    if (eduBuyCount > 0 && AppConfig.instance.eduPayEnabled) {
                        Bundle bundle = new Bundle();
                        bundle.putString("message",
                                String.format(getString(R.string.pay_edu_dialog_buy_failed),
                                Integer.valueOf(eduBuyCount)));
                        showFragmentDialog(901, bundle);
                        eduBuyCount = 0;
                    }
                    // Code -6 on the pay page leads to the recharge page. Other failures show the
                    // repay page with the result's old error text cleared.
                    if (buyResult.getCode() == -6) {
                        updatePageState(1009, fetchChapterId, "", 0, getString(R.string.paypage_charge),
                                getString(R.string.paypage_tip_needpurchase), index, "",
                                result);
                        break;
                    }
                    if (result != null) {
                        result.setErrorMsg("");
                    }
                    updatePageState(1001, fetchChapterId, "", -1, getString(R.string.paypage_repay),
                            CommonUtility.getStringById(R.string.buy_error),
                            index, "", result);
                    break;
                }
                if (!isBuyPageActive()) {
                    return true;
                }
                int code = buyResult.getCode();
                Bundle bundle = new Bundle();
                bundle.putString("message", buyResult.getMessage());
                // Code -2 shows a message only when the login has also become invalid. A
                // still-valid login drops the failure silently.
                if (code == -2) {
                    if (!LoginManager.checkLogin(this, Boolean.valueOf(true))) {
                        LoginManager.logout();
                        bundle.putString("message",
                                getString(R.string.payment_problem_try_again));
                        showFragmentDialog(607, bundle);
                    }
                    break;
                }
                // Code -6 outside the pay page reopens the last buy dialog, if one was made.
                if (code == -6) {
                    if (buyBookDialog != null) {
                        buyBookDialog.show2();
                    }
                    break;
                }
                showFragmentDialog(607, bundle);
                break;
            }
            case 1221: {
                // The read guide needs an online book past chapter 9, a network, day mode, no
                // image view and no showing popup. It is shown once, because the flag is saved.
                if (popupManager != null && popupManager.isShown() || isFinishing() || bookType != 1
                        || onlineReader.getMark().getCurChapterId() < 10
                        || !NetworkUtil.isNetworkAvailable() || ReaderSettings.isReadGuideShown(this)
                        || ReadEngineConfig.isNightMode || imageView != null) {
                    break;
                }
                hideMenus();
                dismissMenus();
                showHelpScrollIfNeeded();
                ReaderSettings.setReadGuideShown(this);
                break;
            }
            case 1222: {
                if (popupManager != null && popupManager.isShown()) {
                    break;
                }
                boolean canShow = false;
                // On ink screens the audio guide can appear only on the third read-page launch.
                // Elsewhere it needs day mode.
                if (InkScreenManager.getInstance().isSupported()) {
                    if (InkScreenConfig.getReadPageLaunchCount() == 3) {
                        canShow = true;
                    }
                } else {
                    canShow = !ReadEngineConfig.isNightMode;
                }
                if (!isFinishing() && bookType == 1 && onlineReader.getMark().getCurChapterId() <= 5
                        && !ReaderSettings.isAudioGuideShown(this) && canShow && imageView == null) {
                    hideMenus();
                    dismissMenus();
                    // The menus close even when the audio dialog is disabled, but the guide is
                    // then not marked as shown.
                    if (!audioDialogDisabled) {
                        showAudioOrReadDialog();
                        ReaderSettings.setAudioGuideShown(this);
                    }
                }
                break;
            }
            case 1224: {
                hideLoadingView();
                contentLoaded = true;
                loadBookFromIntent(true);
                break;
            }
            case 1225: {
                hideLoadingView();
                errorCode = -1;
                Bundle bundle = new Bundle();
                bundle.putInt("read_error_type", errorCode);
                showFragmentDialog(500, bundle);
                break;
            }
            case 1228: {
                PluginExpireChecker expireChecker = new PluginExpireChecker(getApplicationContext(), mHandler);
                if (expireChecker.isExpiring()) {
                    if (!ReaderSettings.isAutoRenew(getApplicationContext())) {
                        if (!ShownBidStore.hasShownBid(String.valueOf(getCurrentBookId()))) {
                            ShownBidStore.saveShownBid(String.valueOf(getCurrentBookId()));
                            showFragmentDialog(307);
                        }
                        break;
                    }
                    if (LoginManager.Companion.isLogin()) {
                        expireChecker.renew();
                    }
                }
                break;
            }
            case 1231: {
                if (bookVoteInfo == null) {
                    loadRewardSupport();
                }
                // arg2 0 opens the vote dialog at its default entry.
                boolean defaultEntry = message.arg2 == 0;
                if (voteDialog != null && voteDialog.isShowing()) {
                    voteDialog.cancel();
                }
                // arg1 1 is reward, 2 is recommend, and any other value is month ticket. When
                // bookVoteInfo is still null after loading, the dialog opens without the support
                // check.
                if (message.arg1 == 1) {
                    if (bookVoteInfo != null && !bookVoteInfo.supportReward()) {
                        showToast(getString(R.string.not_support_reward));
                        break;
                    }
                    voteDialog = ReadEngineViewUtils.createAndShowDialog(message.arg1, this, book.getBookNetId(), book.getCurIndex(),
                            book.getAuthorIcon(), defaultEntry);
                    break;
                }
                if (message.arg1 == 2) {
                    if (bookVoteInfo != null && !bookVoteInfo.supportRecommend()) {
                        showToast(getString(R.string.not_support_recommend));
                        break;
                    }
                    voteDialog = ReadEngineViewUtils.createAndShowDialog(message.arg1, this, book.getBookNetId(), book.getCurIndex(),
                            book.getAuthorIcon(), defaultEntry);
                    break;
                }
                if (bookVoteInfo != null && !bookVoteInfo.supportMonthTicket()) {
                    showToast(getString(R.string.not_support_month));
                    break;
                }
                voteDialog = ReadEngineViewUtils.createAndShowDialog(message.arg1, this, book.getBookNetId(), book.getCurIndex(),
                        book.getAuthorIcon(), defaultEntry);
                break;
            }
            case 1232:
                // A fresh message with what = 102 goes to the page switcher and then to the base
                // class. The incoming 1232 message itself goes to neither.
                handledMessage = Message.obtain();
                handledMessage.what = 102;
                pageSwitcher.handlePageMessage(handledMessage);
                break;
            case 1233:
                setFullScreenIfNeeded(true);
                break;
            case 1235: {
                hideLoadingView();
                finish();
                break;
            }
            case 1236: {
                int lineState = message.arg1;
                if (bookType == 1 && pageHeader != null) {
                    if (lineState == 2) {
                        pageHeader.setVisibility(View.GONE);
                        break;
                    }
                    pageHeader.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1237:
                if (!ReaderSettings.isBottomBarGuideShown(getApplicationContext())) {
                    hideMenus();
                    dismissMenus();
                    showBottomBarGuide();
                    ReaderSettings.setBottomBarGuideShown(getApplicationContext(), true);
                }
                break;
            case 1240:
                reportEvent("event_XB053");
                showDownloadPanel();
                break;
            case 1243: {
                showCommentPanel();
                return true;
            }
            case 1244:
                if (pageSwitcher.isAutoReading()) {
                    createAutoReadFinishDialog().show();
                    pageSwitcher.setAutoReading(false);
                    pageSwitcher.stopAutoReading(false);
                }
                return true;
            case 1245:
                // Flag 128 is WindowManager's keep-screen-on flag. Clearing it lets the screen
                // time out again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 1246: {
                // The shared exchange state may not exist yet, so each write is guarded. Leaving
                // exchanging false lets a new exchange start.
                if (ReadTimeExchangeState.sInstance != null) {
                    ReadTimeExchangeState.sInstance.needRefresh = true;
                    ReadTimeExchangeState.sInstance.exchanging = false;
                }
                // Pay status 999 means no pay page is showing, so nothing is reloaded.
                if (bookType == 1 && pageSwitcher.getBookCore().getPageView().getStatus() != 999) {
                    loadOnlineChapter(onlineReader.getMark(), onlineReader.getMark().getFetchChapterId());
                }
                return true;
            }
            case 1247: {
                String toastText = message.obj == null
                        ? getResources().getString(R.string.readtime_exchange_error)
                        : (String) message.obj;
                switch (message.arg2) {
                    case 1:
                        if (message.arg1 != -1000 && message.arg1 != -1001) {
                            break;
                        }
                        if (ReadTimeExchangeState.sInstance != null) {
                            ReadTimeExchangeState.sInstance.needRefresh = true;
                        }
                        if (message.arg1 == -1000 && readTimeReporter != null) {
                            readTimeReporter.stop();
                            readTimeReporter.start(this);
                        }
                        break;
                    case 2:
                        if (message.arg1 != 1 && message.arg1 != 2 && message.arg1 != 3
                                || ReadTimeExchangeState.sInstance == null) {
                            break;
                        }
                        ReadTimeExchangeState.sInstance.needRefresh = true;
                        break;
                    default:
                        break;
                }
                Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
                if (ReadTimeExchangeState.sInstance != null) {
                    ReadTimeExchangeState.sInstance.exchanging = false;
                }
                pageSwitcher.refreshPage(PageIndex.current);
                pageSwitcher.getTopPage().invalidate();
                return true;
            }
            case 1248:
                if (chapterLoader != null) {
                    chapterLoader.verifyCache(mHandler);
                }
                return true;
            case 1250:
                Log.d("cacheChapterId", "" + message.arg1);
                if (onlineReader != null) {
                    Mark mark = onlineReader.getMark();
                    Log.d("currentChapter", "" + mark.getCurChapterId());
                    if (message.arg1 == mark.getCurChapterId()) {
                        showFragmentDialog(803);
                    }
                }
                return true;
            case 1259: {
                onPayStateChanged();
                return true;
            }
            case 2000: {
                if (bookType == 0 && BookMarkHelper.isTrialBook(currentMark.getBookPath())) {
                    return true;
                }
                CloudNoteItem progress = (CloudNoteItem) message.obj;
                Bundle bundle = new Bundle();
                bundle.putString("message",
                        new StringBuffer().append(getString(R.string.colud_info2))
                        .append(progress.getChapterId()).append(getString(R.string.colud_info3)).toString());
                bundle.putLong(bookIdKey, progress.getBookId());
                bundle.putInt(chapterIdKey, progress.getChapterId());
                bundle.putInt(offsetKey, progress.getStartPoint());
                showFragmentDialog(605, bundle);
                break;
            }
            case 2001: {
                Log.d("chapterId", "MESSAGE_CLOUD_PREPARE_CHAPTER_OK excute");
                if (syncMarksToDb(IBook.mRemarksList) != 0 || syncRemarksToDb() != 0) {
                    pageSwitcher.rebuildPages();
                    pageSwitcher.getTopPage().invalidate();
                }
                ChapterMarkInfo position = new ChapterMarkInfo();
                if (chapterMarks != null) {
                    localChapterCount = chapterMarks.length;
                }
                if (cloudChapterId != -1) {
                    if (bookType == 0) {
                        Log.d("chapterId", "MESSAGE_CLOUD_PREPARE_CHAPTER_OK excute mChapterId=" + cloudChapterId);
                        if (chapterMarks != null) {
                            // Local books cap the cloud chapter at the last mark index. Example:
                            // 40 marks and cloud chapter 55 give index 39.
                            cloudChapterId = cloudChapterId < chapterMarks.length ? cloudChapterId : chapterMarks.length - 1;
                            position.setPoint(chapterMarks[cloudChapterId].getStartPoint());
                            jumpToPosition(position, false, false, true);
                        }
                    } else {
                        if (onlineReader != null && onlineReader.getMark() != null) {
                            // Online books cap at the total chapter count itself, not count minus
                            // one. Without an online mark the cap is chapter 0.
                            cloudChapterId = cloudChapterId < onlineReader.getMark().getTotalChapterCount()
                                    ? cloudChapterId : onlineReader.getMark().getTotalChapterCount();
                        } else {
                            cloudChapterId = 0;
                        }
                        position.setChapterPoint(cloudChapterId, 0L);
                        jumpToPosition(position, false, true, false);
                    }
                    pageSwitcher.rebuildPages();
                    pageSwitcher.getTopPage().invalidate();
                }
                if (bookType == 0) {
                    PerformanceMonitor.Companion.getInstance().endRecord();
                }
                // A local book with bookId 0 is not yet linked to an online book. Its MD5 is
                // computed for matching, and cloud progress is synced only for books with an id.
                if (message.obj instanceof Mark && ((Mark) message.obj).getBookId() == 0L) {
                    LocalBookMatchHelper.attachParser(book, fileParser);
                    LocalBookMatchHelper.computeMd5(book, chapterMarks, mHandler);
                }
                if (LoginManager.Companion.isLogin()
                        && (!(message.obj instanceof Mark) || ((Mark) message.obj).getBookId() != 0L)) {
                    syncCloudProgress(message.obj);
                }
                break;
            }
            case 8001:
                if (message != null && message.obj != null && currentMark != null) {
                    // obj is a percentage Integer appended to the loading label. Example: 42 gives
                    // the label followed by "42%".
                    int percent = (Integer) message.obj;
                    if (pageSwitcher != null) {
                        ReadPageController readPageController = pageSwitcher.getBookCore().getPageView();
                        if (readPageController != null) {
                            readPageController.getState().setState(0);
                        }
                    }
                    updatePageState(1000, -1, "", 10000, getString(R.string.paypage_loading) + percent + "%",
                            "", PageIndex.current, currentMark.getBookShortName(), null);
                    pageSwitcher.getTopPage().refreshPayPage();
                }
                break;
            case 8003: {
                long netId = (Long) message.obj;
                currentMark = MarkDbHandler.getInstance().getMark("" + netId, true);
                if (currentMark != null && currentMark.getBookId() == netId && currentMark.isHardCoverBook()) {
                    if (message.arg1 != 1 && !currentMark.epubNeedDownload()) {
                        ReaderDialog dialog = new ReaderAlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
                                .setTitle(R.string.readerpage_download_complete_title)
                                .setMessage(R.string.readerpage_download_complete_msg)
                                .setPositiveButton(R.string.readerpage_download_complete_positive,
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ReaderPageActivity.this.finish();
                                ReaderPageActivity.this.openDownloadedBook(netId);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                ReaderPageActivity.this.finish();
                                ReaderPageActivity.this.openDownloadedBook(netId);
                            }
                        }).create();
                        DialogUtils.applyStyle(dialog.getDialog(), 0);
                        dialog.show();
                        break;
                    }
                    loadBookFromIntent(true);
                    if (pageSwitcher != null) {
                        ReadPageController readPageController = pageSwitcher.getBookCore().getPageView();
                        if (readPageController != null) {
                            readPageController.getState().setState(0);
                        }
                    }
                    updatePageState(1000, -1, "", 10000, getString(R.string.paypage_loading) + "100%", "",
                            PageIndex.current, currentMark.getBookShortName(), null);
                    menuDialog = null;
                    // an EPUB is read as text: loadBookFromIntent has laid the book out already, so
                    // 1127 (the book loaded) shows it in place of the 100% page; no book, no 1127
                    if (book != null) {
                        mHandler.sendEmptyMessage(1127);
                    }
                }
                break;
            }
            case 8018:
                updatePageState(1001, -1, "", 10000, getString(R.string.paypage_reget), "", PageIndex.current,
                        "", null);
                break;
            case 10010: {
                CloudNoteSyncResult syncResult = (CloudNoteSyncResult) message.obj;
                ReaderPageActivity activity = this;
                CloudNoteSyncHelper.mergeNotes(notes -> activity.applyCloudChapterInfo(notes), this, syncResult);
                break;
            }
            case 21000: {
                // a download that waited for the list (handleBookDownload's loading dialog) goes on,
                // with the mark action 10 handed it: the online reader's, or a file book's own
                if (cancelMusicFeedLoading()) {
                    handleBookDownload(onlineReader != null ? onlineReader.getMark() : currentMark);
                }
                if (onlineReader == null) {
                    return true;
                }
                if (message.arg1 != 3 && bookType == 1) {
                    ReaderTaskManager.getInstance().addTask(new ReaderDBTask() {
                        @Override
                        public void run() {
                            super.run();
                        }
                    });
                    if (chapterLoader != null && chapterLoader.getChapterProvider() != null) {
                        // the chapter list entries go to the book's chapter files (names, prices)
                        if (book != null && book.getMulitFile() != null) {
                            book.getMulitFile().setChapterInfos(chapterLoader.getChapterProvider().getChapterList());
                        }
                        String iconUrl = chapterLoader.getChapterProvider().getBookInfo().getAuthorIconUrl();
                        String authorId = chapterLoader.getChapterProvider().getBookInfo().getAuthorId();
                        if (book != null) {
                            book.setAuthorId(authorId);
                        }
                        if (!TextUtils.isEmpty(iconUrl)) {
                            ImageLoaderUtil.loadImageTarget(this, iconUrl, new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap,
                                        @Nullable Transition<? super Bitmap> transition) {
                                    // The image loads asynchronously. The book is checked again
                                    // because it can be null by the time the bitmap arrives.
                                    if (bitmap != null) {
                                        RoundBorderDrawable drawable = new RoundBorderDrawable(bitmap,
                                                CommonUtility.dip2px(15.0F), 266724837, 1, true);
                                        if (ReaderPageActivity.this.book != null) {
                                            ReaderPageActivity.this.book.setAuthorIconDrawable(drawable);
                                            ReaderPageActivity.this.book.setAuthorId(authorId);
                                            ReaderPageActivity.this.pageSwitcher.rebuildPages();
                                            ReaderPageActivity.this.pageSwitcher.getTopPage().invalidate();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // The auto-buy expiry check is skipped on the first 21000 message. It runs
                    // only once chapter info has loaded before.
                    if (chapterInfoLoaded) {
                        BookChapterProvider loadedResult = (BookChapterProvider) message.obj;
                        ReaderDBTask checkTask = new ReaderDBTask() {
                            @Override
                            public void run() {
                                super.run();
                                //自动购买中，章节地址过期则重新获取当前章节
                                if (AutoBuyDbHandler.getInstance()
                                        .isAutoBuy(String.valueOf(ReaderPageActivity.this.book.getBookNetId()))) {
                                    long expireTime = loadedResult.getBookInfo().getExpireTime();
                                    // An expire time of zero or less counts as already expired, as
                                    // does any time before now.
                                    if (expireTime <= 0L || expireTime < System.currentTimeMillis()) {
                                        Mark mark = ReaderPageActivity.this.onlineReader.getMark();
                                        if (mark != null) {
                                            AutoBuyDbHandler.getInstance()
                                                    .refreshChapter(mark.getBookId(), mark.getCurChapterId());
                                        }
                                    }
                                }
                            }
                        };
                        ReaderTaskManager.getInstance().addTask(checkTask);
                    }
                    chapterInfoLoaded = true;
                }
                // The result is stored even when its code reports an error, so later price lookups
                // read the latest response.
                chapterResult = (BookChapterProvider) message.obj;
                try {
                    int totalChapterCount = chapterResult.getBookInfo().getChapterCount();
                    if (onlineReader.getMark().getTotalChapterCount() != totalChapterCount) {
                        onlineReader.getMark().setTotalChapterCount(totalChapterCount);
                    }
                } catch (Exception e) {
                    // Case 1110 shows placeholder pay status 999 at the current pay page's index
                    // before reading. On success the text is laid out into the switcher. On
                    // failure, including an exception from readOnline, the same index switches to
                    // 1001 with a retry button.
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    e.printStackTrace();
                }
                int resultCode = chapterResult.getResultCode();
                // Codes 0 and 1 are success. 2 and 3 retry authority for the current mark, and
                // other codes are dropped. All of these are ignored while the reader is hidden.
                if (resultCode != 0 && resultCode != 1) {
                    if (!isActive()) {
                        return true;
                    }
                    if (resultCode != 2 && resultCode != 3) {
                        if (resultCode == 3) {
                            ToastMaker.makeText(this, R.string.online_download_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    }
                    retryAuthority(onlineReader.getMark());
                    break;
                }
                // A visible authority dialog gets the fresh price. Otherwise true keeps the
                // message from the base class.
                if (searchDialog != null && searchDialog.isShowing()) {
                    //章节最新价格
                    updateAuthorityInfo(chapterResult.getBookPriceInfo());
                    break;
                }
                return true;
            }
            case 21001:
                if (!isActive()) {
                    return true;
                }
                ToastMaker.makeText(this, getString(R.string.download_faile), Toast.LENGTH_SHORT).show();
                break;
            case 21007:
                Log.i("ReaderPageActivity isDownloadSucess", "true");
                ToastMaker.makeText(this,
                        CommonUtility.getStringById(R.string.download_chapter_success),
                        0).show();
                Log.d("ReaderPageDownload",
                        new StringBuilder().append("MESSAGE_CHAPTERS_DOWNLOAD_OK mReadType ")
                        .append(bookType == 1).append(" ").toString());
                if (bookType == 1) {
                    int pageStatus = pageSwitcher.getBookCore().getPageView().getStatus();
                    Log.d("ReaderPageDownload", "MESSAGE_CHAPTERS_DOWNLOAD_OK pageStatus " + pageStatus);
                    if (pageStatus != 999) {
                        loadOnlineChapter(onlineReader.getMark(), onlineReader.getMark().getFetchChapterId());
                        break;
                    }
                    pageSwitcher.rebuildPages();
                    pageSwitcher.getTopPage().invalidate();
                }
                break;
            case 21008:
                ToastMaker.makeText(this,
                        CommonUtility.getStringById(R.string.download_chapter_faild),
                        0).show();
                break;
            case 21012: {
                BookChapterProvider result = (BookChapterProvider) message.obj;
                int resultCode = result.getResultCode();
                if (resultCode != 0 && resultCode != 1) {
                    if (!isActive()) {
                        return true;
                    }
                    break;
                }
                if (searchDialog != null && searchDialog.isShowing()) {
                    updateAuthorityInfo(result.getBookPriceInfo());
                    break;
                }
                return true;
            }
            case 21013:
                if (!isActive()) {
                    return true;
                }
                ToastMaker.makeText(this, getString(R.string.download_faile), Toast.LENGTH_SHORT).show();
                break;
            case 21014: {
                OnlineChapter chapter = (OnlineChapter) message.obj;
                // Chapter prefetch is skipped while TTS, audio or auto-read is running. The
                // chapter-list refresh is posted in every case, so it runs after this message
                // finishes.
                if (book != null && bookType == 1 && chapter != null && book.getBookNetId() == chapter.getBookId()) {
                    if (!TtsManager.getInstance().isPlaying() && !(com.qq.reader.ServiceLocator.getPlayerService() != null && com.qq.reader.ServiceLocator.getPlayerService().getPlayState() == 0)
                            && !pageSwitcher.isAutoReading()) {
                        pageSwitcher.getBookCore().getOnlineController().prefetch(chapter.getChapterId());
                    }
                    if (chapterLoader != null) {
                        new OnlineChapterSync(chapterLoader).checkChapterSync(chapter, mHandler);
                    }
                }
                if (mHandler != null) {
                    ReaderPageActivity activity = this;
                    // Posting defers the refresh until after the update calls above have run.
                    mHandler.post(() -> activity.loadBookChapterInfo());
                }
                break;
            }
            case 21102:
                try {
                    OnlineCacheVerifyResult verifyResult = (OnlineCacheVerifyResult) message.obj;
                    ChapterMarkInfo position = pageSwitcher.getBookCore().getStartMark();
                    // Result -3 means the book is finished. It updates the mark, the switcher and
                    // the finish state, and then refreshes with the first flag false. Result -11
                    // queues cache verification (1248) only if one is not already pending, so
                    // repeated -11 results post a single check.
                    if (position != null && verifyResult != null && chapterLoader != null) {
                        String curChapterId = String.valueOf(position.getChapterId());
                        OnlineChapter chapter = verifyResult.oldNeedDelChapterMap.get(curChapterId);
                        int lastChapterId = chapterLoader.getChapterProvider().getBookInfo().getChapterCount();
                        Log.w("ChapterSync", "curChapterId : [" + curChapterId + "]");
                        // The current pay page's chapter becomes the fetch target. arg1 100
                        // reloads it as a purchase, and 101 reloads it without buying. Otherwise a
                        // whole-book BuyTask runs only when the result is not per-chapter and the
                        // mark has no coupon. All other cases reload the chapter with the
                        // ts-help-pay flag set.
                        if (chapter != null) {
                            int uuid = (int) chapter.getUUID();
                            int newChapterId = position.getChapterId();
                            LongSparseArray<Integer> uuidMap = chapterLoader.getChapterProvider().getBookInfo().getUuidIndexMap();
                            boolean uuidFound;
                            if (uuidMap != null) {
                                long key = uuid;
                                uuidFound = uuidMap.get(key) != null;
                                if (uuidFound) {
                                    newChapterId = uuidMap.get(key).intValue();
                                }
                            } else {
                                uuidFound = false;
                            }
                            boolean chapterChanged;
                            if (uuidFound) {
                                // Plugin expiry without auto-renew shows dialog 307 once per book
                                // id, tracked in ShownBidStore. With auto-renew, renewal runs only
                                // for a logged-in user.
                                Log.w("ChapterSync", "findUUId : " + uuid);
                                // Example: UUID mapped to chapter 310 in a book now of 300
                                // chapters gives 300.
                                newChapterId = Math.min(newChapterId, lastChapterId);
                                OnlineChapter newChapter = chapterLoader.getChapterProvider().getBookInfo().getChapter(newChapterId);
                                if (!OnlineChapterSync.isChapterChanged(chapter, newChapter)) {
                                    Log.w("ChapterSync", "curChapter = newChapter");
                                    chapterChanged = false;
                                } else {
                                    Log.w("ChapterSync", "chapterHasChanged");
                                    // Online books hide the header (GONE) when lineState is 2 and
                                    // show it for any other value.
                                    chapterChanged = true;
                                }
                            } else {
                                Log.w("ChapterSync", "find no uuid");
                                if (newChapterId > lastChapterId) {
                                    newChapterId = lastChapterId;
                                }
                                // Without a UUID match the chapter counts as changed. The old id
                                // is kept but capped at the last chapter.
                                chapterChanged = true;
                            }
                            Log.w("ChapterSync", "newChapterId : " + newChapterId);
                            Mark mark = onlineReader.getMark();
                            // arg2 1 with arg1 -1000 or -1001 marks the exchange for refresh, and
                            // -1000 also resets the reporter. arg2 2 with arg1 1 to 3 only marks
                            // refresh. The toast shows obj, or the default error when obj is null.
                            mark.setCurChapterId(newChapterId);
                            // The new chapter id is saved to the database before any jump, so
                            // reopening resumes at the remapped chapter.
                            MarkDbHandler.getInstance().saveMark(mark, true);
                            if (book != null) {
                                book.getMulitFile().setIndex(newChapterId);
                            }
                            if (chapterChanged) {
                                // The first changed chapter in this activity shows dialog 612.
                                // Later ones jump directly without asking.
                                if (!chapterChangeDialogShown) {
                                    chapterChangeDialogShown = true;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("changeChapterid", newChapterId);
                                    showFragmentDialog(612, bundle);
                                } else {
                                    jumpToChapter(newChapterId, true);
                                }
                            } else if (newChapterId != Integer.parseInt(curChapterId)) {
                                Log.w("ChapterSync", "lastChapterId : " + lastChapterId);
                                if (Integer.parseInt(curChapterId) > lastChapterId) {
                                    jumpToChapter(newChapterId, true);
                                } else {
                                    jumpToChapter(newChapterId, false);
                                }
                            }
                        } else {
                            Log.w("ChapterSync", "find no curchapter");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            //更新目录
            case 100002: {
                int updatedChapterCount = message.arg1;
                long netId = (Long) message.obj;
                if (onlineReader != null) {
                    Mark mark = onlineReader.getMark();
                    int totalChapterCount = mark.getTotalChapterCount();
                    long bookId = mark.getBookId();
                    // The previous total is saved before the mark takes the larger count. This
                    // happens only when the message is for this book, its net id is non-zero, and
                    // the count actually grew. Example: 120 stored and 125 received saves 120,
                    // then the mark and file list move to 125.
                    if (netId != 0L && netId == bookId && totalChapterCount < updatedChapterCount) {
                        new BookUpdateDao(getApplicationContext())
                                .saveChapterCount("" + bookId, totalChapterCount);
                        onlineReader.getMark().setTotalChapterCount(updatedChapterCount);
                        book.getMulitFile().findNewFile(updatedChapterCount);
                    }
                }
                break;
            }
            case 200001: {
                int audioError = message.arg1;
                // Audio error 21001 opens the TTS plugin to install a newer engine. 22002 only
                // reports a voice that is not downloaded. Any other code shows it in a toast and
                // stops listening.
                if (audioError != 21001) {
                    if (audioError != 22002) {
                        showToast(CommonUtility.formatStringById(R.string.voice_plyaback_error_code,
                                Integer.valueOf(message.arg1)));
                        stopListening();
                        break;
                    }
                    showToast(CommonUtility.getStringById(R.string.voice_picked_not_download));
                    break;
                }
                showToast(CommonUtility.getStringById(R.string.install_latest_version_xunfei));
                openTtsPlugin();
                stopListening();
                break;
            }
            case 200003:
                pageSwitcher.getTopPage().getTtsModeController().onSentenceStart((TtsSentence) message.obj);
                // the page is drawn again with the sentence marked
                pageSwitcher.getTopPage().refreshPages();
                break;
            case 200004:
                pageSwitcher.getTopPage().getTtsModeController().onSentenceEnd((TtsSentence) message.obj);
                break;
            case 200007:
                pageSwitcher.getTopPage().getTtsModeController().onSentenceEnd((TtsSentence) message.obj);
                pageSwitcher.getTopPage().getTtsModeController().onSentenceStart((TtsSentence) message.obj);
                pageSwitcher.getTopPage().refreshPages();
                break;
            case 200008:
                showToast(CommonUtility.getStringById(R.string.install_tts_plugin));
                stopListening();
                openTtsPlugin();
                break;
            case 200009:
                stopListening();
                break;
            case 200012:
                // arg1 3 shows the TTS loading dialog and 4 cancels it. Other values do nothing.
                if (message.arg1 == 3) {
                    getTtsLoadingDialog().show();
                    break;
                }
                if (message.arg1 == 4) {
                    getTtsLoadingDialog().cancel();
                }
                break;
            case 200110: {
                Log.d("md5", "get md5 success");
                if (readEndComponent != null) {
                    readEndComponent.setMatching(true);
                }
                // The match task and the end-page task are built from the same MD5 string in
                // message.obj. They are queued only when a local end pager exists.
                CheckLocalBookMatchTask matchTask = new CheckLocalBookMatchTask(new ReaderProtocolTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask protocolTask, String response, long contentLength) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.d("bookMatch", "result=" + response);
                            int code = object.optInt("code");
                            if (code == 0) {
                                Log.d("bookMatch", "code=" + code + "\u8bf7\u6c42\u6210\u529f");
                                JSONArray books = object.optJSONArray("books");
                                // The match counts only with code 0 and a non-empty books array.
                                // The raw response is kept for later use.
                                if (books != null && books.length() > 0) {
                                    ReaderPageActivity.this.bookMatched = true;
                                    ReaderPageActivity.this.bookMatchJson = response;
                                }
                            } else if (code == -1) {
                                Log.e("bookMatch", "code=" + code + "\u53c2\u6570\u9519\u8bef");
                            } else if (code == -4) {
                                Log.e("bookMatch",
                                        "code=" + code + "\u8bf7\u6c42\u53c2\u6570\u6ca1\u6709\u52a0\u4e0a");
                            } else {
                                Log.e("bookMatch", "\u540e\u53f0\u5176\u4ed6\u9519\u8bef");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask protocolTask, Exception e) {
                        Log.e("bookMatch", "\u5339\u914d\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                        e.printStackTrace();
                    }
                }, (String) message.obj);
                GetLocalBookMatchEndPageTask endPageTask = new GetLocalBookMatchEndPageTask(new ReaderProtocolTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask protocolTask, String response, long contentLength) {
                        // A 200111 message is always sent, on success, error code, parse failure
                        // or connection error. obj holds the response only when code is 0, so the
                        // end page can always leave its matching state.
                        Message resultMessage = ReaderPageActivity.this.mHandler.obtainMessage();
                        resultMessage.what = 200111;
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.d("bookMatchEndPage", "result=" + response);
                            int code = object.optInt("code");
                            if (code == 0) {
                                Log.d("bookMatchEndPage", "code=" + code + "\u8bf7\u6c42\u6210\u529f");
                                resultMessage.obj = response;
                            } else if (code == -1) {
                                Log.e("bookMatchEndPage", "code=" + code + "\u53c2\u6570\u9519\u8bef");
                            } else if (code == -4) {
                                Log.e("bookMatchEndPage",
                                        "code=" + code + "\u8bf7\u6c42\u53c2\u6570\u6ca1\u6709\u52a0\u4e0a");
                            } else {
                                Log.e("bookMatchEndPage", "\u540e\u53f0\u5176\u4ed6\u9519\u8bef");
                            }
                            ReaderPageActivity.this.mHandler.sendMessage(resultMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ReaderPageActivity.this.mHandler.sendMessage(resultMessage);
                        }
                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask protocolTask, Exception e) {
                        Log.e("bookMatchEndPage", "\u5339\u914d\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                        e.printStackTrace();
                        Message resultMessage = ReaderPageActivity.this.mHandler.obtainMessage();
                        resultMessage.what = 200111;
                        ReaderPageActivity.this.mHandler.sendMessage(resultMessage);
                    }
                }, (String) message.obj);
                if (this.readEndComponent != null) {
                    ReaderTaskManager.getInstance().addTask(matchTask);
                    ReaderTaskManager.getInstance().addTask(endPageTask);
                }
                return true;
            }
            case 200111: {
                String matchResult = null;
                if (message.obj != null) {
                    matchResult = (String) message.obj;
                }
                Log.d("LocalReaderEndPager", "str=" + matchResult);
                if (readEndComponent != null) {
                    readEndComponent.reset();
                    // A negative chapter count is replaced by 1 before binding. Content is shown
                    // only for a non-empty match result.
                    readEndComponent.bindData(matchResult, localChapterCount < 0 ? 1 : localChapterCount);
                    if (!TextUtils.isEmpty(matchResult)) {
                        readEndComponent.showContent();
                        if (readEndComponent.getView() != null) {
                            readEndComponent.getView().invalidate();
                        }
                    }
                }
                Log.d("LocalReaderEndPager", "MsgType.MESSAGE_NOTIFY_REFRESH_LOCAL_END_PAGE_UI");
                return true;
            }
            case 200113:
                if (readEndComponent != null) {
                    readEndComponent.reportExposure();
                }
                Log.d("LocalReaderEndPager", "MsgType.MESSAGE_NOTIFY_LOCAL_END_PAGE_EXPOSURE");
                return true;
            case 200220: {
                ToastHelper.show(this,
                        String.format(CommonUtility.getStringById(R.string.adv_unlock_chapter_success),
                        Integer.valueOf(AdSettings.getPayInfoViewChapterNum())));
                ReadPageController.ReadPageState payPage = pageSwitcher.getBookCore().getPageView().getState();
                if (onlineReader != null) {
                    Mark mark = onlineReader.getMark();
                    // An ad-unlocked chapter is reloaded from the current pay page's chapter id.
                    mark.setFetchChapterId(payPage.getChapterId());
                    payPage.setButtonText(getString(R.string.paypage_loading));
                    loadOnlineChapter(mark, payPage.getChapterId());
                }
                break;
            }
            case 200221: {
                String failText = (String) message.obj;
                ToastHelper.show(this,
                        failText == null
                        ? CommonUtility.getStringById(R.string.chapter_buy_new_user_gift_fail)
                        : failText);
                break;
            }
            case 200223:
                if (topBar != null) {
                    topBar.loadAd();
                }
                return true;
            case 400008:
                // The book detail is refreshed once per pending request.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    loadVoteInfo();
                }
                break;
            case 8000012:
                showReaderDialog((ReaderDialog) message.obj);
                return true;
            case 10001000:
                if (helpScrollLayout != null && helpScrollLayout.getVisibility() == View.VISIBLE
                        || popupManager != null && popupManager.isShown()) {
                    // 10001000 and 10001001 form a retry loop. Each round posts the bundle back
                    // through 10001001, which delays it 1000 ms, until neither overlay is up.
                    Message retryMessage = mHandler.obtainMessage();
                    retryMessage.what = 10001001;
                    retryMessage.obj = message.obj;
                    mHandler.sendMessage(retryMessage);
                } else {
                    Bundle bundle = (Bundle) message.obj;
                    // The bundle must hold the tip text and content keys. A missing key yields a
                    // null string.
                    new ReadTipBubble(this).setTitle("\u606d\u559c\u4f60")
                            .setText(bundle.getString("com.qq.reader.show_tip_text"))
                            .setContent(bundle.getString("com.qq.reader.show_tip_content")).show();
                }
                return true;
            case 10001001: {
                Message retryMessage = mHandler.obtainMessage();
                retryMessage.what = 10001000;
                retryMessage.obj = message.obj;
                mHandler.sendMessageDelayed(retryMessage, 1000L);
                return true;
            }
            case 10004001: {
                Bundle bundle = (Bundle) message.obj;
                // The author name, avatar and book id are added to the caller's bundle before the
                // dialog reads it.
                if (book != null) {
                    bundle.putString("NEW_USER_REWARD_AUTHOR_NAME", book.getAuthor());
                    bundle.putString("NEW_USER_REWARD_AUTHOR_AVATOR", book.getAuthorIcon());
                    bundle.putString("NEW_USER_REWARD_BID", String.valueOf(book.getBookNetId()));
                }
                // The panel style takes priority over the dialog and simple styles. With no known
                // style nothing is shown.
                if (NewUserRewardStyle.isPanelStyle()) {
                    newUserRewardPanel = new NewUserRewardDialog(this, bundle);
                    newUserRewardPanel.show();
                } else if (NewUserRewardStyle.isDialogStyle() || NewUserRewardStyle.isSimpleStyle()) {
                    newUserRewardDialog = new RewardDialog(this, bundle);
                    newUserRewardDialog.show();
                }
                return true;
            }
            default:
                break;
        }
        // Cases that return true above never reach this call, so the base class skips those
        // messages. Cases that `break` fall through to here. Case 1232 forwards its own 102
        // message, not the one that arrived.
        return super.handleMessageImp(handledMessage);
    }


	public boolean pendingChapterJump;
	private boolean skipSetText;

	private boolean bookOpened;

	private PageOverlayView pageOverlayView;

	private ReaderMenuHelper menuHelper;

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
		if (pageSwitcher.getTopPage().isDualPage()) {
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
			pageSwitcher.getTopPage().getPagePaint().setPageSize(displayWidth, saveHeight);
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
				endPager.setBook(book);
				endPager.show(false);
				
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
							pageSwitcher.getTopPage().getmPageCache().clearPageIndexes();
							if (pageSwitcher.getTopPage().isDualPage()) {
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
					&& pageSwitcher.getBookCore().getPageView().getStatus() == 999) {
				ChapterMarkInfo mark = pageSwitcher.getBookCore().getStartMark();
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
		pageSwitcher.handlePageMessage(m);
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
		activeViewPending = true;
		if (endPager != null) {
			endPager.setBook(book);
		}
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
		
		if (null != readEndComponent && !isEndPageVisible()){
			mHandler.sendEmptyMessage(200113);
		}
		
		activeViewPending = false;
		try {
			if (pageSwitcher == null || !pageSwitcher
					.getBookCore().isReady())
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
				// under the end page the book's last page, not the loading page of a chapter past it
				pageSwitcher.getTopPage().showPayPageLoaded();
				endPager.setFinished(isFinished);
				flipContainer.reset();
				MonitorReporter.report(book.getBookNetId(),isFinished);
				flipContainer.show();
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
				// leftForOtherScreen is set before navigating, like in the startActivity overrides
				// below.
				try {
					leftForOtherScreen = true;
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
	 * Every outgoing start sets the static leftForOtherScreen flag, which is shared by all instances
	 * of this activity. activityStarted is set only after super returns, so it stays false if the
	 * start throws.
	 */
	@Override
	public void startActivity(Intent intent) {
		leftForOtherScreen = true;
		super.startActivity(intent);
		activityStarted = true;
	}

	@Override
	public void startActivity(Intent intent, int requestCode, int requestId) {
		leftForOtherScreen = true;
		super.startActivity(intent, requestCode, requestId);
		activityStarted = true;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		leftForOtherScreen = true;
		super.startActivityForResult(intent, requestCode);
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
				.getBookCore().getPageView().getStatus();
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
		if (readEndComponent != null)
			readEndComponent.onConfigurationChanged(iNewConfig);
	}

	/**
	 * Created lazily once and reused. Its listeners are attached only at creation.
	 */
	public ReaderSettingDialog getSettingsDialog() {
		if (settingsDialog == null) {
			settingsDialog = new ReaderSettingDialog(this, onlineReader, chapterLoader);

			settingsDialog.setOnDismissListener(new DismissCallbackListener() {
				@Override
				public DialogHelper getDismissTarget() {
					return settingsDialog.getNightModeUtil();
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
			settingsDialog.setLineSpacingListener(new ReaderSettingDialog.LineSpacingListener() {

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
		return settingsDialog;
	}

	/**
	 * Returns true and finishes when there is no parser or the book is not open. Otherwise it
	 * returns false.
	 */
	public boolean finishIfNoBook() {
		if (fileParser != null && pageSwitcher.getBookCore()
						.isReady()) {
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
				reopenBook(mark);
			} else {
				handleBookDownload(currentMark);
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
				.getPageView();
		controller.getState().setExtraName(chapterName);
		controller.getState().setExtraUrl(payUrl);
		// the fifth argument is the word of the page's button
		controller.getState().setButtonText(payUrl);
		controller.getState().setReadOnlineResult(readResult);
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
				controller.getState().setPageIndex(
						currentIndex);
				if (displayName != null && displayName.length() > 0)
					controller.getState().setDisplayName(displayName);
				
			}else{
			OnlineChapter chapterinfo = (OnlineChapter) book
					.getMulitFile().getChapterInfo(chapterId);
			controller.getState().setPageIndex(
					currentIndex);
			if (chapterId != 0)
				controller.getState().setChapterIndex(chapterId);
			if (displayName != null && displayName.length() > 0)
				controller.getState().setDisplayName(displayName);
			else {
				if (chapterinfo != null)
				controller.getState().setDisplayName(
										chapterinfo.getChapterName());
				else
				controller.getState().setDisplayName(
								CommonUtility.formatStringById(
										R.string.chapter_index,
										Integer.valueOf(chapterId)));
			}}
			controller.setStatus(pageStatus);
			break;
		case 1003:
		case 1009:
			controller.getState().setChapterName(fileName);
			controller.getState().setErrCode(errorCode);
			if (displayName != null && displayName.length() > 0)
				controller.getState().setDisplayName(displayName);

			controller.setStatus(pageStatus);
			if (pageSwitcher.getTopPage().isPageTurnable())
				pageSwitcher.getBookCore()
						.setPageStatus(4);
			reportEvent("event_XB300");
			if (pageStatus == 1003) {
				if (controller.getState()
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
			controller.getState().setPageIndex(
					currentIndex);
			controller.getState().setChapterIndex(chapterId);
			controller.getState().setDisplayName(displayName);

			controller
					.setStatus(pageStatus);
			if (pageSwitcher.getTopPage().isPageTurnable())
				pageSwitcher.getBookCore()
						.setPageStatus(1);
			break;
		case 1005:
			controller.getState().setPageIndex(
					currentIndex);
			controller
					.setStatus(pageStatus);
			if (pageSwitcher.getTopPage().isPageTurnable())
				pageSwitcher.getBookCore()
						.setPageStatus(2);
			break;
		case 1006:
			controller.getState().setPageIndex(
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
			reopenBook(mark);
		} else if (bookType == 0) {
			handleBookDownload(currentMark);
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
				public void onCancel(DialogInterface dialog) {
					//在这里取消异步任务
					if (chapterLoader != null)
						chapterLoader.cancel();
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
				ChapterParser.getInstance().addMarks(chapterMarks);
				markSyncManager.setMarks(chapterMarks);
				mHandler.obtainMessage(2001, callback).sendToTarget();
				Log.d("chapterId", "initChapterList excute mHandler mReadType TYPE_ONLINE");
			} else {
				Log.d("localBookInput", "mChapterMarks is null");
				ChapterParser.ParseListener listener = new ChapterParser.ParseListener() {
					@Override
					public void onStatus(int status, Mark mark) {
						if (status == 300) {
							chapterMarks = ChapterParser.getInstance().getMarksArray();
							markSyncManager.setMarks(chapterMarks);
							mHandler.obtainMessage(2001, callback).sendToTarget();
						}
					}
				};
				ChapterParser.getInstance().setListener(listener);
				boolean flag = false;
				if (bookType == 0 && book != null){
					String path = book.getBookPath();
					// Books under "/Download/Books/" are parsed with the flag set.
					if (path != null && path.indexOf("/Download/Books/")!= -1){
						flag = true;
					}
				}
				// No second parse is started while one is already running.
				if (!ChapterParser.getInstance().isRunning() && book != null)
					ChapterParser.getInstance().startParse(book.getEncoding(), book.getBookPath(), book.getBookName(), flag);
			}
		}
	}

	/** The rent dialog's balance: asked for, then filled in the dialog (updateBalanceDialog). */
	private void loadChapterData(Object callback) {
		ReaderTaskManager.getInstance().addTask(new QueryUserBalanceTask(new QueryUserBalanceTask.Callback() {
			@Override
			public void onGetResult(int balance, int giftBalance, int ticketCount, int voucherCount, int couponCount, String extra, int status, int level) {
				ReaderPageActivity.this.bookIdCache = balance;
				ReaderPageActivity.this.indexAI = giftBalance;
				ReaderPageActivity.this.mHandler.post(() -> updateBalanceDialog((ReaderDialog) callback));
			}

			@Override
			public void onFailed() {
			}
		}));
	}

	/**
	 * Saving runs on the reader task queue, off the UI thread.
	 */
	private boolean saveMarkAsync(final Object handler) {
		// Nothing to save before the book is open.
		if (pageSwitcher == null || book == null) {
			return false;
		}
		ReaderDBTask dbTask = new ReaderDBTask() {
			@Override
			public void run() {
				super.run();
				markSyncManager.commitBookMark(pageSwitcher.getBookCore(),
						book, handler);
			}
		};
		ReaderTaskManager.getInstance().addTask(dbTask);
		return true;
	}

	private int[] getChapterPages(long chapterid, boolean isBuyed) {
		int[] result = new int[]{1,-1};
		return markSyncManager.positionToChapterOffset(
				pageSwitcher.getBookCore(), book, chapterid, isBuyed);
	}

	private long getChapterOffset(int index,int chapterId) {
		return markSyncManager.chapterOffsetToPosition(
				pageSwitcher.getBookCore(), book, index,chapterId);
	}


    private PageHeader pageHead;
    private ProgressDialog buyProgressDialog;
    private CooperateLoadingView loadingView2;
    private TtsSettingDialog ttsDialog;
    /** The read-aloud panel's running timer. */
    private SleepTimer ttsTimer;
    FullscreenView authorDialog;
    AudioOrReadDialog audioOrReadDialog;
    /** 余额不足时跳转充值的标记 */
    boolean pendingRecharge;
    private boolean bannerHidden;
    /** 记录阅读从哪个界面来 */
    private int readFrom;
    private int bookCoins;
    private int bookVouchers;
    private boolean bookUpgraded;
    private boolean autoBuyAfterLogin;
    private boolean offlineDrmRead;
    private boolean needFullScreenStyle;
    private Boolean bookAutoBuy;
    private boolean tocLoaded;
    private boolean bottomAdvLoaded;
    private AudioOrReadDialog.SelectListener audioOrReadCallback;


    private void commitBookToCloud() {
        if (!LoginManager.Companion.isLogin()) {
            return;
        }
        // A local book cannot be committed before its chapter marks are loaded; online books skip
        // this check.
        if (chapterMarks == null && bookType == 0) {
            Log.i("CLOUD", "doCloudSynCommitBook mChapterMarks == null");
            return;
        }
        // An upload happens only after the first cloud task exists, so local data is not pushed
        // before the first cloud pull.
        if (markSyncManager.getCurrentMark() == null) {
            Log.i("CLOUD", "doCloudSynCommitBook theFirstcloudTask == null");
        } else {
            ChapterInfo info = NoteDbHandler.getInstance().getNote(LoginManager.Companion.getLoginUser().getUserId(), book.getBookNetId());
            // Nothing is uploaded when no local note record exists or it has never been updated
            // (update time 0).
            if (info == null || info.getTimestamp() == 0L) {
                return;
            }
            info.setOpenType(bookOpenType);
            List<ChapterInfo> uploadList = new ArrayList<>();
            uploadList.add(info);
            NoteSyncManager.getInstance().saveNotes(uploadList);
        }
    }

    /**
     * 将云端拉取的笔记应用到当前阅读会话中。
     * <p>
     * 云端有笔记时同步到本地，并把类型匹配的笔记放入 IBook.mRemarksList；
     * 否则清空本地笔记列表。最后刷新页面。
     */
    private void applyCloudChapterInfo(ChapterInfo info) {
        // The update is applied only when it belongs to the open book, and for a local book
        // (bookType 0) only after its chapter marks have loaded; otherwise cloud notes could land
        // in the wrong session.
        if (info != null && book != null && info.getChapterId() == book.getBookNetId()
                && (bookType == 1 || bookType == 0 && chapterMarks != null)) {
            if (info.getMarks() != null && info.getMarks().size() > 0) {
                syncMarksToDb(info.getMarks());
                // The shared static list is cleared before it is refilled, so notes from a
                // previously opened book never mix in.
                IBook.mRemarksList.clear();
                Iterator<BookMark> iterator = info.getMarks().iterator();
                while (iterator.hasNext()) {
                    BookMark note = iterator.next();
                    // Only notes saved under the current open type are shown, so notes from
                    // another way of opening the same book stay out of this page.
                    if (note.getOpenType() == bookOpenType) {
                        if (bookType == 1) {
                            note.setOnline(true);
                        }
                        IBook.mRemarksList.add(note);
                    }
                }
                // Pages are re-laid out and the top page redrawn so added or removed note
                // highlights appear at once.
                pageSwitcher.reloadPages();
                pageSwitcher.getTopPage().invalidate();
            } else {
                IBook.mRemarksList.clear();
                pageSwitcher.reloadPages();
                pageSwitcher.getTopPage().invalidate();
            }
        }
    }


    /**
     * 根据当前章节购买类型准备登录后要执行的任务。
     */
    public void prepareLoginHelper() {
        mLoginNextTask = AppModuleRouter.getLoginHelper(this.chapterBuyType, ReaderPageActivity.this, null);
    }

    public void checkRentBookThenLogin() {
        // A logged-in user goes straight to the rent dialog; otherwise the rent check runs as the
        // task after login completes.
        if (LoginManager.Companion.isLogin()) {
            showFragmentDialog(610);
            return;
        }
        this.mLoginNextTask = new LoginTask() {

            @Override
            public void doTask(int rc) {
                // Only result code 1 starts the rent query; every other login result does nothing.
                switch (rc) {
                    case 1:
                        ReaderProtocolTask2 task = new ReaderProtocolTask2();
                        task.setCallback(new ReaderProtocolTask2.ProtocolTaskCallback() {

                            @Override
                            public void onTaskStart() {
                            }

                            @Override
                            public void onTaskFinished(final int code, boolean retry) {
                                // The protocol callback can arrive off the UI thread, so the
                                // follow-up work is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(() -> refreshAfterLogin());
                            }

                            /**
                             * 协议结果回调后在主线程执行。
                             */
                            private void refreshAfterLogin() {
                                if (LoginManager.Companion.getLoginUser() == null) {
                                    return;
                                }
                            }
                        });
                        task.execute();
                        RentBookQueryTask apiTask = new RentBookQueryTask(new ReaderProtocolTaskListener() {

                            @Override
                            public void onConnectionRecieveData(ReaderProtocolTask task, String result, long taskId) {
                                try {
                                    Log.e("RentBookQueryTask", result);
                                    JSONObject json = new JSONObject(result);
                                    boolean isRentBook = json.optBoolean("isRentBook", false);
                                    boolean isRend = json.optBoolean("isRend", false);
                                    // The rent dialog (610) is shown only when the book can be
                                    // rented and has not yet been rented; a malformed response is
                                    // logged and ignored.
                                    if (isRentBook && !isRend) {
                                        showRentFragment();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                            }

                            /**
                             * 可租未租时展示租书弹窗。
                             */
                            private void showRentFragment() {
                                // Network callbacks may run off the UI thread; the dialog is
                                // posted through the activity handler.
                                mHandler.post(() -> {
                                    showFragmentDialog(610);
                                });
                            }
                        }, book.getBookNetId());
                        ReaderTaskManager.getInstance().addTask(apiTask);
                        return;
                    default:
                        return;
                }
            }

        };
        startLogin();
    }

    private int resolveAdvType(PayPageAdv payPageAdv) {
        switch (payPageAdv.type) {
            case 1:
            case 2:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * 显示付费推荐页：到达末页时用完结标题，否则用等待更新标题。
     */
    private void showPayPage(boolean preload) {
        Mark mark = onlineReader.getMark();
        int curId = mark.getCurChapterId();
        book.getFileCount();
        String title;
        if (preload) {
            title = getString(R.string.paypage_title_endpage);
        } else {
            BuyStateCache.remove("" + mark.getBookId());
            title = getString(R.string.paypage_title_wait);
        }
        updatePageState(1004, curId, "", -1, getString(R.string.paypage_recommend), "", PageIndex.next, title, null);
    }


    @Override
    public void finish() {
        // Reading-end state is recorded only for a book that still has a saved mark, so a removed
        // book does not leave a stale end record.
        if (currentMark != null && MarkDbHandler.getInstance().getMark("" + currentMark.getBookId()) != null) {
            recordMarkByType();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            readFrom = extras.getInt("readfrom", 11000);
        } else {
            readFrom = 11000;
        }
        // Source 11002 returns to the main screen before finishing; a missing extra defaults to
        // 11000, which just finishes.
        if (readFrom == 11002) {
            ActivityJumper.toMainActivity(this, null);
        }
        super.finish();
    }

    private void recordMarkByType() {
        if (currentMark.getType() == 2) {
            recordNormalBookEnd();
        } else if (currentMark.getType() == 3) {
            recordTrialBookEnd();
        }
    }

    private void recordNormalBookEnd() {
        // The book counts as read to the end only when the current chapter has reached the total
        // chapter count and the core reports end state 3.
        if (currentMark.getCurChapterId() >= currentMark.getTotalChapterCount()) {
            if (pageSwitcher.getBookCore().getReadEndState() == 3) {
                // A finished book reached at its end drops its read-end record; an unfinished one
                // keeps it, flagged as at the end.
                if (currentMark.isFinished()) {
                    ReadEndManager.getInstance().removeReadEnd("" + currentMark.getBookId(), getApplicationContext());
                } else {
                    ReadEndManager.getInstance().recordReadEnd(currentMark, true, getApplicationContext());
                }
            } else {
                ReadEndManager.getInstance().recordReadEnd(currentMark, false, getApplicationContext());
                // The core's end state is cleared after saving so a stale end state does not carry
                // into the next session.
                pageSwitcher.getBookCore().clearReadEnd();
            }
        } else {
            ReadEndManager.getInstance().recordReadEnd(currentMark, false, getApplicationContext());
        }
    }

    private void recordTrialBookEnd() {
        if (pageSwitcher.getBookCore().getReadEndState() == 3) {
            // For type 3 marks, a ".trial" path at the end keeps a read-end record flagged true;
            // any other path removes the record.
            if (currentMark.getBookPath().endsWith(".trial")) {
                ReadEndManager.getInstance().recordReadEnd(currentMark, true, getApplicationContext());
            } else {
                ReadEndManager.getInstance().removeReadEnd("" + currentMark.getBookId(), getApplicationContext());
            }
        } else {
            ReadEndManager.getInstance().recordReadEnd(currentMark, false, getApplicationContext());
            pageSwitcher.getBookCore().clearReadEnd();
        }
    }

    /**
     * 获取或创建 TTS（语音合成）设置对话框实例。
     * 首次调用时创建并绑定回调。
     */
    public TtsSettingDialog getTtsDialog() {
        if (ttsDialog == null) {
            ttsDialog = new TtsSettingDialog(this);
            ttsDialog.setCallback(ttsSettingCallback);
        }
        return ttsDialog;
    }

    private void stopTtsPlayback() {
        // Progress is saved first, while the page still reflects the spoken position, before TTS
        // mode is stopped and the engine released.
        saveReadProgress();
        pageSwitcher.stopTtsMode();
        // a timer set for this reading goes with it
        if (ttsTimer != null) {
            ttsTimer.cancel();
        }
        if (ttsDialog != null) {
            ttsDialog.cancel();
        }
        TtsManager.getInstance().release();
        pageSwitcher.getBookCore().releaseTts();
        // the page is drawn again without the sentence's mark
        pageSwitcher.getTopPage().refreshPages();
        cancelTtsNotification();
        // Clearing the shared name keeps a later notification from showing this book.
        ReadEngineConfig.ttsBookName = null;
    }

    /**
     * 启动 TTS 语音合成播放
     */
    private void startTts(int region) {
        // TTS works only on a normal text page (type 999); pay, ad and other special pages are
        // rejected.
        if (pageSwitcher.getBookCore().getPageView().getState().getPageStatus() != 999) {
            showToast(CommonUtility.getStringById(R.string.cur_page_no_support_tts));
            return;
        }
        if (book != null) {
            long bookNetId = book.getBookNetId();
            if (!BookExtraDbHandler.getInstance().isTtsSupported(ReaderPageActivity.this, bookNetId)) {
                showToast(CommonUtility.getStringById(R.string.version_limit_no_support_tts));
                return;
            }
        }
        File ttsZip = new File(FilePaths.baiduTtsDirPath + "bdttsplugin.zip");
        File ttsDat = new File(FilePaths.baiduTtsDirPath + "libs/bd_etts_normal_male.dat");
        // Both the plugin archive and the voice data file must exist; if either is missing the
        // handler is told to start the plugin download flow.
        if (!ttsZip.exists() || !ttsDat.exists()) {
            mHandler.sendEmptyMessage(200008);
            return;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // The first time TTS is used it needs the network: when online, the first-use flag is reset
        // and the user chooses the voice mode (onCancelled), after which the reading starts.
        if (ReaderSettings.isTtsFirstNet(ReaderPageActivity.this)) {
            if (NetworkUtil.isNetworkAvailable()) {
                ttsSettingCallback.onCancelled();
                UserActionReporter.onUserAction("event_XB709", null);
                ReaderSettings.resetTtsFirstNet(ReaderPageActivity.this);
            } else {
                UserActionReporter.onUserAction("event_XB707", null);
                showToast(ReaderPageActivity.this.getString(R.string.baidu_tts_try_later));
            }
            return;
        }
        try {
            if (book != null && book.getBookName() != null) {
                ReadEngineConfig.ttsBookName = book.getBookName();
            }
            // Order matters: the page and core enter TTS mode before the manager gets its
            // activity, handler and book, and play() comes last.
            pageSwitcher.startTtsMode();
            pageSwitcher.getBookCore().startTts();
            TtsManager.getInstance().bindActivity(ReaderPageActivity.this);
            TtsManager.getInstance().setHandler(mHandler);
            TtsManager.getInstance().setBook(pageSwitcher.getBookCore().getInput());
            TtsManager.getInstance().play();
            showTtsNotification();
            reportTtsStart();
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
            Log.e("TTS", "TTS error");
            e.printStackTrace();
            cancelTtsNotification();
            showToast(CommonUtility.getStringById(R.string.tts_begin_error_try_again));
        }
    }

    /**
     * 打开TTS插件时上报
     */
    private void reportTtsStart() {
        PluginReporter.reportXE201ById("29");
    }


    /**
     * Id 123 must match the id used in showTtsNotification so the same notification is replaced or
     * removed.
     */
    private void cancelTtsNotification() {
        ((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(123);
    }

    @SuppressWarnings("deprecation")
    private void showTtsNotification() {
        Intent notIntent =  new Intent(ReaderPageActivity.this, ReaderPageActivity.class);
        notIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Tapping the notification brings the existing reader task forward instead of stacking a
        // new one.
        PendingIntent contentItent = PendingIntent.getActivity(this, 0, notIntent, 0);
        NotificationManager notiManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = NotificationUtil.createBuilder(this.getApplicationContext(), notiManager);
        builder.setTicker(this.getResources().getString(R.string.app_name));
        // ReadEngineConfig.ttsBookName is set in startTts before this is called; if the book had
        // no name it stays null and is formatted as such.
        builder.setContentText(String.format(getResources().getString(R.string.tts_notification_text), ReadEngineConfig.ttsBookName));
        builder.setContentIntent(contentItent);
        notiManager.notify(123, builder.build());
    }

    /**
     * 打开插件下载页（plugin_type 为 "7"）。
     */
    private void openFontPluginDownload() {
        Bundle bundle = new Bundle();
        bundle.putString("plugin_type", "7");
        try {
            // The flag is set before navigating so lifecycle code can tell that the reader is
            // being left on purpose.
            ReaderPageActivity.fontPluginLaunching = true;
            ARouter.getInstance().build("/plugin/download").with(bundle).withTransition(R.anim.slide_in_right, R.anim.slide_out_left).navigation(this);
            this.activityStarted = true;
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public void reportChannelSource(String channelId) {
        // The channel name is restored from the database only when no channel info is cached for
        // this id; a cached entry is never overwritten.
        if (ChannelConfig.getChannelInfo(channelId).length() == 0) {
            ChannelSource channelSource = BookExtraDbHandler.getInstance().queryChannelSource(channelId);
            if (channelSource != null) {
                ChannelConfig.setProvider(new ChannelSource(channelId, channelSource.getSourceInfo()));
            }
        }
    }

    /**
     * 刷新页脚信息
     * 本地书和在线书页脚显示不一样，在线书显示为章节名
     */
    final void refreshFootInfo() {
        // With no page controller, 999 (a normal text page) is assumed, so the footer still shows
        // book or chapter info.
        int footType = 999;
        ReadPageController readPageController = pageSwitcher.getBookCore().getPageView();
        if (readPageController != null) {
            footType = readPageController.getState().getPageStatus();
        }
        // Special pages such as pay or recommendation pages show an empty footer.
        switch (footType) {
            case 1000:
            case 1001:
            case 1003:
            case 1004:
            case 1005:
            case 1008:
                pageFooter.setmFootInfo("");
                return;
            default:
                if (book != null && book.getReadType() == 1) {
                    int chapterId = onlineReader.getMark().getCurChapterId();
                    String footInfo = getOnlineChapterName(chapterId);
                    pageFooter.setmFootInfo(footInfo);
                    return;
                } else if (book != null && book.getReadType() == 0) {
                    String bookName = book.getBookShortName();
                    // A blank short name falls back to the file name without its extension; with
                    // no usable name the footer is empty.
                    if (bookName == null || bookName.trim().length() == 0) {
                        bookName = ShownBidStore.getFileNameWithoutExtension(book.getBookPath());
                    }
                    pageFooter.setmFootInfo(bookName == null ? "" : bookName);
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * 初始化章节信息加载处理器
     */
    private void initChapterLoader(Mark mark) {
        // The loader is created once from a copy of the mark so later changes to the caller's mark
        // do not affect it; every call restarts loading.
        if (chapterLoader == null) {
            chapterLoader = new OnlineChapterLoader(getApplicationContext(), mark.clone());
        }
        chapterLoader.setHandler(mHandler);
        chapterLoader.load(true);
    }

    /**
     * 显示购买等待进度框。
     */
    private void showBuyProgress() {
        // A dialog that is already showing is reused, so repeated buy requests do not stack
        // progress dialogs.
        if (buyProgressDialog == null || !buyProgressDialog.isShowing()) {
            buyProgressDialog = ProgressDialog.show(this, "", CommonUtility.getStringById(R.string.buy_wait), true);
            buyProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Returns true only when a visible dialog was actually dismissed; any dismissal error is
     * logged and reported as false.
     */
    private boolean hideBuyProgress() {
        try {
            if (buyProgressDialog != null && buyProgressDialog.isShowing()) {
                buyProgressDialog.cancel();
                return true;
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
        }
        return false;
    }

    public void showAuthorDialog() {
        if (authorDialog == null) {
            authorDialog = new FullscreenView(this, book.getBookNetId(), book.getAuthorIcon());
        }
        if (!authorDialog.isShowing()) {
            // Both static flags are set to "2" before showing, so the two dialog classes stay in
            // agreement.
            FullscreenView.lastShown = "2";
            BaseReadDialog.lastShown = "2";
            authorDialog.show();
        }
    }

    public void showBookNetDialog() {
        if (audioOrReadDialog == null) {
            audioOrReadDialog = new AudioOrReadDialog(ReaderPageActivity.this, book.getBookNetId());
            audioOrReadDialog.setListener(audioOrReadListener);
        }
        if (!audioOrReadDialog.isShowing()) {
            audioOrReadDialog.show();
        }
    }

    public void handleReadAction() {
        if (bookType == 1) {
            // For an online book that is not on the shelf, the shelf prompt (305) is shown unless
            // the guide (309) is shown instead; otherwise the main screen opens.
            if (isMarkNotInDb()) {
                if (!showVoteTipIfNeeded()) {
                    showFragmentDialog(305);
                }
            } else {
                openMainActivity();
            }
        } else {
            openMainActivity();
        }
    }

    protected boolean showVoteTipIfNeeded() {
        // The guide shows at most once: only for a new active user whose guide flag is still set,
        // and the flag is cleared on showing.
        if (!ReaderSettings.isNewActiveUser() || !ReaderSettings.isAddToShelfGuideShown()) {
            return false;
        }
        showFragmentDialog(309);
        ReaderSettings.setAddToShelfGuide(false);
        return true;
    }

    private void openMainActivity() {
        try {
            ReaderPageActivity.fontPluginLaunching = true;
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing main activity is reused
            // and the screens above it are closed.
            ARouter.getInstance().build("/main/mainActivity").withTransition(R.anim.slide_in_right, R.anim.slide_out_left).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
            this.activityStarted = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The reader finishes even if navigation throws, so the user always leaves this page.
        finish();
    }

    public void openSchemaLink(String url, String from) {
        UrlRouter.route(this, url, from, null, null);
    }

    private boolean hideRentProgress() {
        try {
            if (loginLoadingDialog != null && loginLoadingDialog.isShowing()) {
                loginLoadingDialog.cancel();
                return true;
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
        }
        return false;
    }

    private void deleteBookFiles() {
        if (currentMark != null && BookMarkHelper.isDownloadedBook(currentMark.getBookPath())) {
            ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {

                @Override
                public void run() {
                    String bookFlag = BookMarkHelper.getDownloadedFilePath(currentMark.getBookPath());
                    File drmFile = new File(bookFlag);
                    // Cleanup runs on a background task and only when the downloaded file exists;
                    // the mark, cache, file and its key and info files are removed together.
                    if (drmFile.exists()) {
                        MarkDbHandler.getInstance().deleteMark(bookFlag);
                        FileUtil.deleteCachedFile(bookFlag);
                        FileUtils2.deleteFile(drmFile);
                        FileUtils2.deleteFile(new File(DrmFileHelper.getDrmKeyPath(bookFlag)));
                        FileUtils2.deleteFile(new File(DrmFileHelper.getDrmInfoPath(bookFlag)));
                        return;
                    }
                }
            });
        }
    }

    public void updateBalanceDialog(final ReaderDialog dialog) {
        TextView btnConfirm;
        TextView btnCancel;
        if (dialog != null && dialog.isShowing()) {
            TextView balanceText = (TextView) dialog.findViewById(R.id.tv_user_balance);
            if (balanceText != null) {
                balanceText.setText(CommonUtility.formatStringById(R.string.n_bookcoins_n_bookvoucher, bookIdCache, this.indexAI));
            }
            CooperateLoadingView progressBar = (CooperateLoadingView) dialog.findViewById(R.id.pb_user_balance);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // This map is filled but never passed on in this method.
            HashMap<String, String> bonusParams = new HashMap<>();
            bonusParams.put("origin", "1");
            btnConfirm = dialog.getButton(-1);
            btnCancel = dialog.getButton(-2);
            if (btnConfirm != null && btnCancel != null) {
                int bookPrice = pageSwitcher.getBookCore().getPageView().getState().getRentPrice();
                int totalBalance = bookIdCache + this.indexAI;
                // A negative total is treated as "balance not yet known", so the rent button stays
                // enabled rather than forcing a recharge; only a known total below the rent price
                // switches to the recharge path.
                if (totalBalance < 0 || totalBalance >= bookPrice) {
                    btnConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            rentBook();
                        }
                    });
                    btnConfirm.setText(getString(R.string.alert_dialog_rent_confirm));
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setText(getString(R.string.alert_dialog_cancel));
                    btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                // pageCount carries the price for the recharge flow; pendingRecharge, set on
                // click, marks that the user left to top up.
                this.pageCount = bookPrice;
                btnConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        pendingRecharge = true;
                        pageActionListener.onPrimaryAction();
                    }
                });
                btnConfirm.setText(getString(R.string.alert_dialog_buy_balance_insufficient));
                // Without enough balance the cancel button is hidden, leaving only recharge.
                btnCancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示租书对话框。
     */
    private void showRentDialog(final ReaderDialog dialog, Activity activity) {
        HashMap<String, String> bonusParams = new HashMap<>();
        bonusParams.put("origin", "1");
        View view = LayoutInflater.from(activity).inflate(R.layout.book_rent_view, null);
        CooperateLoadingView progressBar = (CooperateLoadingView) view.findViewById(R.id.pb_user_balance);
        ReaderTextView tvPrice = (ReaderTextView) view.findViewById(R.id.tv_rent_price);
        ReaderTextView tvDay = (ReaderTextView) view.findViewById(R.id.tv_rent_day);
        String bookName = book.getBookName();
        int price = pageSwitcher.getBookCore().getPageView().getState().getRentPrice();
        int day = pageSwitcher.getBookCore().getPageView().getState().getRentDays();
        tvPrice.setText(String.valueOf(price));
        tvDay.setText(String.valueOf(day));
        String buyBook = getString(R.string.buy_book_name);
        ((ReaderTextView) view.findViewById(R.id.book_name)).setText(String.format(buyBook, bookName));
        int totalBalance = bookIdCache + this.indexAI;
        String balanceInfo = CommonUtility.formatStringById(R.string.n_bookcoins_n_bookvoucher, bookIdCache, this.indexAI);
        // A negative total means the balance has not loaded yet: the text is blanked and the
        // spinner shown until updateBalanceDialog fills them in.
        if (totalBalance < 0) {
            balanceInfo = "";
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        ((ReaderTextView) view.findViewById(R.id.tv_user_balance)).setText(balanceInfo);
        dialog.setCustomView(view);
        dialog.setTitle(getString(R.string.alert_dialog_rent));
        // Same rule as updateBalanceDialog: only a known balance below the price offers recharge,
        // and an unknown (negative) balance still offers renting.
        if (totalBalance >= 0 && totalBalance < price) {
            // The price is stored before the recharge button is wired so the primary action can
            // read the amount that is needed.
            pageCount = price;
            dialog.setButton(-1, getString(R.string.alert_dialog_buy_balance_insufficient), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    dialog.dismiss();
                    ReaderPageActivity.this.pendingRecharge = true;
                    pageActionListener.onPrimaryAction();
                }
            });
        } else {
            dialog.setButton(-1, getString(R.string.alert_dialog_rent_confirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                    rentBook();
                }
            });
            dialog.setButton(-2, getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                }
            });
        }
        loadChapterData(dialog);
    }

    private IBook.BookVoteInfo voteInfo;
    private final int lineV = 0;
    private Mark mCurrentMark;
    private boolean mIsFirstLoad;
    private boolean noContent;
    private int screenHeight;
    private NightModeView settingDialog;
    private NightModeDialog showNightModeDialog;
    private ReaderProgressDialog showProgressDialog;
    private volatile BookContainer fb;
    private int indexAI;
    private boolean mDoingAttachedBook;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean isHasFreeReadTime;
    private ReaderMenuPopup menuPopup;
    private OnlineReadController onlineReadController;
    private String fromType;
    private boolean pageRebuildPending;
    private boolean payedChaptersRequested;

    public void showContinueReadDialog(final ReaderDialog readerDialog) {
        QueryUserBalanceTask queryUserBalanceTask = new QueryUserBalanceTask(new QueryUserBalanceTask.Callback() {
            @Override // com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask.OnBalanceListener
            public void onGetResult(int balance, int giftBalance, int ticketCount, int voucherCount, int couponCount, String extra, int status, int level) {
                // Both balances are stored before the message is sent, so the handler for 8000012
                // can read them.
                ReaderPageActivity.this.bookIdCache = balance;
                ReaderPageActivity.this.indexAI = giftBalance;
                // The dialog rides along in the message so the handler can show it once the
                // balance is known.
                Message obtainMessage = ReaderPageActivity.this.mHandler.obtainMessage(8000012);
                obtainMessage.obj = readerDialog;
                ReaderPageActivity.this.mHandler.sendMessage(obtainMessage);
            }

            @Override // com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask.OnBalanceListener
            public void onFailed() {
            }
        });
        ReaderTaskManager.getInstance().addTask(queryUserBalanceTask);
    }

    public void queryUserBalance() {
        QueryUserBalanceTask queryUserBalanceTask = new QueryUserBalanceTask(new QueryUserBalanceTask.Callback() {
            @Override // com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask.OnBalanceListener
            public void onGetResult(int balance, int giftBalance, int ticketCount, int voucherCount, int couponCount, String extra, int status, int level) {
                ReaderPageActivity.this.bookIdCache = balance;
                ReaderPageActivity.this.indexAI = giftBalance;
                Message obtain = Message.obtain();
                obtain.what = 400008;
                ReaderPageActivity.this.mHandler.sendMessage(obtain);
            }

            @Override // com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask.OnBalanceListener
            public void onFailed() {
            }
        });
        ReaderTaskManager.getInstance().addTask(queryUserBalanceTask);
    }

    public void queryNewUserReward() {
        QueryNewUserRewardTask queryNewUserRewardTask = new QueryNewUserRewardTask(1, true, new QueryNewUserRewardTask.Callback() {
            @Override // com.qq.reader.bookhandle.buy.task.QueryNewUserRewardTask.OnRewardListener
            public void onGetResult(int code, int type, int bills, int days, String extra, int cid, int status) {
                Log.d("newUserReward", "onGetResult--------------------" + bills);
                // The reward dialog is shown only when bills are above zero; it is sent 500 ms
                // late through the handler.
                if (bills > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("NEW_USER_REWARD_BILLS", bills);
                    bundle.putInt("NEW_USER_REWARD_BILLS_DAYS", days);
                    bundle.putInt("NEW_USER_REWARD_BILLS_CID", cid);
                    Message message = new Message();
                    message.what = 10004001;
                    message.obj = bundle;
                    ReaderPageActivity.this.getHandler().sendMessageDelayed(message, 500L);
                    Log.d("newUserReward", "showdialog--------------------");
                }
            }

            @Override // com.qq.reader.bookhandle.buy.task.QueryNewUserRewardTask.OnRewardListener
            public void onFailed() {
                Log.e("newUserReward", "onGetResultFailed--------------------");
            }
        });
        ReaderTaskManager.getInstance().addTask(queryNewUserRewardTask);
    }

    private void rentBook() {
        RentBookTask rentBookTask = new RentBookTask(new ReaderJSONNetTaskListener() {
            @Override // com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long length) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    Log.e("RentBookTask", response);
                    final int optInt = jSONObject.optInt("code", 0);
                    final String msg = jSONObject.optString("msg", "");
                    // A missing code is read as 0 and treated as success.
                    if (optInt == 0) {
                        ReaderPageActivity.this.mHandler.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                ToastMaker.makeText(ReaderPageActivity.this, "租书成功", Toast.LENGTH_SHORT).show();
                                ReaderPageActivity.this.addedToShelf = true;
                                ReaderPageActivity.this.reportCurrentMark();
                                ReaderPageActivity.this.saveReadProgress();
                            }
                        });
                        // The reopen message is sent outside the UI runnable and 150 ms later, so
                        // it is queued after the toast and the shelf update posted above.
                        Message obtain = Message.obtain();
                        obtain.what = 1212;
                        // This reads the current mark on the network callback thread, before the
                        // delayed message runs.
                        obtain.obj = ReaderPageActivity.this.onlineReader.getMark();
                        obtain.arg1 = 101;
                        ReaderPageActivity.this.mHandler.sendMessageDelayed(obtain, 150L);
                        return;
                    }
                    ReaderPageActivity.this.mHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            ToastMaker.makeText(ReaderPageActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                    e.printStackTrace();
                }
            }

            @Override // com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exc) {
                ReaderPageActivity.this.mHandler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ToastMaker.makeText(ReaderPageActivity.this, StringRes.net_connect_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, this.book.getBookNetId());
        ReaderTaskManager.getInstance().addTask(rentBookTask);
    }

    private void loadVoteInfo() {
        IBook iBook = this.book;
        if (iBook == null) {
            return;
        }
        this.voteInfo = iBook.getBookVoteInfo();
        if (this.voteInfo == null) {
            // A placeholder of all true is stored before the network query so a second call does
            // not start another query; it is replaced when the server answers.
            this.book.setBookVoteInfo(true, true, true);
            this.voteInfo = this.book.getBookVoteInfo();
            ReaderTaskManager.getInstance().addTask(new VoteTypeQueryTask(this.book.getBookNetId(), new ReaderJSONNetTaskListener() {
                @Override // com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener
                public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long length) {
                    Log.e("str", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.optInt("code");
                        if (code == 0) {
                            // Only code 0 carries results; a missing results or TMR object throws
                            // JSONException and leaves the placeholder in place.
                            JSONObject voteTypes = json.getJSONObject("results").getJSONObject("TMR");
                            boolean reward = voteTypes.optBoolean("first", false);
                            boolean recommend = voteTypes.optBoolean("second", false);
                            boolean monthTicket = voteTypes.optBoolean("third", false);
                            ReaderPageActivity.this.book.setBookVoteInfo(reward, recommend, monthTicket);
                            ReaderPageActivity.this.voteInfo = ReaderPageActivity.this.book.getBookVoteInfo();
                            return;
                        }
                        // Code 8000 turns every vote type off.
                        if (code == 8000) {
                            ReaderPageActivity.this.book.setBookVoteInfo(false, false, false);
                            ReaderPageActivity.this.voteInfo = ReaderPageActivity.this.book.getBookVoteInfo();
                        }
                    } catch (JSONException e) {
                        Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                        e.printStackTrace();
                    }
                }

                @Override // com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener
                public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exc) {
                }
            }));
        }
    }

    private String getLogTag() {
        return "ReaderPageActivity";
    }

    @Override
    public int getImmerseMode() {
        return 1;
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void excuteOnSwitchAccount(Context context) {
        super.excuteOnSwitchAccount(context);
        // Auto-buy is told of the login only for read type 1005 and only when a user is now logged
        // in.
        if (this.book.getReadType() == 1005 && LoginManager.Companion.isLogin()) {
            this.pageActionListener.onLoginStateChanged();
        }
    }

    private void releaseResources() {
    }

    private void onResumeHook() {
    }

    private void onStopHook() {
    }

    private ReaderDialog createContinueReadDialog() {
        // The dialog is built once and reused, so later calls return the same instance with the
        // same listeners.
        if (this.alertDialog == null) {
            this.alertDialog = new ReaderAlertDialog.Builder(this).setIcon(DrawableRes.alert_dialog_icon).setTitle(StringRes.continue_read_dialog_title).setMessage(StringRes.continue_read_dialog_tips).setPositiveButton(StringRes.continue_read_dialog_agree, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The dialog is dismissed only when it is not showing, so this call has no
                    // visible effect; the read timer still restarts either way.
                    if (!ReaderPageActivity.this.isFinishing()) {
                        if (!ReaderPageActivity.this.alertDialog.isShowing()) {
                            ReaderPageActivity.this.alertDialog.dismiss();
                        }
                    }
                    ReaderPageActivity.this.pageSwitcher.setAutoReadContinue(true);
                    ReaderPageActivity.this.pageSwitcher.restartReadTimer();
                    ReaderPageActivity.this.pageSwitcher.resume();
                }
            }).setNegativeButton(StringRes.continue_read_dialog_disagree, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (!ReaderPageActivity.this.isFinishing()) {
                        if (!ReaderPageActivity.this.alertDialog.isShowing()) {
                            ReaderPageActivity.this.alertDialog.dismiss();
                        }
                    }
                    ReaderPageActivity.this.pageSwitcher.resume();
                    ReaderPageActivity.this.mHandler.removeMessages(1244);
                    // Declining resumes reading and asks again after 30 minutes, 1800000 ms;
                    // removing 1244 first keeps only one such reminder queued.
                    ReaderPageActivity.this.mHandler.sendEmptyMessageDelayed(1244, 1800000L);
                    Log.e("AUTO", "send msg");
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    if (!ReaderPageActivity.this.isFinishing()) {
                        if (!ReaderPageActivity.this.alertDialog.isShowing()) {
                            ReaderPageActivity.this.alertDialog.dismiss();
                        }
                    }
                    ReaderPageActivity.this.pageSwitcher.setAutoReadContinue(true);
                    ReaderPageActivity.this.pageSwitcher.restartReadTimer();
                    ReaderPageActivity.this.pageSwitcher.resume();
                }
            }).create();
        }
        return this.alertDialog;
    }

    private ReaderDialog createLimitEndDialog() {
        return new ReaderAlertDialog.Builder(this).setTitle(StringRes.continue_read_dialog_title).setMessage(StringRes.limit_book_end_unable_continue_read).setPositiveButton(StringRes.ok, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int which) {
                // Confirming deletes the current mark's book and then closes this page.
                AppModuleRouter.deleteBook(ReaderPageActivity.this, ReaderPageActivity.this.mCurrentMark);
                ReaderPageActivity.this.finish();
            }
        }).create();
    }

    public void updateKeepScreenOn() {
        int screenOffTimeout = ScreenBrightnessUtils.getScreenOffTimeout((Context) this);
        int screenProtectMillis = ScreenBrightnessUtils.getScreenProtectMillis(getApplicationContext(), false);
        // Keep-screen-on is needed only when the system timeout is shorter than the reader's
        // protect time; message 1245 fires after the difference, e.g. a protect time of 300000 ms
        // and a timeout of 60000 ms gives a delay of 240000 ms.
        if (screenProtectMillis > 0 && screenOffTimeout < ScreenBrightnessUtils.getScreenProtectMillis((Context) this, ReaderSettings.isAutoRead(this))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.mHandler.sendEmptyMessageDelayed(1245, ScreenBrightnessUtils.getScreenProtectMillis((Context) this, ReaderSettings.isAutoRead(this)) - screenOffTimeout);
        } else if (screenProtectMillis < 0) {
            ScreenBrightnessUtils.setKeepScreenOn(getWindow(), true);
            this.mHandler.removeMessages(1245);
        }
    }

    public void refreshScreenState() {
        // Clearing before updating makes sure an old 1245 message and the window flag do not
        // outlive a change of settings.
        cancelKeepScreenOn();
        updateKeepScreenOn();
    }

    public void cancelKeepScreenOn() {
        // The message is removed only under the same condition that sent it in updateKeepScreenOn;
        // the window flag is cleared in every case.
        if (ScreenBrightnessUtils.getScreenProtectMillis(getApplicationContext(), false) > 0 && ScreenBrightnessUtils.getScreenOffTimeout((Context) this) < ScreenBrightnessUtils.getScreenProtectMillis((Context) this, ReaderSettings.isAutoRead(this))) {
            this.mHandler.removeMessages(1245);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setNightModeHook(boolean enabled) {
    }

    public void onPageChangedHook() {
    }

    public void rebuildViewIfNeeded() {
        if (this.pageRebuildPending) {
            rebuildPageViews(null);
        }
    }

    public void rebuildViewPage(RelativeLayout.LayoutParams layoutParams) {
        Log.d("ReadPage", "rebuildViewPage " + this.pageRebuildPending);
        if (this.pageRebuildPending) {
            rebuildPageViews(layoutParams);
        }
    }

    private void rebuildPageViews(RelativeLayout.LayoutParams layoutParams) {
        // Any page context that is not a PageMarkHelper is cast to EpubPageView, so a third
        // kind of context would fail here with a ClassCastException.
        if (this.pageSwitcher.getmPageContext() instanceof PageMarkHelper) {
            ((PageMarkHelper) this.pageSwitcher.getmPageContext()).rebuildLayout();
        } else {
            ((EpubPageView) this.pageSwitcher.getmPageContext()).rebuildLayout();
        }
        this.pageSwitcher.reloadPages();
        this.pageSwitcher.getTopPage().invalidate();
        this.pageSwitcher.requestPageLayout();
        // The footer layout is changed only when new layout params are passed; the no-argument
        // rebuild keeps the current footer layout.
        if (layoutParams != null && this.pageFooter != null) {
            Log.d("ReadPage", "rebuildViewPage setLayoutParams(mPageFooterLp)" + layoutParams.bottomMargin);
            this.pageFooter.setLayoutParams(layoutParams);
        }
        // The flag is cleared only after the rebuild, so a later call to rebuildViewIfNeeded does
        // nothing until markRebuildNeeded is called again.
        this.pageRebuildPending = false;
    }

    public void markRebuildNeeded() {
        this.pageRebuildPending = true;
        // the settings dialog's full-screen choice takes effect at once
        setFullScreenIfNeeded(CommonConfig.getReadFullScreen());
    }

    public OnlineChapter getOnlineChapter(int chapterId) {
        if (this.book != null) {
            // A chapter id of 0 never reaches the book's chapter table.
            if (chapterId != 0) {
                return (OnlineChapter) this.book.getMulitFile().getChapterInfo(chapterId);
            }
            return null;
        }
        return null;
    }

    public long getChapterUuid(int chapterId) {
        long chapterUuid = 0L;
        // Chapter id 0 means no chapter and maps to uuid 0, the same value returned when the
        // chapter is not found.
        if (chapterId == 0) {
            return 0L;
        }
        OnlineChapter onlineChapter = getOnlineChapter(chapterId);
        return onlineChapter != null ? onlineChapter.getUUID() : chapterUuid;
    }

    private void deleteChapterFile(int chapterId, boolean reopen) {
        if (this.onlineReader == null) {
            return;
        }
        final String chapterFilePathById = ReaderCacheFiles.getChapterFilePathById(this.onlineReader.getMark().getBookId(), chapterId);
        final File file = new File(chapterFilePathById);
        File delFile = new File(chapterFilePathById + "del");
        // The file is renamed first so the chapter path is free at once and the reload below
        // cannot read a half-deleted file; the slow delete of the renamed copy then runs on an IO
        // task.
        file.renameTo(delFile);
        final File fileToDelete = delFile;
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                FileUtils2.deleteFile(fileToDelete);
            }
        });
        // Pages are reloaded after the rename so the cleared chapter is no longer drawn from its
        // old file.
        this.pageSwitcher.reloadPages();
        this.pageSwitcher.getTopPage().invalidate();
        // With reopen, reading restarts at offset 0 of the same chapter, which makes it be fetched
        // again.
        if (reopen) {
            ChapterMarkInfo chapterMarkInfo = new ChapterMarkInfo();
            chapterMarkInfo.setChapterPoint(chapterId, 0L);
            jumpToPosition(chapterMarkInfo, false, true, false);
        }
    }

    public void reportEvent(String event) {
        // Nothing is reported for an empty event or when the intent carries no mark.
        if (TextUtils.isEmpty(event) || getIntent() == null || getIntent().getParcelableExtra("com.qq.reader.mark") == null) {
            return;
        }
        Mark mark = (Mark) getIntent().getParcelableExtra("com.qq.reader.mark");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bid", String.valueOf(mark.getBookId()));
        UserActionReporter.onUserAction(event, hashMap);
    }

    private void requestPayedChapters(long bookId) {
        Log.d("", "goUpdatePayedChapters: 拉取章节购买信息");
        // The request is sent at most once for the life of this activity, since the flag is never
        // reset here.
        if (this.payedChaptersRequested) {
            return;
        }
        this.payedChaptersRequested = true;
        AppModuleRouter.loadChapterBuyInfo(this, bookId);
    }

    private void clearOnlineCacheOnPause(Mark mark, final int curChapterId, final BookChapterProvider bookChapterProvider) {
        if (mark == null) {
            return;
        }
        ReaderShortTask readerShortTask = new ReaderShortTask() {
            @Override // com.qq.reader.core.readertask.tasks.ReaderShortTask
            public void run() {
                super.run();
                if (bookChapterProvider == null) {
                    Log.e("demon", "checkReadPageOnPauseClearOnlineCache run: 异常情况：onlineBookOperator:" + String.valueOf(bookChapterProvider));
                } else {
                    ReaderPageActivity.this.updateOnlineChapterCache(bookChapterProvider, curChapterId);
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(readerShortTask);
    }

    // Deletes the cached chapters except the current one and the one right after it.
    private void updateOnlineChapterCache(BookChapterProvider bookChapterProvider, int curChapterId) {
        if (bookChapterProvider == null) {
            return;
        }
        List cachedChapters = bookChapterProvider.getCachedChapters();
        List<Integer> deleteIds = new ArrayList<>();
        // An empty or null cache list deletes nothing and skips the delete call entirely.
        if (cachedChapters != null && cachedChapters.size() > 0) {
            // The loop walks a copy, so changes the provider makes to its own list while this runs
            // on a task thread do not shift the indexes.
            List chapters = new ArrayList<>(cachedChapters);
            String bookId = bookChapterProvider.getBookId();
            int keptCount = 0;
            for (int index = 0; index < chapters.size(); index++) {
                OnlineChapter chapter = (OnlineChapter) chapters.get(index);
                if (chapter != null) {
                    int chapterId = chapter.getChapterId();
                    // A chapter is kept only when its id equals curChapterId plus the number
                    // already kept, so the list order matters: with current 7 and cached ids 7, 8,
                    // 9, both 7 and 8 are kept and 9 is deleted, but with order 8, 7, 9 the 8 is
                    // deleted because 7 has not been seen yet.
                    if (chapterId != curChapterId + keptCount) {
                        deleteIds.add(Integer.valueOf(chapterId));
                    } else if (keptCount < 1) {
                        keptCount++;
                    }
                }
            }
            ReaderCacheFiles.deleteChapters(bookId, deleteIds);
            return;
        }
    }

    public void showAdFreeSuccess() {
        long disableAdTime = AdSettings.getDisableAdTime();
        if (disableAdTime <= 0) {
            return;
        }
        // The disable time is in seconds: 1800 shows as 30 minutes, and the end time below is
        // stored in uptime milliseconds, so it does not count time spent in deep sleep.
        ToastMaker.makeText(this, "成功开启" + Math.round(disableAdTime / 60L) + "分钟无广告阅读", 1500).show();
        AdSettings.setShowAllAdv(false);
        // Marking first is what lets rebuildViewIfNeeded actually rebuild the page views without
        // the ad area.
        markRebuildNeeded();
        rebuildViewIfNeeded();
        refreshAdViews();
        AdSettings.setDisableAdUpTime(SystemClock.uptimeMillis() + (disableAdTime * 1000L));
    }

    @SuppressLint({"MissingPermission"})
    private void registerNetworkListener() {
        // On API 21 and above a NetworkCallback is used; older versions fall back to the local
        // broadcasts for connected and disconnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest request = new NetworkRequest.Builder().build();
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.Companion.getInstance().getSystemService("connectivity");
            if (connectivityManager != null) {
                // The callback must have been built by createNetworkCallback before this runs, or
                // registration gets a null callback.
                connectivityManager.registerNetworkCallback(request, this.networkCallback);
                return;
            }
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qq.reader.network.connected");
        intentFilter.addAction("com.qq.reader.network.disconnected");
        LocalBroadcastManager.getInstance(BaseApplication.Companion.getInstance()).registerReceiver(this.networkReceiver, intentFilter);
    }

    private void unregisterNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.Companion.getInstance().getSystemService("connectivity");
            // A null callback means it was never created, so there is nothing to unregister.
            if (connectivityManager != null && this.networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(this.networkCallback);
                return;
            }
            return;
        }
        LocalBroadcastManager.getInstance(BaseApplication.Companion.getInstance()).unregisterReceiver(this.networkReceiver);
    }

    private void createNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override // android.net.ConnectivityManager.NetworkCallback
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Log.d("", "NetworkCallback onAvailable");
                    // Only gaining a network triggers a reload; losing one is just logged.
                    ReaderPageActivity.this.onNetworkAvailable();
                }

                @Override // android.net.ConnectivityManager.NetworkCallback
                public void onLost(Network network) {
                    super.onLost(network);
                    Log.d("", "NetworkCallback onLost");
                }
            };
        }
    }

    private void onNetworkAvailable() {
        // Without a mark in the intent there is no book to reload.
        Mark mark = (Mark) getIntent().getParcelableExtra("com.qq.reader.mark");
        if (mark == null) {
            return;
        }
        // The book's bought chapters are fetched before message 1214 asks the page to reload that
        // mark.
        AppModuleRouter.loadChapterBuyInfo(this, mark.getBookId());
        Message message = Message.obtain();
        message.what = 1214;
        message.obj = mark;
        getHandler().sendMessage(message);
    }
    // Members the merged pieces call.

    /** Turns auto reading on (a mode request) or off. */
    private void applyModeRequest(boolean on) {
        if (on) {
            startAutoReading();
        } else {
            pauseAutoReading();
        }
    }

    private void clearStopFlags() {
        hasStopped = false;
        hasPaused = false;
    }

    private Dialog createAutoReadFinishDialog() {
        return new ReaderAlertDialog.Builder(this)
                .setMessage(getString(StringRes2.auto_read_finished))
                .setPositiveButton(getString(StringRes2.alert_dialog_ok), null)
                .create();
    }

    private void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        hideLoadingView();
    }

    private void hideLoadingView() {
        if (pageLoadingView != null) {
            pageLoadingView.setVisibility(View.GONE);
        }
        if (buttonLoadingView != null) {
            buttonLoadingView.setVisibility(View.GONE);
        }
    }

    /** The bookmark list of the menu. */
    private MenuDialog getBookmarkDialog() {
        return createMenu();
    }

    /** The menu shown over the page while auto reading. */
    private ReadPageTopDialog getTopPageMenu() {
        return getLocalBookAdvDialog();
    }

    /** The read-aloud's loading dialog (message 200012). */
    private LoginLoadingDialog getTtsLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoginLoadingDialog(this);
        }
        return loadingDialog;
    }

    /** Whether a dialog of this page is showing. */
    private boolean hasPendingDialog() {
        return (readerDialog != null && readerDialog.isShowing())
                || (alertDialog != null && alertDialog.isShowing())
                || (progressDialog != null && progressDialog.isShowing());
    }

    /** The reader state of a new page: the settings applied and the book of the intent opened. */
    private void initReaderState() {
        applyReadConfig();
        loadBookFromIntent(false);
    }

    /** A buy page (status 1003 or 1009) is shown. */
    private boolean isBuyPageActive() {
        int status = pageSwitcher.getBookCore().getPageView().getStatus();
        return status == 1003 || status == 1009;
    }

    private boolean isEndPageVisible() {
        return endPageShown;
    }

    /** The online book's reader is there and its page is shown. */
    private boolean isOnlinePageReady() {
        return onlineReader != null && onlineReader.getMark() != null && isActive();
    }

    /** Reader page tasks run for signed-in users. */
    private boolean isReaderTaskEnabled() {
        return LoginManager.Companion.isLogin();
    }

    /** Goes to the start of a chapter of the online book. */
    private void jumpToChapter(int chapterId, boolean saveMark) {
        ChapterMarkInfo markInfo = new ChapterMarkInfo();
        markInfo.setChapterPoint(chapterId, 0L);
        jumpToPosition(markInfo, saveMark, false, false);
    }

    /** The end page of an online book is prepared in the end pager. */
    private void loadOnlineEndPage() {
        if (endPager != null) {
            endPager.load(book.getBookNetId());
        }
    }

    private void loadRewardSupport() {
        if (book != null) {
            bookVoteInfo = book.getBookVoteInfo();
        }
    }

    /** The chapter files of an online book are known (message 1214): the chapter of the mark is read. */
    private void onChapterChanged(Mark mark) {
        if (mark != null) {
            readOnlineChapter(mark, mark.getCurChapterId());
        }
    }

    /** The buy state changed: the page is drawn again. */
    private void onPayStateChanged() {
        pageSwitcher.getTopPage().refreshPayPage();
    }

    /** Opens the chapter list (action 11) or the other contents tabs. */
    private void openDirectory(int action) {
        handleActionEvent(action);
    }

    /** Opens what an action of the menu opens (1 the search, 10 the download), as the menu's items do. */
    private void openMenuPanel(int action) {
        handleActionEvent(action);
    }

    /** The read-aloud plug-in's list, to install or update it. */
    private void openTtsPlugin() {
        ARouter.getInstance().build("/plugin/list").navigation(this);
    }

    /** The reading time of the session is handed to the report. */
    private void recordReadTime() {
        if (readTimeReporter != null) {
            readTimeReporter.reportNow();
        }
    }

    private void refreshAfterAutoBuy(boolean bought, boolean refresh) {
        if (bought && refresh) {
            pageSwitcher.reloadPages();
        }
    }

    /** The navigation bar shows or hides with the reader setting. */
    private void refreshNavState() {
        if (immerseController != null) {
            immerseController.apply();
        }
    }

    /** The page shown is laid out and drawn again. */
    private void reloadCurrentPage() {
        pageSwitcher.reloadPages();
    }

    private void restorePageState(boolean force) {
        if (force || needRefresh) {
            pageSwitcher.reloadPages();
        }
    }

    private void restoreScreenLayout() {
        if (immerseController != null) {
            immerseController.apply();
        }
    }

    /** The authority check of the online book is tried again. */
    private void retryAuthority(Mark mark) {
        if (mark != null) {
            initOnlineBook(mark, true);
        }
    }

    /** While busy, taps on the page do nothing. */
    private void setBusy(boolean busy) {
        if (busy) {
            pageSwitcher.lock();
        } else {
            pageSwitcher.unlock();
        }
    }

    private void setCurrentBookId(String bookId) {
        bookNetIdStr = bookId;
    }

    /** The night mask over the page (night mode without dark pages). */
    private void setIsShowNightMask(boolean show) {
        View mask = findViewById(IdRes2.night_mask);
        if (mask != null) {
            mask.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void shareOnlineBook(String bookId, String bookName) {
        BookSnsComm.shareBook(this, bookName, ServerUrls.BOOK_SHARE_URL + bookId);
    }

    private void showAudioOrReadDialog() {
        AudioOrReadDialog dialog = new AudioOrReadDialog(this, book.getBookNetId());
        dialog.setListener(audioOrReadListener);
        dialog.show();
    }

    private void showBottomBarGuide() {
        showHelpScrollIfNeeded();
    }

    private void showCommentPanel() {
        showPanelType14();
    }

    private void showDownloadPanel() {
        showPanelType2();
    }

    private void showReaderDialog(ReaderDialog dialog) {
        if (dialog != null && !isFinishing()) {
            dialog.show();
        }
    }

    /** Read-aloud stops. */
    private void stopListening() {
        stopTtsPlayback();
    }

    /** The reading place of the cloud is compared with this one (message 2000 asks the user). */
    private void syncCloudProgress(Object mark) {
        if (markSyncManager != null && mark instanceof Mark) {
            markSyncManager.pushMarkToCloud(pageSwitcher.getBookCore(), book, (Mark) mark);
        }
    }

    /** The orientation asked for (0 landscape, 1 portrait): the screen turns; the bottom ad shows in portrait. */
    private void updateAdvMode(int mode) {
        setOrientation(mode);
        bottomAdvVisible = mode == 1;
        updateBottomAdvShow();
    }

    private void updateFinishState(boolean finished) {
        if (endPager != null) {
            endPager.setFinished(finished);
        }
    }

    /** The place the reader was at before the chapter's page (to come back to). */
    private void updateLastReadMark(Object mark) {
        if (mark instanceof Mark) {
            ChapterMarkInfo info = new ChapterMarkInfo();
            info.setChapterPoint(((Mark) mark).getCurChapterId(), ((Mark) mark).getStartPoint());
            pageSwitcher.getBookCore().getPageView().setLastMark(info);
        }
    }

    /** The buy page of a chapter: its price, the balance and the ads. */
    private void showPayPage(int status, long bookId, int chapterId, int price, String buttonText, String tip,
            int balance, String message, ReadPageController.AdvHolder advHolder) {
        ReadPageController controller = pageSwitcher.getBookCore().getPageView();
        controller.getState().setChapterIndex(chapterId);
        controller.getState().setButtonText(buttonText);
        controller.getState().setExtraName(tip);
        controller.getState().setDisplayName(message);
        controller.setStatus(status);
        pageSwitcher.getTopPage().refreshPayPage();
    }
    /** The navigation bar came or went: the page is laid out for the new size. */
    private void adjustLayoutForNavigationBar() {
        pageSwitcher.rebuildPages();
    }

    /** A turn started a chapter load: its page shows the loading state. */
    private void afterPageTurnLoad(boolean listenMode) {
        pageSwitcher.getTopPage().showPayPageLoading();
    }

    private void exitAfterShelfPrompt() {
        finish();
    }

    /**
     * The note editor the tip opens: a note written there goes with no selected text, so its save
     * only closes it.
     */
    private void prepareNoteDialog() {
        if (noteEditDialog == null) {
            noteEditDialog = new NoteEditDialog(this);
            noteEditDialog.setSaveListener(text -> { });
        }
    }

    private NoteEditDialog getNoteDialog() {
        prepareNoteDialog();
        return noteEditDialog;
    }

    /** The name of the chapter of a local book that holds the offset. */
    private String getOfflineChapterName(long offset) {
        Mark[] marks = ChapterParser.getInstance().getMarksArray();
        if (marks == null || marks.length == 0) {
            return "";
        }
        int index = CommonUtility.getPositionChapter(marks, offset);
        return index >= 0 && index < marks.length ? marks[index].getDescriptionStr() : "";
    }

    private TtsController getTtsController() {
        return pageSwitcher.getBookCore().getTtsController();
    }

    /** A tap on the ad of the buy page: its link opens; 0 when there is none. */
    private int handleAdvClick(PayPageAdv adv) {
        if (adv == null || TextUtils.isEmpty(adv.href)) {
            return 0;
        }
        QurlJumper.openWebPage(this, adv.href, null);
        return 1;
    }

    /** The reader page tasks may hold the exit (a task reward to show first). */
    private boolean interceptExit() {
        return readerPageTaskManager != null && readerPageTaskManager.showRewardIfHas(result -> exitPage(false, result));
    }

    /** The chapter of the target place is on the device. */
    private boolean isChapterCached(ChapterMarkInfo current, ChapterMarkInfo target) {
        return fileParser instanceof TextBookFile && ((TextBookFile) fileParser).isChapterLoaded(target.getChapterId());
    }

    /** Opens the place of a mark (a synced reading place). */
    private void jumpToMark(Mark mark) {
        ChapterMarkInfo markInfo = new ChapterMarkInfo();
        if (bookType == 1) {
            markInfo.setChapterPoint(mark.getCurChapterId(), mark.getStartPoint());
        } else {
            markInfo.setPoint(mark.getStartPoint());
        }
        jumpToPosition(markInfo, true, false, false);
    }

    /** The target lies at the end of the text. */
    private boolean needJumpToEnd(ChapterMarkInfo current, ChapterMarkInfo target) {
        long length = pageSwitcher.getBookCore().getLength();
        return length > 0 && target.getChapterId() == 0 && target.getPosition() >= length;
    }

    private void onActiveEvent() {
        showActiveView(bookType == 1);
    }

    /** The centre of the page: the read-aloud panel while reading aloud, else the menus. */
    private void onCenterTapped() {
        if (pageSwitcher.isTtsMode()) {
            getTtsDialog().showDialog();
        } else if (pageSwitcher.isAutoReading()) {
            // a tap ends auto reading, as the menu key does (ReaderPageSwither.handleMenuKey)
            pageSwitcher.stopAutoReading(true);
        } else {
            showBottomMenus();
        }
    }

    private void onLeftTapped() {
        turnToPrevPage();
    }

    /** A tap on the right turns on as the left one may (the switcher ends the book at its last page). */
    private void onRightTapped() {
        pageSwitcher.turnNextPage();
    }

    /** The end page finished flipping in. */
    private void onFlipFinished() {
        endPageShown = true;
    }

    /** The monthly VIP page. */
    private void openSubscribe() {
        ARouter.getInstance().build("/profilemodule/monthlyVip").navigation(this);
    }

    /** Opens a downloaded book by its net id. */
    private void openDownloadedBook(long netId) {
        Mark mark = MarkDbHandler.getInstance().getMark(String.valueOf(netId));
        if (mark != null) {
            Intent intent = new Intent(this, ReaderPageActivity.class);
            intent.putExtra(EXTRA_MARK_KEY, mark);
            startActivity(intent);
        }
    }

    /** The book is to be downloaded before it can go on: the download dialog. */
    private void promptAutoDownload(Mark mark) {
        showBatDownloadDialog(mark, "auto_download");
    }

    private void refreshPayPageViews() {
        pageSwitcher.getTopPage().refreshPayPage();
    }

    private void reloadOnlineBook(Mark mark) {
        initOnlineBook(mark, false);
    }

    private void reportBookId(String bookId) {
        reportChannelSource(bookId);
    }

    private void reportTipClose() {
        reportEvent("event_XB_tip_close");
    }

    /** A turn waits while the page is busy (a chapter loading or a buy going on). */
    private boolean shouldBlockPageTurn(int direction) {
        return pendingFlag || isBuying;
    }

    private void showPayLoading() {
        pageSwitcher.getTopPage().showPayPageLoading();
    }

    private void showReadEndPage(boolean finished) {
        showEndPageWithBook(finished, bookType == 1);
    }

    /** The first or last chapter of the volume: a toast says there is no more. */
    private void showVolumeEdgeState(boolean atEnd) {
        showToast(getString(atEnd ? StringRes2.readpage_last_chapter : StringRes2.readpage_first_chapter));
    }

    /**
     * Real-voice reading once no plug-in upgrade is pending or wanted: startTts reads the page, or
     * opens the plug-in list while the plug-in is not installed.
     */
    private void startTtsPluginUpgrade(int from) {
        startTts(from);
    }

    /** Reading goes on (the end page left) or pauses. */
    private void updateReadingState(boolean reading) {
        if (reading) {
            resumeTurn();
        } else {
            pauseTurn();
        }
    }
}

