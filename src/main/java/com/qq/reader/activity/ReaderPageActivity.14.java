package com.qq.reader.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.bookhandle.buy.cache.BuyStateCache;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.DbWriter;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.db.handle.NoteDbHandler;
import com.qq.reader.bookhandle.download.task.url.DownloadTask;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.online.PayPageAdv;
import com.qq.reader.bookhandle.util.FileUtil;
import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.bookmark.ChapterInfo;
import com.qq.reader.common.drm.DrmFileHelper;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.qq.reader.common.readertask.protocol.ReaderProtocolTask2;
import com.qq.reader.common.readertask.protocol.RentBookQueryTask;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.NotificationUtil;
import com.qq.reader.cservice.cloud.NoteSyncManager;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.readpage.CloudMarkSyncManager;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.plugin.tts.TtsManager;
import com.qq.reader.pluginmodule.report.PluginReporter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.readend.ReadEndManager;
import com.qq.reader.readengine.util.ShownBidStore;
import com.qq.reader.readengine.view.AudioOrReadDialog;
import com.qq.reader.readengine.view.BaseReadDialog;
import com.qq.reader.readengine.view.BookmarkView;
import com.qq.reader.readengine.view.FullscreenView;
import com.qq.reader.readengine.view.PageHeader;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.route.login.LoginHelper;
import com.qq.reader.route.schema.SchemaJumper;
import com.qq.reader.view.ConfirmDialog;
import com.qq.reader.view.LoginLoadingDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.TtsSettingDialog;
import com.qq.reader.widget.CooperateLoadingView;
import com.qq.reader.widget.ReaderTextView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读页 Activity。
 */
public class ReaderPageActivity extends ReaderBaseActivity {

    /** 正在跳转到插件下载页或主页 */
    public static boolean fontPluginLaunching;
    private PageFooter pageFooter;
    /** 书籍数据模型（在线/本地书籍均用此封装） */
    IBook book;
    private BookmarkView bookmarkView;
    private int bookmarkHeight;
    private int bookmarkWidth;
    private PageHeader pageHead;
    private ProgressDialog buyProgressDialog;
    private CloudMarkSyncManager chapterHelper;
    private int chapterBuyType;
    OnlineChapterLoader bookChapterHandler;
    private LoginLoadingDialog loginLoadingDialog;
    private CooperateLoadingView loadingView;
    private CooperateLoadingView loadingView2;
    private long bookId;
    private BookChapterProvider chapterDownloader;
    private ConfirmDialog confirmDialog;
    private boolean activityStarted;
    private TtsSettingDialog ttsDialog;
    FullscreenView reportShareDialog;
    AudioOrReadDialog audioOrReadDialog;
    OnlineProvider onlineReader;
    public ReaderPageSwither pageSwitcher;
    int pageCount;
    /** 余额不足时跳转充值的标记 */
    boolean pendingRecharge;
    private boolean needRefresh;
    private boolean bannerHidden;
    private Mark currentMark;
    private int bookOpenType;
    /** 记录阅读从哪个界面来 */
    private int readFrom;
    private boolean firstLoad;
    /** 用于判断当前书籍是本地还是在线(值为0/1) */
    private int bookType;
    private int bookCoins;
    private int bookVouchers;
    private String bookAuthorName;
    private boolean bookUpgraded;
    private boolean autoBuyAfterLogin;
    private boolean offlineDrmRead;
    private boolean chapterChangeDialogShown;
    private long lastSessionTime;
    private boolean needFullScreenStyle;
    private Boolean bookAutoBuy;
    private boolean tocLoaded;
    private long lastLoadTime;
    private DownloadTask downloadTask;
    private boolean bottomAdvVisible;
    private boolean bottomAdvLoaded;
    private Mark[] chapterMarks;
    private ReadPageController.ReadPageActionListener autoBuyHelper;
    private TtsSettingDialog.TtsSettingCallback ttsCallback;
    private AudioOrReadDialog.Callback audioOrReadCallback;


