package com.qq.reader.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qq.reader.bookhandle.buy.dialog.BuyBookDialog;
import com.qq.reader.bookhandle.buy.task.BuyCallback;
import com.qq.reader.bookhandle.buy.task.BuyResult;
import com.qq.reader.bookhandle.buy.task.BuyTask;
import com.qq.reader.bookhandle.db.handle.AutoBuyDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskCallback;
import com.qq.reader.bookhandle.download.task.url.ObtainDownloadUrlResult;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineCacheVerifyResult;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterResult;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.bookhandle.online.ReadTimeExchangeState;
import com.qq.reader.bookhandle.update.dao.BookUpdateDao;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.inkscreen.InkScreenConfig;
import com.qq.reader.common.inkscreen.InkScreenManager;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.mark.ReadPosition;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.performance.ReadPerformanceMonitor;
import com.qq.reader.common.readertask.protocol.CheckLocalBookMatchTask;
import com.qq.reader.common.readertask.protocol.GetLocalBookMatchEndPageTask;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DialogUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.NewUserRewardStyle;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.cservice.cloud.CloudNoteSyncHelper;
import com.qq.reader.cservice.cloud.CloudNoteSyncResult;
import com.qq.reader.cservice.cloud.CloudReadProgress;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.bookchapter.ChapterListCache;
import com.qq.reader.module.bookchapter.local.LocalChapterHandler;
import com.qq.reader.module.readendpage.ReadEndComponent;
import com.qq.reader.module.readendpage.ReaderEndPager;
import com.qq.reader.module.readpage.LocalBookMatchHelper;
import com.qq.reader.module.readpage.PageBottomAdv;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.PayPageManager;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.module.readpage.ReadTimeReporter;
import com.qq.reader.module.readpage.ReadTipBubble;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.voteview.RoundBorderDrawable;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.pluginmodule.download.expire.PluginExpireChecker;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeManager;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.util.ShownBidStore;
import com.qq.reader.readengine.util.VoteDialogHelper;
import com.qq.reader.readengine.view.FlipContainerLayout;
import com.qq.reader.readengine.view.HelpScrollLayout;
import com.qq.reader.readengine.view.NewUserRewardDialog;
import com.qq.reader.readengine.view.NightModeView;
import com.qq.reader.readengine.view.PageHeader;
import com.qq.reader.readengine.view.RewardDialog;
import com.qq.reader.readengine.view.VoteDialog;
import com.qq.reader.readengine.view.menu.MenuDialog;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.service.login.LoginHelper;
import com.qq.reader.view.ChapterAuthorityDialog;
import com.qq.reader.view.ReadPageTopDialog;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.ReaderPanelDialog;
import com.qq.reader.view.ReaderPopupDialog;
import com.qq.reader.view.tip.TipManager;
import com.qq.reader.widget.CooperateLoadingView;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdSettings;

