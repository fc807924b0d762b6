package com.qq.reader.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.bookhandle.buy.task.QueryNewUserRewardTask;
import com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask;
import com.qq.reader.bookhandle.download.task.BookDownloadTask;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.common.inkscreen.InkScreenDialog;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.RentBookTask;
import com.qq.reader.common.readertask.protocol.VoteTypeQueryTask;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskHandler;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.cservice.onlineread.OnlineReadController;
import com.qq.reader.module.readpage.PageFooter;
import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReadSettings;
import com.qq.reader.readengine.res.DrawableRes;
import com.qq.reader.readengine.res.StringRes;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.readengine.view.JumpDialog;
import com.qq.reader.readengine.view.NightModeDialog;
import com.qq.reader.readengine.view.NightModeView;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.route.login.LoginHelper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.ReaderMenuPopup;
import com.qq.reader.view.ReaderProgressDialog;
import com.qq.reader.view.ReaderSettingDialog;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdSettings;

import format.epub.view.EpubPageContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderPageActivity extends ReaderBaseActivity {
    private boolean autoBuyEnabled;
    private ReadPageController.ReadPageActionListener autoBuyHelper;
    private ReaderSettingDialog balanceDialog;
    private boolean changePending;
    private BookChapterProvider chapterDownloader;
    int chapterIndex;
    private boolean commentDisabled;
    private IBook.BookVoteInfo voteInfo;
    private InkScreenDialog inkScreenHelper;
    private JumpDialog jumpDialog;
    private final int lineV;
    private Mark mCurrentMark;
    private boolean mIsFirstLoad;
    private boolean noContent;
    BroadcastReceiver networkReceiver;
    private int screenHeight;
    private NightModeView settingDialog;
    private NightModeDialog showNightModeDialog;
    private ReaderProgressDialog showProgressDialog;
    private PageFooter pageFooter;
    private volatile BookContainer fb;
    IBook book;
    private int bookIdCache;
    private int indexAI;
    public ReaderPageSwither pageSwitcher;
    private ToastMaker toastMaker;
    private boolean mDoingAttachedBook;
    private boolean addedToShelf;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean isHasFreeReadTime;
    private ReaderMenuPopup menuPopup;
    private ProgressDialog loadingDialog;
    private OnlineReadController onlineReadController;
    private ReaderDialog alertDialog;
    private String fromType;
    private boolean pageRebuildPending;
    OnlineProvider onlineReader;
    private boolean payedChaptersRequested;
    private BookDownloadTask downloadTask;

    public void showContinueReadDialog(final ReaderDialog readerDialog) {
        QueryUserBalanceTask queryUserBalanceTask = new QueryUserBalanceTask(new QueryUserBalanceTask.OnBalanceListener() {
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
            public void onGetResultFailed() {
            }
        });
        ReaderTaskHandler.getInstance().addTask(queryUserBalanceTask);
    }

    public void queryUserBalance() {
        QueryUserBalanceTask queryUserBalanceTask = new QueryUserBalanceTask(new QueryUserBalanceTask.OnBalanceListener() {
            @Override // com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask.OnBalanceListener
            public void onGetResult(int balance, int giftBalance, int ticketCount, int voucherCount, int couponCount, String extra, int status, int level) {
                ReaderPageActivity.this.bookIdCache = balance;
                ReaderPageActivity.this.indexAI = giftBalance;
                Message obtain = Message.obtain();
                obtain.what = 400008;
                ReaderPageActivity.this.mHandler.sendMessage(obtain);
            }

            @Override // com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask.OnBalanceListener
            public void onGetResultFailed() {
            }
        });
        ReaderTaskHandler.getInstance().addTask(queryUserBalanceTask);
    }

    public void queryNewUserReward() {
        QueryNewUserRewardTask queryNewUserRewardTask = new QueryNewUserRewardTask(1, true, new QueryNewUserRewardTask.OnRewardListener() {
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
            public void onGetResultFailed() {
                Log.e("newUserReward", "onGetResultFailed--------------------");
            }
        });
        ReaderTaskHandler.getInstance().addTask(queryNewUserRewardTask);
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
                                ToastMaker.makeText(ReaderPageActivity.this, "租书成功", 0).show();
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
                        obtain.obj = ReaderPageActivity.this.pageSwitcher.getBookCore().getBookInput().getMark();
                        obtain.arg1 = 101;
                        ReaderPageActivity.this.mHandler.sendMessageDelayed(obtain, 150L);
                        return;
                    }
                    ReaderPageActivity.this.mHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            ToastMaker.makeText(ReaderPageActivity.this, msg, 0).show();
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
                        ToastMaker.makeText(ReaderPageActivity.this, StringRes.net_connect_failed, 0).show();
                    }
                });
            }
        }, this.book.getBookNetId());
        ReaderTaskHandler.getInstance().addTask(rentBookTask);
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
            ReaderTaskHandler.getInstance().addTask(new VoteTypeQueryTask(this.book.getBookNetId(), new ReaderJSONNetTaskListener() {
                @Override // com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener
                public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long length) {
                    Log.e("str", response);
                    try {
                        JSONObject jSONObject = new JSONObject(response);
                        int optInt = jSONObject.optInt("code");
                        if (optInt == 0) {
                            // Only code 0 carries results; a missing results or TMR object throws
                            // JSONException and leaves the placeholder in place.
                            JSONObject optJSONObject = jSONObject.getJSONObject("results").getJSONObject("TMR");
                            boolean optBoolean = optJSONObject.optBoolean("first", false);
                            boolean optBoolean2 = optJSONObject.optBoolean("second", false);
                            boolean optBoolean3 = optJSONObject.optBoolean("third", false);
                            ReaderPageActivity.this.book.setBookVoteInfo(optBoolean, optBoolean2, optBoolean3);
                            ReaderPageActivity.this.voteInfo = ReaderPageActivity.this.book.getBookVoteInfo();
                            return;
                        }
                        // Code 8000 turns every vote type off.
                        if (optInt == 8000) {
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
        if (this.pageSwitcher.getBookCore().getBookInput().getReadType() == 1005 && LoginHelper.isLoggedIn(getApplicationContext())) {
            this.autoBuyHelper.onLoginStateChanged();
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
                // Confirming opens the current mark elsewhere and then closes this page.
                AppModuleRouter.openMark(ReaderPageActivity.this, ReaderPageActivity.this.mCurrentMark);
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
        if (screenProtectMillis > 0 && screenOffTimeout < ScreenBrightnessUtils.getScreenProtectMillis((Context) this, ReadSettings.isAutoRead(this))) {
            getWindow().addFlags(128);
            this.mHandler.sendEmptyMessageDelayed(1245, ScreenBrightnessUtils.getScreenProtectMillis((Context) this, ReadSettings.isAutoRead(this)) - screenOffTimeout);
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
        if (ScreenBrightnessUtils.getScreenProtectMillis(getApplicationContext(), false) > 0 && ScreenBrightnessUtils.getScreenOffTimeout((Context) this) < ScreenBrightnessUtils.getScreenProtectMillis((Context) this, ReadSettings.isAutoRead(this))) {
            this.mHandler.removeMessages(1245);
        }
        getWindow().clearFlags(128);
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
        // Any page context that is not a PageMarkHelper is cast to EpubPageContext, so a third
        // kind of context would fail here with a ClassCastException.
        if (this.pageSwitcher.getmPageContext() instanceof PageMarkHelper) {
            ((PageMarkHelper) this.pageSwitcher.getmPageContext()).rebuildLayout();
        } else {
            ((EpubPageContext) this.pageSwitcher.getmPageContext()).rebuildLayout();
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
        ReaderTaskHandler.getInstance().addTask(new ReaderIOTask() {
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
            chapterMarkInfo.setChapterPos(chapterId, 0L);
            openChapterMark(chapterMarkInfo, false, true, false);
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
        AppModuleRouter.cancelDownload(this, bookId);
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
                    String str = "checkReadPageOnPauseClearOnlineCache run: 异常情况：onlineBookOperator:" + String.valueOf(bookChapterProvider);
                    Log.e("demon", str);
                } else {
                    ReaderPageActivity.this.updateOnlineChapterCache(bookChapterProvider, curChapterId);
                }
            }
        };
        ReaderTaskHandler.getInstance().addTask(readerShortTask);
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
        refreshAdvViews();
        AdSettings.setDisableAdUpTime(SystemClock.uptimeMillis() + (disableAdTime * 1000L));
    }

    @SuppressLint({"MissingPermission"})
    private void registerNetworkListener() {
        // On API 21 and above a NetworkCallback is used; older versions fall back to the local
        // broadcasts for connected and disconnected.
        if (Build.VERSION.SDK_INT >= 21) {
            NetworkRequest build = new NetworkRequest.Builder().build();
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.Companion.getInstance().getSystemService("connectivity");
            if (connectivityManager != null) {
                // The callback must have been built by createNetworkCallback before this runs, or
                // registration gets a null callback.
                connectivityManager.registerNetworkCallback(build, this.networkCallback);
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
        if (Build.VERSION.SDK_INT >= 21) {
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
        if (Build.VERSION.SDK_INT >= 21) {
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
        // The download for the book is cancelled before message 1214 asks the page to reload that
        // mark.
        AppModuleRouter.cancelDownload(this, mark.getBookId());
        Message obtain = Message.obtain();
        obtain.what = 1214;
        obtain.obj = mark;
        getHandler().sendMessage(obtain);
    }
}