    private void commitBookToCloud() {
        if (!LoginHelper.isLogin(getApplicationContext())) {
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
        if (chapterHelper.getFirstCloudTask() == null) {
            Log.i("CLOUD", "doCloudSynCommitBook theFirstcloudTask == null");
        } else {
            ChapterInfo info = NoteDbHandler.getInstance().queryNoteInfo(LoginHelper.getLoginAccount(this), book.getBookNetId());
            // Nothing is uploaded when no local note record exists or it has never been updated
            // (update time 0).
            if (info == null || info.getUpdateTime() == 0L) {
                return;
            }
            info.setOpenType(bookOpenType);
            List<ChapterInfo> uploadList = new ArrayList<>();
            uploadList.add(info);
            NoteSyncManager.getInstance().commit(uploadList);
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
        if (info != null && book != null && info.getBookId() == book.getBookNetId()
                && (bookType == 1 || bookType == 0 && chapterMarks != null)) {
            if (info.getNotes() != null && info.getNotes().size() > 0) {
                syncMarksToDb(info.getNotes());
                // The shared static list is cleared before it is refilled, so notes from a
                // previously opened book never mix in.
                IBook.mRemarksList.clear();
                Iterator<BookMark> iterator = info.getNotes().iterator();
                while (iterator.hasNext()) {
                    BookMark b2 = iterator.next();
                    // Only notes saved under the current open type are shown, so notes from
                    // another way of opening the same book stay out of this page.
                    if (b2.getOpenType() == bookOpenType) {
                        if (bookType == 1) {
                            b2.setOnlineBook(true);
                        }
                        IBook.mRemarksList.add(b2);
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
        mLoginNextTask = AppModuleRouter.createLoginTask(this.chapterBuyType, ReaderPageActivity.this, null);
    }

    public void checkRentBookThenLogin() {
        // A logged-in user goes straight to the rent dialog; otherwise the rent check runs as the
        // task after login completes.
        if (LoginHelper.isLogin(ReaderPageActivity.this.getApplicationContext())) {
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
                            public void onProtocolCancel() {
                            }

                            @Override
                            public void onProtocolResult(final int code, boolean retry) {
                                // The protocol callback can arrive off the UI thread, so the
                                // follow-up work is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(() -> refreshAfterLogin());
                            }

                            /**
                             * 协议结果回调后在主线程执行。
                             */
                            private void refreshAfterLogin() {
                                if (LoginHelper.getLoginUser(ReaderPageActivity.this.getApplicationContext()) == null) {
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
        Mark mark = onlineReader.getCurrentMark();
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
        if (currentMark != null && MarkDbHandler.getInstance().queryMark("" + currentMark.getBookId()) != null) {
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
            QurlJumper.backToMain(this);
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
                    ReadEndManager.getInstance().saveReadEnd(currentMark, true, getApplicationContext());
                }
            } else {
                ReadEndManager.getInstance().saveReadEnd(currentMark, false, getApplicationContext());
                // The core's end state is cleared after saving so a stale end state does not carry
                // into the next session.
                pageSwitcher.getBookCore().clearReadEnd();
            }
        } else {
            ReadEndManager.getInstance().saveReadEnd(currentMark, false, getApplicationContext());
        }
    }

    private void recordTrialBookEnd() {
        if (pageSwitcher.getBookCore().getReadEndState() == 3) {
            // For type 3 marks, a ".trial" path at the end keeps a read-end record flagged true;
            // any other path removes the record.
            if (currentMark.getBookPath().endsWith(".trial")) {
                ReadEndManager.getInstance().saveReadEnd(currentMark, true, getApplicationContext());
            } else {
                ReadEndManager.getInstance().removeReadEnd("" + currentMark.getBookId(), getApplicationContext());
            }
        } else {
            ReadEndManager.getInstance().saveReadEnd(currentMark, false, getApplicationContext());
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
            ttsDialog.setCallback(ttsCallback);
        }
        return ttsDialog;
    }

    private void stopTtsPlayback() {
        // Progress is saved first, while the page still reflects the spoken position, before TTS
        // mode is stopped and the engine released.
        saveReadProgress();
        pageSwitcher.stopTtsMode();
        if (ttsDialog != null) {
            ttsDialog.cancel();
        }
        TtsManager.getInstance().release();
        pageSwitcher.getBookCore().stopTtsRead();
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
        if (pageSwitcher.getBookCore().getPageController().getCurrentPageInfo().getPageType() != 999) {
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
        // The first time TTS is used it needs the network: when online, the callback and first-use
        // flag are reset and this call returns without playing, so the user has to start again.
        if (ReaderSettings.isTtsFirstNet(ReaderPageActivity.this)) {
            if (NetworkUtil.isNetworkAvailable()) {
                ttsCallback.onCancelled();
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
            pageSwitcher.getBookCore().startTtsRead();
            TtsManager.getInstance().bindActivity(ReaderPageActivity.this);
            TtsManager.getInstance().setHandler(mHandler);
            TtsManager.getInstance().setBook(pageSwitcher.getBookCore().getTtsBook());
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
        PluginReporter.report("29");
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

    public void reportChannelSource(String str) {
        // The channel name is restored from the database only when no channel info is cached for
        // this id; a cached entry is never overwritten.
        if (ChannelConfig.getChannelInfo(str).length() == 0) {
            ChannelSource channelSource = DbWriter.getInstance().queryChannelSource(str);
            if (channelSource != null) {
                ChannelConfig.saveChannelSource(new ChannelSource(str, channelSource.getChannelName()));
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
        ReadPageController readPageController = pageSwitcher.getBookCore().getPageController();
        if (readPageController != null) {
            footType = readPageController.getCurrentPageInfo().getPageType();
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
                    int chapterId = onlineReader.getCurrentMark().getCurChapterId();
                    String footInfo = getOnlineChapterName(chapterId);
                    pageFooter.setmFootInfo(footInfo);
                    return;
                } else if (book != null && book.getReadType() == 0) {
                    String bookName = book.getBookShortName();
                    // A blank short name falls back to the file name without its extension; with
                    // no usable name the footer is empty.
                    if (bookName == null || bookName.trim().length() == 0) {
                        bookName = ShownBidStore.getFileNameWithoutExt(book.getBookPath());
                    }
                    String footInfo2 = bookName == null ? "" : bookName;
                    pageFooter.setmFootInfo(footInfo2);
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
        if (bookChapterHandler == null) {
            bookChapterHandler = new OnlineChapterLoader(getApplicationContext(), mark.clone());
        }
        bookChapterHandler.setHandler(mHandler);
        bookChapterHandler.startLoad(true);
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
        if (reportShareDialog == null) {
            reportShareDialog = new FullscreenView(this, book.getBookNetId(), book.getAuthorIcon());
        }
        if (!reportShareDialog.isShowing()) {
            // Both static flags are set to "2" before showing, so the two dialog classes stay in
            // agreement.
            FullscreenView.batDownloadShown = "2";
            BaseReadDialog.batDownloadShown = "2";
            reportShareDialog.show();
        }
    }

    public void showBookNetDialog() {
        if (audioOrReadDialog == null) {
            audioOrReadDialog = new AudioOrReadDialog(ReaderPageActivity.this, book.getBookNetId());
            audioOrReadDialog.setCallback(audioOrReadCallback);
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
            ARouter.getInstance().build("/main/mainActivity").withTransition(R.anim.slide_in_right, R.anim.slide_out_left).withFlags(67108864).navigation(this);
            this.activityStarted = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The reader finishes even if navigation throws, so the user always leaves this page.
        finish();
    }

    public void openSchemaLink(String url, String from) {
        SchemaJumper.open(this, url, from);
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
                        MarkDbHandler.getInstance().deleteMark(bookFlag, false);
                        FileUtil.deleteCachedFile(bookFlag);
                        FileUtils2.deleteFile(drmFile);
                        FileUtils2.deleteFile(new File(DrmFileHelper.getKeyFilePath(bookFlag)));
                        FileUtils2.deleteFile(new File(DrmFileHelper.getInfoFilePath(bookFlag)));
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
                balanceText.setText(CommonUtility.formatStringById(R.string.n_bookcoins_n_bookvoucher, bookCoins, this.bookVouchers));
            }
            CooperateLoadingView progressBar = (CooperateLoadingView) dialog.findViewById(R.id.pb_user_balance);
            if (progressBar != null) {
                progressBar.setVisibility(8);
            }
            // This map is filled but never passed on in this method.
            HashMap<String, String> bonusParams = new HashMap<>();
            bonusParams.put("origin", "1");
            btnConfirm = dialog.getButton(-1);
            btnCancel = dialog.getButton(-2);
            if (btnConfirm != null && btnCancel != null) {
                int bookPrice = pageSwitcher.getBookCore().getPageController().getCurrentPageInfo().getRentPrice();
                int totalBalance = bookCoins + this.bookVouchers;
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
                    btnCancel.setVisibility(0);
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
                        autoBuyHelper.onPrimaryAction();
                    }
                });
                btnConfirm.setText(getString(R.string.alert_dialog_buy_balance_insufficient));
                // Without enough balance the cancel button is hidden, leaving only recharge.
                btnCancel.setVisibility(8);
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
        int price = pageSwitcher.getBookCore().getPageController().getCurrentPageInfo().getRentPrice();
        int day = pageSwitcher.getBookCore().getPageController().getCurrentPageInfo().getRentDays();
        tvPrice.setText(String.valueOf(price));
        tvDay.setText(String.valueOf(day));
        String buyBook = getString(R.string.buy_book_name);
        ((ReaderTextView) view.findViewById(R.id.book_name)).setText(String.format(buyBook, bookName));
        int totalBalance = bookCoins + this.bookVouchers;
        String balanceInfo = CommonUtility.formatStringById(R.string.n_bookcoins_n_bookvoucher, bookCoins, this.bookVouchers);
        // A negative total means the balance has not loaded yet: the text is blanked and the
        // spinner shown until updateBalanceDialog fills them in.
        if (totalBalance < 0) {
            balanceInfo = "";
            progressBar.setVisibility(0);
        } else {
            progressBar.setVisibility(8);
        }
        ((ReaderTextView) view.findViewById(R.id.tv_user_balance)).setText(balanceInfo);
        dialog.setContentLayout(view);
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
                    autoBuyHelper.onPrimaryAction();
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
}
