package com.qq.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.bookhandle.buy.dialog.BuyBookDialog;
import com.qq.reader.bookhandle.db.handle.BookLimitTimeDownloadHandler;
import com.qq.reader.bookhandle.db.handle.ChapterDownloadHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.url.DownloadUrlCallback;
import com.qq.reader.bookhandle.download.task.url.ObtainDownloadUrlResult;
import com.qq.reader.bookhandle.download.task.url.ObtainDownloadUrlTask;
import com.qq.reader.bookhandle.online.OnlineWorker;
import com.qq.reader.bookhandle.online.PayPageAdv;
import com.qq.reader.charge.util.ChargeResult;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.monitor.StatParamUtil;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.AppStatus;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.http.NetWorkConfig;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.FIFONetTask;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.cservice.onlineread.RequestParams;
import com.qq.reader.module.bookchapter.ChapterParser;
import com.qq.reader.module.readday.ReadDayManager;
import com.qq.reader.module.readerpagetask.ReaderPageTaskManager;
import com.qq.reader.module.readpage.ImmerseReaderController;
import com.qq.reader.module.readpage.OnlinePageContext;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.ReaderTextPageView;
import com.qq.reader.module.readpage.TouchZoneUtils;
import com.qq.reader.module.readpage.flags.ReaderFlags;
import com.qq.reader.module.readpage.pay.PayPageInfo;
import com.qq.reader.plugin.tts.TtsManager;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.moudle.readpage.TabViewBookInfo;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.setting.ReaderSettingConstants;
import com.qq.reader.readengine.state.ReadEngineState;
import com.qq.reader.readengine.view.BaseReadDialog;
import com.qq.reader.readengine.view.FlipContainerLayout;
import com.qq.reader.readengine.view.HelpScrollLayout;
import com.qq.reader.readengine.view.JumpDialog;
import com.qq.reader.readengine.view.NightModeDialog;
import com.qq.reader.readengine.view.menu.MenuDialog;
import com.qq.reader.view.ReaderSettingDialog;
import com.qq.reader.view.SearchDialog;
import com.tencent.mars.xlog.Log;
import java.util.List;

/**
 * 阅读页窗口
 */
public class ReaderPageActivity extends ReaderBaseActivity {
    public static boolean batDownloadShown;

    private volatile BookContainer fileParser;

    private HelpScrollLayout helpScrollLayout;

    private ImageView imageView;

    IBook book;

    private int chapterIndex;

    private ReaderSettingDialog balanceDialog;

    private JumpDialog jumpDialog;

    private NightModeDialog nightModeDialog;

    private int chapterBuyType;

    private int animMode;

    private FlipContainerLayout flipContainer;

    private boolean immerseChanged;

    private SearchDialog authorityDialog;

    private boolean activityStarted;

    BuyBookDialog buyHandler;

    ImmerseReaderController immerseController;

    BaseReadDialog readDialog;

    OnlineProvider onlineReader;

    private MenuDialog bookmarkProvider;

    private final int lineOffset;

    private final int pageMargin;

    public boolean orientationToggled;

    public ReaderPageSwither pageSwitcher;

    int pageCount;

    boolean needReloadAfterCharge;

    private int readMode;

    private boolean returnedFromCharge;

    private boolean bookLoaded;

    private boolean menuShowing;

    private Mark currentMark;

    private int newUserGiftCount;

    private int bookType;

    private boolean needRefresh;

    private boolean screenAdapted;

    private String chapterUuid;

    private int retryCount;

    private ReaderPageTaskManager readerPageTask;

    private boolean helpShowing;

    private boolean savedImmerseState;

    private ToastMaker autoReadToast;

    private boolean pendingPurchaseAfterCharge;

    boolean savedOrientationOption;

    private DownloadUrlCallback downloadListener;

    private SearchDialog.OnResultClickListener bookInfoListener;

    BroadcastReceiver networkReceiver;