import format.epub.common.utils.EpubUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderPageActivity extends ReaderBaseActivity {

    public static boolean fontPluginLaunching;

    private PageFooter pageFooter;
    private PageBottomAdv pageBottomAdv;
    private volatile BookContainer fileParser;
    private HelpScrollLayout helpScrollLayout;
    private ImageView imageView;
    IBook book;
    private int viewMode;
    private PageHeader pageHeader;
    private ReaderPopupDialog popupDialog;
    private NightModeView nightModeView;
    private ProgressDialog progressDialog;
    private ChapterAuthorityDialog authorityDialog;
    private ReadPageTopDialog topbarDialog;
    private ReadPageController pageController;
    private int chapterBuyType;
    private boolean chapterInfoLoaded;
    private TipManager popupManager;
    OnlineChapterLoader bookChapterHandler;//在线章节加载
    private LocalChapterHandler localChapterHandler;
    private boolean buyingChapter;
    private FlipContainerLayout flipContainer;
    private ReaderEndPager endPager;
    private ReadEndComponent localEndPager;
    private IBook.RewardSupport rewardSupport;
    private CooperateLoadingView loadingView;
    private OnlineChapterResult chapterResult;
    private ReaderPanelDialog panelDialog;
    BuyBookDialog buyHandler;//购买订阅
    VoteDialog voteDialog;
    PluginUpgradeManager upgradeHelper;
    OnlineProvider onlineReader;
    private MenuDialog menuDialog;
    private final int defaultPadding;
    private final int defaultMargin;
    public ReaderPageSwither pageSwitcher;
    public String bookIdKey;
    public String chapterIdKey;
    public String offsetKey;
    int pageCount;
    boolean pendingRefresh;
    private int errorCode;//读取失败的错误代码
    private boolean started;
    private boolean contentLoaded;
    private boolean onlineContentShown;
    private Mark currentMark;//当前书签
    private int eduBuyCount;
    private RewardDialog newUserRewardDialog;
    private NewUserRewardDialog newUserRewardPanel;
    private int bookType;//0 本地  1 在线
    private int chapterIndex;
    private boolean bookMatched;
    private String bookMatchJson;
    private int cloudChapterId;
    private int localChapterCount;
    private ReadTimeReporter exchangeHandler;
    private boolean resumeHandled;
    private long lastReadTime;
    private boolean chapterChangeDialogShown;
    private long lastLoadTime;
    private boolean needRefresh;
    private boolean endPageShown;
    private boolean audioDialogDisabled;
    private boolean tipsShown;
    private TaskCallback downloadCallback;
    private boolean readOnlineFailed;
    private Mark[] chapterMarks;//章节信息变量
    private BuyCallback buyCallback;
    BroadcastReceiver networkReceiver;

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
                PageIndex index = pageSwitcher.getBookCore().getPayPageManager().getCurrentPayPage().getPageIndex();
                showPayPage(999, 0, "", 0, "", "", index, "", null);
                boolean success;
                try {
                    // Only online books (bookType 1) are read here. Local books count as success
                    // and go straight to the mark-update branch.
                    if (bookType == 1) {
                        success = readOnline(mark);
                        if (success) {
                            pageFooter.setmFootInfo(getFooterInfo(mark.getCurChapterId()));
                            pageSwitcher.setText(fileParser, mark.isReadNext(), false);
                            onlineContentShown = true;
                            contentLoaded = true;
                            // Two-page mode needs both current halves redrawn. invalidate alone
                            // repaints only the top page.
                            if (pageSwitcher.getTopPage().isTwoPageMode()) {
                                pageSwitcher.refreshPages(PageIndex.current_left, PageIndex.current_right);
                            }
                            pageSwitcher.getTopPage().invalidate();
                            ReadPerformanceMonitor.Companion.getInstance().onOnlineBookOpened();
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
                    showPayPage(1001, mark.getCurChapterId(), "", -1,
                            getResources().getString(R.string.paypage_reget),
                            CommonUtility.getStringById(R.string.get_chapters_fail),
                            index, "", null);
                } else {
                    onlineReader.getMark().setCurChapterId(mark.getCurChapterId());
                    onlineReader.getMark().setChapterName(mark.getChapterName());
                    // The online mark becomes the last read mark only when the controller has none
                    // yet. An existing last mark is not overwritten here.
                    if (pageController.getLastMark() == null) {
                        updateLastReadMark((Object) onlineReader.getMark());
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
                PageIndex index = pageSwitcher.getBookCore().getPayPageManager().getCurrentPayPage().getPageIndex();
                PayPageManager payPageManager = pageSwitcher.getBookCore().getPayPageManager();
                int payStatus = payPageManager.getPayStatus();
                ReadOnline.ReadOnlineResult pageResult = payPageManager.getCurrentPayPage().getReadOnlineResult();
                // A pay page whose earlier buy failed while status was 1003 keeps its own result
                // with the error text cleared. The retry page then shows only the new error
                // message. Every other case passes no result.
                if ((pageResult != null ? pageResult.isBuyFailed() : false) && payStatus == 1003) {
                    pageResult.setErrorMsg("");
                    showPayPage(1001, fetchChapterId, "", -1, getString(R.string.paypage_reget),
                            readResult.getErrorMsg(), index, "", pageResult);
                } else {
                    showPayPage(1001, fetchChapterId, "", -1, getString(R.string.paypage_reget),
                            readResult.getErrorMsg(), index, "", null);
                }
                // Code -1 from the read means an authorization problem. A stale login is cleared
                // and the login page (1005) is shown at PageIndex.next. A valid login only stops
                // TTS.
                if (readResult != null && readResult.getCode() == -1) {
                    if (LoginHelper.isLogin(getApplicationContext())) {
                        new Bundle().putString("message", readResult.getErrorMsg());
                        if (!LoginHelper.isLoginValid(this, Boolean.valueOf(true))) {
                            LoginHelper.clearLogin(getApplicationContext());
                            showPayPage(1005, fetchChapterId, "", -1,
                                    getString(R.string.paypage_needlogin), readResult.getErrorMsg(),
                                    PageIndex.next, "", readResult);
                        } else if (pageSwitcher.getTopPage().isTtsMode()) {
                            pageSwitcher.getBookCore().stopTts(3);
                        }
                    } else {
                        showPayPage(1005, fetchChapterId, "", -1,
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
                PageIndex index = pageSwitcher.getBookCore().getPayPageManager().getCurrentPayPage().getPageIndex();
                if (LoginHelper.isLogin(getApplicationContext())) {
                    new Bundle().putString("message", readResult.getErrorMsg());
                    // arg1 -5 selects the open-VIP page instead of any purchase page.
                    if (message.arg1 == -5) {
                        showPayPage(1006, fetchChapterId, "", -1, getString(R.string.paypage_openvip),
                                readResult.getErrorMsg(), index, chapterName, readResult);
                        break;
                    }
                    String priceText = readResult.getPriceText();
                    boolean balanceEnough = readResult.isBalanceEnough();
                    // A positive ticket balance is enough to pay even when the account balance is
                    // not. Example: ticketBalance 5 with balanceEnough false still gives canPay
                    // true and the purchase page 1003.
                    boolean canPay = readResult.ticketBalance > 0L ? true : balanceEnough;
                    chapterBuyType = readResult.getBuyType();
                    if (!canPay) {
                        showPayPage(1009, fetchChapterId, priceText, message.arg2,
                                getString(R.string.paypage_charge),
                                getString(R.string.paypage_tip_needpurchase), index, chapterName, readResult);
                        break;
                    }
                    boolean chapterPay = readResult != null && readResult.isChapterPay();
                    showPayPage(1003, fetchChapterId, priceText, message.arg2,
                            chapterPay ? getString(R.string.paypage_pay_chapter)
                            : getString(R.string.paypage_pay_all),
                            getString(R.string.paypage_tip_needpurchase), index, chapterName, readResult);
                    break;
                }
                // Not logged in: every arg1 value leads to the login page, with no result
                // attached.
                showPayPage(1005, fetchChapterId, "", -1, getString(R.string.paypage_needlogin),
                        getResources().getString(R.string.paypage_tip_needlogin), index, chapterName,
                        null);
                break;
            }
            case 1114:
                if (message.arg1 == 0 || message.arg1 == 1) {
                    updateAdvMode(message.arg1);
                }
                if (pageBottomAdv != null) {
                    pageBottomAdv.refresh();
                }
                refreshAdv();
                break;
            case 1115:
                applyReaderSettings();
                refreshReaderStyle();
                break;
            case 1116:
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                }
                if (pageSwitcher.getTopPage().isTwoPageMode()) {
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
                showPayPage(999, 0, "", 0, "", "", PageIndex.current, "", null);
                if (pageSwitcher.getTopPage().isTwoPageMode()) {
                    pageSwitcher.refreshPages(PageIndex.current_left, PageIndex.current_right);
                }
                if (currentMark != null) {
                    updateLastReadMark((Object) currentMark);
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
                                ReadPosition position = new ReadPosition();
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
                    ReadPerformanceMonitor.Companion.getInstance().onOnlineBookOpened();
                } else if (bookType == 0) {
                    ReadPerformanceMonitor.Companion.getInstance().onLocalBookOpened();
                }
                // Only online books that are not .teb load the online end page. The plugin-expiry
                // check (1228) is scheduled 800 ms later.
                if (book.getBookNetId() > 0L && !book.getBookPath().endsWith(".teb")) {
                    loadOnlineEndPage();
                    mHandler.sendEmptyMessageDelayed(1228, 800L);
                    endPager.setBook(book);
                }
                Log.i("mTopbarDlg", "\u5237\u65b0\u9876\u90e8\u5f39\u7a97");
                if (topbarDialog != null) {
                    Log.i("mTopbarDlg", "\u5237\u65b0\u9876\u90e8\u5f39\u7a971");
                    topbarDialog.refresh(bookType, pageSwitcher.getBookCore().getBook(), currentMark);
                }
                break;
            case 1128:
                showFragmentDialog(502, null);
                break;
            case 1200: {
                pageSwitcher.getBookCore().reloadLayout();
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
                if (!isReaderVisible()) {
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
                            downloadTask.setNetChannel(ChannelConfig.getNetChannel("" + mark.getBookId()));
                            AppModuleRouter.startDownload(downloadTask, this, true);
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
                    downloadWholeBook(currentMark);
                }
                break;
            }
            case 1204:
                if (!isReaderVisible()) {
                    return true;
                }
                ToastMaker.makeText(this, getString(R.string.download_faile), 0).show();
                break;
            case 1205: {
                if (!isReaderVisible()) {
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
                    chapterPrice = bookChapterHandler.getChapterResult().getPrice();
                    chapterDiscount = bookChapterHandler.getChapterResult().getDiscount();
                    chapterDiscountText = bookChapterHandler.getChapterResult().getDiscountText();
                    discountType = bookChapterHandler.getChapterResult().getDiscountType();
                    typeDiscountText = bookChapterHandler.getChapterResult().getDiscountTypeText();
                } else {
                    // A local book without a current mark cannot be priced, so no buy dialog
                    // opens.
                    if (currentMark == null) {
                        return true;
                    }
                    bookId = "" + currentMark.getBookId();
                    bookName = currentMark.getBookShortName();
                    chapterPrice = this.localChapterHandler.getChapterInfo().getPrice();
                    chapterDiscount = this.localChapterHandler.getChapterInfo().getDiscount();
                    chapterDiscountText = this.localChapterHandler.getChapterInfo().getDiscountText();
                    discountType = this.localChapterHandler.getChapterInfo().getDiscountType();
                    typeDiscountText = this.localChapterHandler.getChapterInfo().getDiscountTypeText();
                }
                buyHandler = new BuyBookDialog(this, mHandler, bookId, bookName, chapterPrice, chapterDiscount,
                        chapterDiscountText, discountType, typeDiscountText, null, 0);
                buyHandler.setFrom("1");
                buyHandler.setBuyType(5);
                buyHandler.setBuyCallback(buyCallback);
                buyHandler.show();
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
                PayPageManager.PayPage payPage = (PayPageManager.PayPage) message.obj;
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
                    PayPageManager.PayPage currentPage = pageSwitcher.getBookCore().getPayPageManager().getCurrentPayPage();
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
                        buyTask.setCallback(buyCallback);
                        buyTask.start();
                        String buyingText = getString(R.string.paypage_buying);
                        currentPage.setState(1);
                        showPayPage(1000, chapterId, "", 0, buyingText, "", PageIndex.current, "", result);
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
                refreshVoteInfo();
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
                    ToastMaker.makeText(this, getString(R.string.alert_one_key_buy_success), 0).show();
                }
                // A purchase result is applied only if it came from the pay page (source 1) or a
                // buy page is active. Otherwise returning true also hides it from the base class.
                if (buyResult.getSource() == 1 || isBuyPageActive()) {
                    onBuyResult(buyResult);
                    // After a purchase an online book reloads the fetch chapter unless the pay
                    // page already shows status 999.
                    if (bookType == 1 && pageSwitcher.getBookCore().getPayPageManager().getPageStatus() != 999) {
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
                    PageIndex index = pageSwitcher.getBookCore().getPayPageManager().getCurrentPayPage().getPageIndex();
                    ReadOnline.ReadOnlineResult result = pageSwitcher.getBookCore().getPayPageManager()
                            .getCurrentPayPage().getReadOnlineResult();
                    // The education failure count is reported once in dialog 901 and then reset to
                    // zero.
                    if (eduBuyCount > 0 && AppConfig.sInstance.eduPayEnabled) {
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
                        showPayPage(1009, fetchChapterId, "", 0, getString(R.string.paypage_charge),
                                getString(R.string.paypage_tip_needpurchase), index, "",
                                result);
                        break;
                    }
                    if (result != null) {
                        result.setErrorMsg("");
                    }
                    showPayPage(1001, fetchChapterId, "", -1, getString(R.string.paypage_repay),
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
                    if (!LoginHelper.isLoginValid(this, Boolean.valueOf(true))) {
                        LoginHelper.clearLogin(getApplicationContext());
                        bundle.putString("message",
                                getString(R.string.payment_problem_try_again));
                        showFragmentDialog(607, bundle);
                    }
                    break;
                }
                // Code -6 outside the pay page reopens the last buy dialog, if one was made.
                if (code == -6) {
                    if (buyHandler != null) {
                        buyHandler.show();
                    }
                    break;
                }
                showFragmentDialog(607, bundle);
                break;
            }
            case 1221: {
                // The read guide needs an online book past chapter 9, a network, day mode, no
                // image view and no showing popup. It is shown once, because the flag is saved.
                if (popupManager != null && popupManager.isShowing() || isFinishing() || bookType != 1
                        || onlineReader.getMark().getCurChapterId() < 10
                        || !NetworkUtil.isNetworkAvailable() || ReaderSettings.isReadGuideShown(this)
                        || ReadEngineConfig.isNightMode || imageView != null) {
                    break;
                }
                closeMenu();
                closeSubMenu();
                showReadGuide();
                ReaderSettings.setReadGuideShown(this);
                break;
            }
            case 1222: {
                if (popupManager != null && popupManager.isShowing()) {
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
                    closeMenu();
                    closeSubMenu();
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
                loadBook(true);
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
                        if (!ShownBidStore.contains(String.valueOf(getCurrentBookId()))) {
                            ShownBidStore.add(String.valueOf(getCurrentBookId()));
                            showFragmentDialog(307);
                        }
                        break;
                    }
                    if (LoginHelper.isLogin(getApplicationContext())) {
                        expireChecker.renew();
                    }
                }
                break;
            }
            case 1231: {
                if (rewardSupport == null) {
                    loadRewardSupport();
                }
                // arg2 0 opens the vote dialog at its default entry.
                boolean defaultEntry = message.arg2 == 0;
                if (voteDialog != null && voteDialog.isShowing()) {
                    voteDialog.cancel();
                }
                // arg1 1 is reward, 2 is recommend, and any other value is month ticket. When
                // rewardSupport is still null after loading, the dialog opens without the support
                // check.
                if (message.arg1 == 1) {
                    if (rewardSupport != null && !rewardSupport.supportReward()) {
                        showToast(getString(R.string.not_support_reward));
                        break;
                    }
                    voteDialog = VoteDialogHelper.createDialog(message.arg1, this, book.getBookNetId(), book.getCurIndex(),
                            book.getAuthorIcon(), defaultEntry);
                    break;
                }
                if (message.arg1 == 2) {
                    if (rewardSupport != null && !rewardSupport.supportRecommend()) {
                        showToast(getString(R.string.not_support_recommend));
                        break;
                    }
                    voteDialog = VoteDialogHelper.createDialog(message.arg1, this, book.getBookNetId(), book.getCurIndex(),
                            book.getAuthorIcon(), defaultEntry);
                    break;
                }
                if (rewardSupport != null && !rewardSupport.supportMonthTicket()) {
                    showToast(getString(R.string.not_support_month));
                    break;
                }
                voteDialog = VoteDialogHelper.createDialog(message.arg1, this, book.getBookNetId(), book.getCurIndex(),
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
                setFullScreenMode(true);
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
                        pageHeader.setVisibility(8);
                        break;
                    }
                    pageHeader.setVisibility(0);
                }
                break;
            }
            case 1237:
                if (!ReaderSettings.isBottomBarGuideShown(getApplicationContext())) {
                    closeMenu();
                    closeSubMenu();
                    showBottomBarGuide();
                    ReaderSettings.setBottomBarGuideShown(getApplicationContext(), true);
                }
                break;
            case 1240:
                statEvent("event_XB053");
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
                    pageSwitcher.stopAutoRead();
                }
                return true;
            case 1245:
                // Flag 128 is WindowManager's keep-screen-on flag. Clearing it lets the screen
                // time out again.
                getWindow().clearFlags(128);
                break;
            case 1246: {
                // The shared exchange state may not exist yet, so each write is guarded. Leaving
                // exchanging false lets a new exchange start.
                if (ReadTimeExchangeState.sInstance != null) {
                    ReadTimeExchangeState.sInstance.needRefresh = true;
                    ReadTimeExchangeState.sInstance.exchanging = false;
                }
                // Pay status 999 means no pay page is showing, so nothing is reloaded.
                if (bookType == 1 && pageSwitcher.getBookCore().getPayPageManager().getPageStatus() != 999) {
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
                        if (message.arg1 == -1000 && exchangeHandler != null) {
                            exchangeHandler.reset();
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
                Toast.makeText(this, toastText, 0).show();
                if (ReadTimeExchangeState.sInstance != null) {
                    ReadTimeExchangeState.sInstance.exchanging = false;
                }
                pageSwitcher.refreshPage(PageIndex.current);
                pageSwitcher.getTopPage().invalidate();
                return true;
            }
            case 1248:
                if (bookChapterHandler != null) {
                    bookChapterHandler.verifyCache(mHandler);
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
                CloudReadProgress progress = (CloudReadProgress) message.obj;
                Bundle bundle = new Bundle();
                bundle.putString("message",
                        new StringBuffer().append(getString(R.string.colud_info2))
                        .append(progress.getChapterId()).append(getString(R.string.colud_info3)).toString());
                bundle.putLong(bookIdKey, progress.getBookId());
                bundle.putInt(chapterIdKey, progress.getChapterId());
                bundle.putInt(offsetKey, progress.getOffset());
                showCloudDialog(605, bundle);
                break;
            }
            case 2001: {
                Log.d("chapterId", "MESSAGE_CLOUD_PREPARE_CHAPTER_OK excute");
                if (mergeRemarks(IBook.mRemarksList) != 0 || mergeBookmarks() != 0) {
                    pageSwitcher.rebuildPages();
                    pageSwitcher.getTopPage().invalidate();
                }
                ReadPosition position = new ReadPosition();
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
                        position.setChapterPosition(cloudChapterId, 0L);
                        jumpToPosition(position, false, true, false);
                    }
                    pageSwitcher.rebuildPages();
                    pageSwitcher.getTopPage().invalidate();
                }
                if (bookType == 0) {
                    ReadPerformanceMonitor.Companion.getInstance().onLocalBookOpened();
                }
                // A local book with bookId 0 is not yet linked to an online book. Its MD5 is
                // computed for matching, and cloud progress is synced only for books with an id.
                if (message.obj instanceof Mark && ((Mark) message.obj).getBookId() == 0L) {
                    LocalBookMatchHelper.computeMd5(book, chapterMarks, mHandler);
                    LocalBookMatchHelper.attachParser(book, fileParser);
                }
                if (LoginHelper.isLogin(getApplicationContext())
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
                        PayPageManager payPageManager = pageSwitcher.getBookCore().getPayPageManager();
                        if (payPageManager != null) {
                            payPageManager.getCurrentPayPage().setState(0);
                        }
                    }
                    showPayPage(1000, -1, "", 10000, getString(R.string.paypage_loading) + percent + "%",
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
                    loadBook(true);
                    if (pageSwitcher != null) {
                        PayPageManager payPageManager = pageSwitcher.getBookCore().getPayPageManager();
                        if (payPageManager != null) {
                            payPageManager.getCurrentPayPage().setState(0);
                        }
                    }
                    showPayPage(1000, -1, "", 10000, getString(R.string.paypage_loading) + "100%", "",
                            PageIndex.current, currentMark.getBookShortName(), null);
                    menuDialog = null;
                }
                break;
            }
            case 8018:
                showPayPage(1001, -1, "", 10000, getString(R.string.paypage_reget), "", PageIndex.current,
                        "", null);
                break;
            case 10010: {
                CloudNoteSyncResult syncResult = (CloudNoteSyncResult) message.obj;
                ReaderPageActivity activity = this;
                CloudNoteSyncHelper.handleResult(notes -> activity.onCloudNotesSynced(notes), this, syncResult);
                break;
            }
            case 21000: {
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
                    if (bookChapterHandler != null && bookChapterHandler.getChapterResult() != null) {
                        String iconUrl = bookChapterHandler.getChapterResult().getBookInfo().getAuthorIconUrl();
                        String authorId = bookChapterHandler.getChapterResult().getBookInfo().getAuthorId();
                        if (book != null) {
                            book.setAuthorId(authorId);
                        }
                        if (!TextUtils.isEmpty(iconUrl)) {
                            ImageLoaderUtil.loadBitmap(this, iconUrl, new SimpleTarget<Bitmap>() {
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
                        OnlineChapterResult loadedResult = (OnlineChapterResult) message.obj;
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
                chapterResult = (OnlineChapterResult) message.obj;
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
                    if (!isReaderVisible()) {
                        return true;
                    }
                    if (resultCode != 2 && resultCode != 3) {
                        if (resultCode == 3) {
                            ToastMaker.makeText(this, R.string.online_download_error, 0)
                                    .show();
                        }
                        break;
                    }
                    retryAuthority(onlineReader.getMark());
                    break;
                }
                // A visible authority dialog gets the fresh price. Otherwise true keeps the
                // message from the base class.
                if (authorityDialog != null && authorityDialog.isShowing()) {
                    //章节最新价格
                    updateAuthorityInfo(chapterResult.getPriceInfo());
                    break;
                }
                return true;
            }
            case 21001:
                if (!isReaderVisible()) {
                    return true;
                }
                ToastMaker.makeText(this, getString(R.string.download_faile), 0).show();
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
                    int pageStatus = pageSwitcher.getBookCore().getPayPageManager().getPageStatus();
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
                OnlineChapterResult result = (OnlineChapterResult) message.obj;
                int resultCode = result.getResultCode();
                if (resultCode != 0 && resultCode != 1) {
                    if (!isReaderVisible()) {
                        return true;
                    }
                    break;
                }
                if (authorityDialog != null && authorityDialog.isShowing()) {
                    updateAuthorityInfo(result.getPriceInfo());
                    break;
                }
                return true;
            }
            case 21013:
                if (!isReaderVisible()) {
                    return true;
                }
                ToastMaker.makeText(this, getString(R.string.download_faile), 0).show();
                break;
            case 21014: {
                OnlineChapter chapter = (OnlineChapter) message.obj;
                // Chapter prefetch is skipped while TTS, audio or auto-read is running. The
                // chapter-list refresh is posted in every case, so it runs after this message
                // finishes.
                if (book != null && bookType == 1 && chapter != null && book.getBookNetId() == chapter.getBookId()) {
                    if (!AppModuleRouter.isTtsPlaying(this) && !AppModuleRouter.isAudioPlaying(this)
                            && !AppModuleRouter.isAutoReading(this)) {
                        pageSwitcher.getBookCore().getChapterPrefetcher().prefetch(chapter.getChapterId());
                    }
                    if (bookChapterHandler != null) {
                        bookChapterHandler.onChapterUpdated(chapter, mHandler);
                    }
                }
                if (mHandler != null) {
                    ReaderPageActivity activity = this;
                    // Posting defers the refresh until after the update calls above have run.
                    mHandler.post(() -> activity.refreshChapterList());
                }
                break;
            }
            case 21102:
                try {
                    OnlineCacheVerifyResult verifyResult = (OnlineCacheVerifyResult) message.obj;
                    ReadPosition position = pageSwitcher.getBookCore().getCurrentPosition();
                    // Result -3 means the book is finished. It updates the mark, the switcher and
                    // the finish state, and then refreshes with the first flag false. Result -11
                    // queues cache verification (1248) only if one is not already pending, so
                    // repeated -11 results post a single check.
                    if (position != null && verifyResult != null && bookChapterHandler != null) {
                        String curChapterId = String.valueOf(position.getChapterId());
                        OnlineChapter chapter = verifyResult.oldNeedDelChapterMap.get(curChapterId);
                        int lastChapterId = bookChapterHandler.getChapterResult().getBookInfo().getChapterCount();
                        Log.w("ChapterSync", "curChapterId : [" + curChapterId + "]");
                        // The current pay page's chapter becomes the fetch target. arg1 100
                        // reloads it as a purchase, and 101 reloads it without buying. Otherwise a
                        // whole-book BuyTask runs only when the result is not per-chapter and the
                        // mark has no coupon. All other cases reload the chapter with the
                        // ts-help-pay flag set.
                        if (chapter != null) {
                            int uuid = (int) chapter.getUUID();
                            int newChapterId = position.getChapterId();
                            LongSparseArray<Integer> uuidMap = bookChapterHandler.getChapterResult().getBookInfo().getUuidIndexMap();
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
                                OnlineChapter newChapter = bookChapterHandler.getChapterResult().getBookInfo().getChapter(newChapterId);
                                if (!bookChapterHandler.isChapterChanged(chapter, newChapter)) {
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
                break;
            case 200004:
                pageSwitcher.getTopPage().getTtsModeController().onSentenceEnd((TtsSentence) message.obj);
                break;
            case 200007:
                pageSwitcher.getTopPage().getTtsModeController().onSentenceEnd((TtsSentence) message.obj);
                pageSwitcher.getTopPage().getTtsModeController().onSentenceStart((TtsSentence) message.obj);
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
                    getTtsLoadingDialog().showLoading();
                    break;
                }
                if (message.arg1 == 4) {
                    getTtsLoadingDialog().cancel();
                }
                break;
            case 200110: {
                Log.d("md5", "get md5 success");
                if (localEndPager != null) {
                    localEndPager.setMatching(true);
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
                if (localEndPager != null) {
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
                if (localEndPager != null) {
                    localEndPager.reset();
                    // A negative chapter count is replaced by 1 before binding. Content is shown
                    // only for a non-empty match result.
                    localEndPager.bindData(matchResult, localChapterCount < 0 ? 1 : localChapterCount);
                    if (!TextUtils.isEmpty(matchResult)) {
                        localEndPager.showContent();
                        if (localEndPager.getView() != null) {
                            localEndPager.getView().invalidate();
                        }
                    }
                }
                Log.d("LocalReaderEndPager", "MsgType.MESSAGE_NOTIFY_REFRESH_LOCAL_END_PAGE_UI");
                return true;
            }
            case 200113:
                if (localEndPager != null) {
                    localEndPager.reportExposure();
                }
                Log.d("LocalReaderEndPager", "MsgType.MESSAGE_NOTIFY_LOCAL_END_PAGE_EXPOSURE");
                return true;
            case 200220: {
                ToastHelper.show(this,
                        String.format(CommonUtility.getStringById(R.string.adv_unlock_chapter_success),
                        Integer.valueOf(AdSettings.getUnlockChapterCount())));
                PayPageManager.PayPage payPage = pageSwitcher.getBookCore().getPayPageManager().getCurrentPayPage();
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
                if (topbarDialog != null) {
                    topbarDialog.refreshAdState();
                }
                return true;
            case 400008:
                // The book detail is refreshed once per pending request.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    refreshBookDetail();
                }
                break;
            case 8000012:
                showReaderDialog((ReaderDialog) message.obj);
                return true;
            case 10001000:
                if (helpScrollLayout != null && helpScrollLayout.getVisibility() == 0
                        || popupManager != null && popupManager.isShowing()) {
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
}