    protected boolean handleActionEvent(int action) {
        switch (action) {
            case 15: {
                reportEvent("event_XB004");
                if (bookmarkProvider != null) {
                    bookmarkProvider.cancel();
                }
                String url = ReadDayManager.getInstance().getReadDayUrl(this.getApplicationContext());
                // batDownloadShown is set each time this page hands off to another page (actions
                // 15, 14, 0 and 11).
                batDownloadShown = true;
                QurlJumper.openWebPage(this, url);
                return true;
            }
            case 2: {
                reportEvent("event_XB022");
                // The read percent is a fraction, so it is scaled for the dialog; 0.375 becomes
                // 37.5.
                double percent = pageSwitcher.getBookCore().getReadPercent();
                getJumpDialog().setPercent(percent * 100.0);
                ReaderFlags flags = new ReaderFlags();
                ChapterMarkInfo chapterMarkInfo;
                // Online books navigate by file count. Local books look up the chapter index of
                // the current position among the parsed marks.
                if (bookType == 1) {// 网络书
                    getJumpDialog().setChapterCount(book.getFileCount());
                    updateMultiFileFlags(flags);
                } else {
                    chapterMarkInfo = pageSwitcher.getBookCore().getCurrentPosition();
                    int chapIndex = chapterMarkInfo.findChapterIndex(ChapterParser
                            .getInstance().getMarks(), chapterMarkInfo.getPosition());
                    setChapterNavFlags(flags, chapIndex);
                }
                jumpDialog.setNavEnabled(flags.hasPrevious, flags.hasNext);
                return true;
            }
            case 14: {
                reportEvent("event_XB023");
                batDownloadShown = true;
                QurlJumper.openBookDetail(this, Long.valueOf(book.getBookNetId()),
                        book.getBookName(), 0, new JumpActivityParameter());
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
                            .getBookCore().getCurrentPosition().getPosition());
                } else {
                    bundle.putLong("resultMarkP", -1L);
                }
                // activityStarted is set before navigating, even if navigation then throws.
                activityStarted = true;
                try {
                    batDownloadShown = true;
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
                authorityDialog = new SearchDialog(this);
                authorityDialog.setBookContainer(fileParser);
                authorityDialog.setOnResultClickListener(bookInfoListener);
                authorityDialog.show();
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
                                                .getInstance().addLimitFreeRecord(
                                                currentMark.getId(),
                                                currentMark
                                                        .getLimitFreeEndTime(),
                                                currentMark.getDiscount());
                                    }

                                });
                    }

                }
                if (onlineReader != null) {
                    // With an online reader the mark is saved asynchronously, and a toast is shown
                    // if that fails. Without one, the download starts from the current mark.
                    if (!saveMarkAsync(onlineReader.getMark())) {
                        ToastMaker
                                .makeText(
                                        this,
                                        com.qq.reader.readengine.R.string.online_download_error,
                                        0).show();
                    }
                } else {
                    startDownloadTask(currentMark);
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
                    .setOrientation(getApplicationContext(), 1);
            ReaderSettings.setOrientationOption(getApplicationContext(), savedOrientationOption);
        } else {
            msg.arg1 = 0;
            ReaderSettings
                    .setOrientation(getApplicationContext(), 0);
            // The current option is remembered before it is forced to false, so switching back
            // restores what the user had.
            savedOrientationOption = ReaderSettings.getOrientationOption(this);
            ReaderSettings.setOrientationOption(getApplicationContext(), false);
        }
        // The settings dialog is dismissed and dropped before the orientation message is sent, so
        // it is not left open across the switch.
        if (balanceDialog != null) {
            balanceDialog.dismiss();
            balanceDialog = null;
        }
        mHandler.sendMessage(msg);
    }

    public void startAutoReading(){
        if(pageSwitcher.getTopPage().isDoublePageMode() && pageSwitcher.getTopPage().isDoublePageMode()){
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
        if (pageSwitcher.getBookCore().getPageController().getCurrentPageInfo().getPageType() != 999) {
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
            pageSwitcher.getTopPage().resetState();
            pageSwitcher.refresh();
            pageSwitcher.getTopPage().invalidate();
            // 10001 is the request code used when opening the contents page from action 0 or 11.
            if (10001 == requestCode) {
                // 从目录/书签页返回
                if (bookType == 1) {
                    // The online file list is rebuilt from the current mark on a background task.
                    ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
                        @Override
                        public void run() {
                            book.initFileList(onlineReader.getMark());
                        }
                    });
                }
                if (-1 == resultCode && intent != null) {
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
                                startDownloadTask(currentMark);
                                return;
                            }
                            long position = extras.getLong("resultBookmark");
                            ChapterMarkInfo markInfo = new ChapterMarkInfo();
                            markInfo.setPosition(position);
                            jumpToPosition(markInfo, false, false, true);
                            if (pageSwitcher.getTopPage().isDoublePageMode()) {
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
                                                loginMarkInfo.setChapterPosition(onlineMark.getFetchChapterId(),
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
                                markInfo.setChapterPosition(onlineMark.getFetchChapterId(), onlineMark.getStartPoint());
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
                if (resultCode == -1) {
                    mHandler.sendEmptyMessage(1200);
                }
            } else if (100 == requestCode) {
                // 语音朗读角色选择返回
                if (intent != null) {
                    String role = intent.getStringExtra("selected_role");
                    if (role != null && role.length() > 0
                            && !ReaderSettings.getTtsRole(getApplicationContext()).equalsIgnoreCase(role)
                            && TtsManager.getInstance().setVoiceRole(role)) {
                        ReaderSettings.setTtsRole(getApplicationContext(), role);
                        TtsManager.getInstance().restart();
                    }
                    getTtsPanel().refresh();
                }
            } else if (requestCode == 101) {
                // 阅读设置页返回
                if (resultCode == ReaderSettingConstants.RESULT_SETTING_CHANGED) {
                    // Auto pay defaults to true when the extra is absent.
                    boolean autoPay = intent.getBooleanExtra(ReaderSettingConstants.EXTRA_AUTO_PAY, true);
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
                    if (intent.getBooleanExtra(ReaderSettingConstants.EXTRA_LINE_SPACE_CHANGED, false)) {
                        Message message = Message.obtain();
                        message.what = 1216;
                        message.arg1 = CommonConfig.getFontUsedLineSpace();
                        mHandler.sendMessage(message);
                    }
                    if (intent.getBooleanExtra(ReaderSettingConstants.EXTRA_LAYOUT_CHANGED, false)) {
                        ReaderTextPageView topPage = pageSwitcher.getTopPage();
                        // Clearing the layout cache before setSize with the same size makes the
                        // page lay out again.
                        topPage.layoutCache = null;
                        topPage.setSize(topPage.getWidth(), topPage.getHeight());
                    }
                    if (intent.getBooleanExtra(ReaderSettingConstants.EXTRA_IMMERSE_CHANGED, false)
                            && immerseController != null) {
                        immerseChanged = true;
                        immerseController.refresh();
                    }
                }
            } else if (requestCode == 20001) {
                // 充值返回
                if (resultCode == ChargeResult.getResultCode(this, 0)) {
                    if (readDialog != null && readDialog.isShowing()) {
                        readDialog.getHandler().sendEmptyMessage(1230);
                    }
                    if (needReloadAfterCharge) {
                        reloadCurrentPage();
                    }
                    if (buyHandler != null) {
                        buyHandler.onChargeResult(resultCode, intent, true);
                    }
                    if (bookType == 1) {
                        // With no purchase pending, the current chapter is reloaded unless the
                        // page state is 999. The return also skips clearing the flag at the end,
                        // which is already false on this path.
                        if (!pendingPurchaseAfterCharge) {
                            if (pageSwitcher.getBookCore().getPageController().getState() != 999) {
                                loadOnlineChapter(onlineReader.getMark(), onlineReader.getMark().getFetchChapterId());
                            }
                            return;
                        }
                        PayPageInfo payPageInfo = pageSwitcher.getBookCore().getPageController().getCurrentPageInfo();
                        // The pay page is only rebuilt when the current page type is 1009.
                        if (payPageInfo != null && payPageInfo.getPageType() == 1009) {
                            showPayPage(1003, payPageInfo.getBookId(), payPageInfo.getChapterId(), payPageInfo.getPrice(),
                                    payPageInfo.isChapterPay()
                                            ? getString(com.qq.reader.readengine.R.string.paypage_pay_chapter)
                                            : getString(com.qq.reader.readengine.R.string.paypage_pay_all),
                                    getString(com.qq.reader.readengine.R.string.paypage_tip_needpurchase),
                                    payPageInfo.getBalance(), "", payPageInfo.getAdvHolder());
                            Message message = Message.obtain();
                            message.what = 1212;
                            message.obj = pageSwitcher.getBookCore().getPageController().getCurrentPageInfo();
                            // Message 1212 is delayed 150 ms after the showPayPage call.
                            mHandler.sendMessageDelayed(message, 150L);
                        }
                    }
                } else if (resultCode == ChargeResult.getResultCode(this, -3)
                        && "CHARGE_FROM_TYPE_BUY_READ_NEWUSER_BENEFIT".equals(intent.getStringExtra("CHARGE_FROM_TYPE"))
                        && intent.getBooleanExtra("obtainNewUserBenefitYet", false)) {
                    if (AppConfig.Pay.showNewUserGiftDialog) {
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
                        PayPageInfo payPageInfo = pageSwitcher.getBookCore().getPageController().getCurrentPageInfo();
                        showPayPage(1003, payPageInfo.getBookId(), payPageInfo.getChapterId(), payPageInfo.getPrice(),
                                payPageInfo.isChapterPay()
                                        ? getString(com.qq.reader.readengine.R.string.paypage_pay_chapter)
                                        : getString(com.qq.reader.readengine.R.string.paypage_pay_all),
                                getString(com.qq.reader.readengine.R.string.paypage_tip_needpurchase),
                                payPageInfo.getBalance(), "", payPageInfo.getAdvHolder());
                    }
                    Message message = Message.obtain();
                    message.what = 1212;
                    message.obj = pageSwitcher.getBookCore().getPageController().getCurrentPageInfo();
                    // arg1 100 marks message 1212 as coming from the monthly path. The charge path
                    // leaves arg1 at 0.
                    message.arg1 = 100;
                    mHandler.sendMessageDelayed(message, 150L);
                    // In quiet mode both the success toast and the pay state refresh are skipped.
                    if (!AppStatus.isQuietMode()) {
                        ToastMaker.makeText(this, com.qq.reader.readengine.R.string.profile_monthly_payment_success,
                                0).show();
                        ReadEngineState.payTipVisible = false;
                        if (pageSwitcher.getmPageContext() instanceof OnlinePageContext) {
                            ((OnlinePageContext) pageSwitcher.getmPageContext()).refreshPayState();
                        }
                    }
                }
            } else if (requestCode == 1000) {
                needRefresh = true;
                if (resultCode == 1001) {
                    reloadBook();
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
                            PayPageAdv payPageAdv = OnlineWorker.loadPayPageAdv(RequestParams.create(null), 0L);
                            pageSwitcher.getBookCore().getPageController().getCurrentPageInfo().getAdvHolder()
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
                                    .Companion.getContext()
                                    .getResources()
                                    .getColor(
                                            com.qq.reader.readengine.R.color.translucent));
            ActivityUtils.setStatusBarDarkMode(this,
                    CommonConfig.isNightMode);
            helpShowing = false;
            // Restores the immersive state that was saved while help was showing.
            immerseController.setImmersive(savedImmerseState);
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
            if (pageSwitcher.getBookCore().getPageController().getState() == 1000) {
                return true;
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
        }
        return false;
    }

    private boolean isMarkNotInDb() {
        // The mark comes from the "com.qq.reader.mark" intent extra, and its id is looked up in
        // the mark database.
        Mark tag = getIntent().getParcelableExtra("com.qq.reader.mark");
        return MarkDbHandler.getInstance().findMark(tag.getId()) == null;
    }

    private void reportCurrentMark() {
        if (onlineReader == null) {
            return;
        }
        Mark mark = onlineReader.getMark();
        if (mark != null) {
            String uri = mark.getImagePath();
            String url = mark.getImageURI();
            // Downloads the cover from the mark's image URI to its image path on the task manager.
            ReaderDownloadTask task = new ReaderDownloadTask(this
                    .getApplicationContext(), uri, url);
            ReaderTaskManager.getInstance().addTask(task);
        }

        if (mark != null) {
            // Reports a type 8 statistics node for the current online book.
            String fieldValue = StatParamUtil.buildStatParam("" + mark.getBookId());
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
        task.setCallback(downloadListener);
        showMusicFeedLoading();
        task.start();
    }
}
