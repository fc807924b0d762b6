/*
 * Backs the batch chapter download and purchase screens. initData loads the chapter list and
 * queries which chapters are already bought, and loadUserBalance queries the wallet and the
 * new-user reward. These run as background tasks whose callbacks write into protected fields and
 * post numbered messages to the activity handler. Downloader callbacks, pay dialogs, the charge
 * and login flows and the batch-buy tip panel all meet in that handler and in these shared fields.
 * bookMark must be set before initData or saveBookIfAbsent run. The downloader follows the
 * activity's pause and resume, and onDestroy releases the chapter loader and unregisters the
 * restart receiver.
 */
package com.qq.reader.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.adv.AdApi;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.bookhandle.buy.chapter.ChapterPayResult;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.common.readertask.protocol.ObtainNewUserBenefitTask;
import com.qq.reader.bookhandle.buy.task.QueryNewUserRewardTask;
import com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.module.bookchapter.online.BatchBuyDiscountInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.util.NumberUtil;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.readertask.protocol.QueryChapterBuyInfoTask;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.cservice.download.chapter.ChapterBatchDownloadListener;
import com.qq.reader.cservice.download.chapter.ChapterBatchDownloader;
import com.qq.reader.pay.ChargeManager;
import com.qq.reader.pay.PayManager;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.route.charge.ChargeHelper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.widget.CooperateLoadingView;
import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.common.login.LoginManager;

/**
 * Implements ChapterBatchDownloadListener so the downloader can report pay outcomes. Every
 * callback is turned into a handler message instead of touching views directly, which keeps the UI
 * work on the handler's thread.
 */
public class ChapterBatDownloadBaseActivity extends ReaderBaseActivity implements ChapterBatchDownloadListener {
    /**
     * Shared tag for the log lines of this screen; it is static, so any subclass logs under the
     * same tag.
     */
    protected static String logTag = "ChapterBatDownload";
    /**
     * Created in initData, so it stays null until then; onResume and onPause check for null for
     * that reason.
     */
    protected ChapterBatchDownloader batchDownloader;
    protected View batchBuyTipLayout;
    protected View closeButton;
    protected View confirmButton;
    /**
     * Source of the batch-buy discount options; showBatchBuyTip does nothing while this is null.
     */
    protected BookChapterProvider chapterProvider;
    protected TextView giftTitleText;
    protected TextView giftBillText;
    protected CooperateLoadingView cooperateLoadingView;
    protected ProgressDialog waitDialog = null;
    /**
     * The value -1 means unknown: either not loaded yet or the last query failed. A successful
     * charge resets the balance, coupon and new-user bill to -1 before querying again.
     */
    protected int userBalance = -1;
    protected int userCoupon = -1;
    /**
     * A value above 0 means a new-user benefit is still on offer. It picks the charge source tag,
     * sets the new-user flag passed to buyChapters and enables the gift button.
     */
    protected int newUserBill = -1;
    protected int discountLevel = -1;
    protected List<Integer> chapterIds = new ArrayList<>();
    protected List<Integer> batchChapterIds = new ArrayList<>();
    /**
     * The book being worked on. initData and saveBookIfAbsent dereference it, so it must be set
     * first; reportEvent and updateNewUserGift return early when it is null.
     */
    protected Mark bookMark = null;
    /**
     * Sent as a string book id with every monitor event built in this class.
     */
    protected long monitorBookId = 0L;
    protected View tipContainer;
    protected TextView tipInfoText;
    protected TextView tipInfoText2;
    protected TextView tipInfoText3;
    protected String fromSource = "";
    /**
     * Guards initBatchBuyTipView so it runs at most once per activity instance, even when the tip
     * is shown and hidden many times.
     */
    boolean batchTipInited = false;
    boolean batchTipVisible = false;
    protected OnlineChapterLoader chapterLoader;
    protected View loadingTipView;
    protected View emptyTipView;
    protected boolean isBatchMode = false;
    private ProgressDialog loadingDialog;
    private ToastMaker toast;
    /**
     * Passed unchanged to ChargeHelper.charge as the charge type.
     */
    int chargeType = 0;
    int purchaseMode = 0;
    /**
     * Set only when a successful charge arrives through onActivityResult, not through the in-app
     * charge callback.
     */
    boolean needRefresh = false;
    protected int newUserBillDays = -1;
    protected String userBalanceInfo = null;
    /**
     * Keeps the highest new-user bill seen. After the bill is claimed and drops to 0, the gift
     * text can still show the amount: 500 then 0 leaves this at 500.
     */
    protected int maxNewUserBill = -1;
    /**
     * Time in milliseconds of the last successful balance or reward query; reportBuyClick sends
     * it, and it stays -1 if neither has succeeded.
     */
    protected long lastQueryTime = -1;
    private View hiddenView = null;
    private boolean autoBuyEnabled = true;
    private boolean tipFlag = true;
    /**
     * Reacts only to the restart action for this screen's own book. A missing id extra reads as 0
     * and is ignored. A match posts message 21010 to the handler; the receiver is unregistered in
     * onDestroy.
     */
    private BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.qq.reader.chapter.Restart".equalsIgnoreCase(action)) {
                long id = intent.getLongExtra("", 0);
                if (0L != id) {
                    if (ChapterBatDownloadBaseActivity.this.bookMark != null && id == ChapterBatDownloadBaseActivity.this.bookMark.getBookId()) {
                        ChapterBatDownloadBaseActivity.this.getHandler().obtainMessage(21010).sendToTarget();
                    }
                }
            }
        }
    };
    /**
     * At most one pay dialog is kept. showPayDialog cancels a visible one before building the
     * next.
     */
    private Dialog alertDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from requesting the no-title window feature is printed and ignored, so
        // activity creation continues with the default window.
        try {
            readerRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the new-user reward. Success stores the bill, raises maxNewUserBill if needed, and
     * stores the days and the query time. Failure sets the bill to -1. Both paths send 21015, so
     * the handler is told either way.
     */
    protected void loadNewUserReward() {
        QueryNewUserRewardTask task = new QueryNewUserRewardTask(1, true, new QueryNewUserRewardTask.Callback() {
            @Override
            public void onGetResult(int balance, int coupon, int newUserBill, int newUserBillTotal, String userBalanceInfo, int newUserBillDays, int discountLevel) {
                Log.d("queryNewUserReward", "onGetResult balance " + balance + " newUserBill " + newUserBill + " newUserBillDays " + newUserBillTotal);
                ChapterBatDownloadBaseActivity.this.newUserBill = newUserBill;
                if (ChapterBatDownloadBaseActivity.this.maxNewUserBill < ChapterBatDownloadBaseActivity.this.newUserBill) {
                    ChapterBatDownloadBaseActivity.this.maxNewUserBill = ChapterBatDownloadBaseActivity.this.newUserBill;
                }
                ChapterBatDownloadBaseActivity.this.newUserBillDays = newUserBillDays;
                ChapterBatDownloadBaseActivity.this.lastQueryTime = System.currentTimeMillis();
                ChapterBatDownloadBaseActivity.this.mHandler.sendEmptyMessage(21015);
            }

            @Override
            public void onFailed() {
                ChapterBatDownloadBaseActivity.this.newUserBill = -1;
                ChapterBatDownloadBaseActivity.this.mHandler.sendEmptyMessage(21015);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Queries the wallet, then starts the new-user reward query as a second task. The two results
     * come back as separate messages, 21016 for the balance and 21015 for the reward.
     */
    public void loadUserBalance() {
        QueryUserBalanceTask task = new QueryUserBalanceTask(new QueryUserBalanceTask.Callback() {
            @Override
            public void onGetResult(int balance, int coupon, int balanceInCent, int couponInCent, int anotherBalance, String balanceInfo, int extra, int discountLevel) {
                ChapterBatDownloadBaseActivity.this.userBalance = balance;
                ChapterBatDownloadBaseActivity.this.userCoupon = coupon;
                ChapterBatDownloadBaseActivity.this.userBalanceInfo = balanceInfo;
                ChapterBatDownloadBaseActivity.this.discountLevel = discountLevel;
                ChapterBatDownloadBaseActivity.this.lastQueryTime = System.currentTimeMillis();
                ChapterBatDownloadBaseActivity.this.mHandler.sendEmptyMessage(21016);
            }

            @Override
            public void onFailed() {
                // On failure only the balance and coupon go back to -1; userBalanceInfo and
                // discountLevel keep whatever the last successful query left.
                ChapterBatDownloadBaseActivity.this.userBalance = -1;
                ChapterBatDownloadBaseActivity.this.userCoupon = -1;
                ChapterBatDownloadBaseActivity.this.mHandler.sendEmptyMessage(21016);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
        loadNewUserReward();
    }

    /**
     * Id 1 and id 2 each pick one color for both gift texts; any other id leaves the colors as
     * they are. Nothing happens until both text views have been assigned.
     */
    protected void setGiftTextColor(int id) {
        if(this.giftTitleText == null || this.giftBillText ==null) {
            return;
        }
        switch (id) {
            case 1:
                this.giftBillText.setTextColor(getResources().getColor(ReaderResources.ColorRes2.new_oppo_color_c107));
                this.giftTitleText.setTextColor(getResources().getColor(ReaderResources.ColorRes2.new_oppo_color_c107));
                break;
            case 2:
                this.giftBillText.setTextColor(getResources().getColor(ReaderResources.ColorRes2.new_oppo_color_c501));
                this.giftTitleText.setTextColor(getResources().getColor(ReaderResources.ColorRes2.new_oppo_color_c501));
                break;
            default:
                break;
        }
    }

    /**
     * Reports the buy status together with lastQueryTime, so a value of -1 in the report means no
     * query had succeeded yet.
     */
    public void reportBuyClick(int status) {
        new ShownEvent.ShownEventBuilder("")
                .putExtra("status", "" + status)
                .putExtra("time", "" + this.lastQueryTime)
                .setBookId(monitorBookId + "")
                .buildEvent()
                .report();
    }

    public void reportPage(String pageId) {
        new ShownEvent.ShownEventBuilder("")
                .setPageName(pageId)
                .setBookId(monitorBookId + "")
                .buildEvent()
                .report();
    }

    public void reportEvent(String event) {
        // Nothing is reported without a source, an event name and a book, because the payload
        // needs both the source and the book id.
        if (TextUtils.isEmpty(this.fromSource) || TextUtils.isEmpty(event) || this.bookMark == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("from", this.fromSource);
        data.put("", String.valueOf(this.bookMark.getBookId()));
        UserActionReporter.onUserAction(event, data);
    }

    public void reportDownload(String eventType, String status, String book) {
        MonitorEvent.MonitorEventBuilder event = new ClickEvent.ClickEventBuilder("download")
                .setBookId(monitorBookId + "")
                .setAction(eventType);
        // The status extra is attached only in new-user voucher mode and only when non-null; the
        // book extra is attached whenever it is non-null.
        if (AppConfig.newUserVoucherMode && status != null) {
            event.putExtra("", status);
        }
        if (book != null) {
            event.putExtra("", book);
        }
        event.buildEvent().report();
    }

    public void reportDownloadWithExtra(String eventType, String status) {
        reportDownload(eventType, status, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so downloading stops while the screen is not in the foreground and
        // continues when it comes back.
        if (this.batchDownloader != null) {
            this.batchDownloader.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.batchDownloader != null) {
            this.batchDownloader.pause();
        }
    }

    /**
     * Needs bookMark set. Builds the downloader and the chapter loader for that book, hands the
     * loader this handler so its results come back as messages, and starts loading. Then it asks
     * the server which chapters are already bought.
     */
    protected void initData() {
        batchDownloader = new ChapterBatchDownloader(bookMark, getApplicationContext());
        chapterLoader = new OnlineChapterLoader(getApplicationContext(), this.bookMark);
        chapterLoader.setHandler(this.getHandler());
        chapterLoader.loadData(true);
        Log.d("BatDownloadAdapter", "ChapterBatDownloadBaseActivity initData");

        // Kept as a final local so the callback below can save the bought list under the same book
        // id.
        String bookId = bookMark.getBookId() + "";
        QueryChapterBuyInfoTask queryChapterBuyInfoTask = new QueryChapterBuyInfoTask(bookId);
        queryChapterBuyInfoTask.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String jsonStr, long l) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int code = json.optInt("code");
                    // A non-zero code ends the handling quietly: nothing is saved and no message
                    // is sent.
                    if (code != 0) {
                        return;
                    }
                    // A null parse result also sends nothing. Otherwise the bought ids are saved
                    // through BuyInfoManager first and then posted as message 21011 with the list
                    // as obj.
                    ArrayList<Integer> res = NumberUtil.parseIntList(json.optString("cids"));
                    if(res != null) {
                        BuyInfoManager.getInstance(getApplicationContext()).saveBoughtChapters(bookId, res);
                        Message message = Message.obtain();
                        message.what = 21011;
                        message.obj = res;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // A malformed response is logged here and no message is sent, the same outcome
                    // as a connection error.
                    Log.printErrStackTrace("ChapterBatDownloadActivity", e, null, null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                Log.d(logTag, "onConnectionError ");
            }
        });
        ReaderTaskManager.getInstance().addTask(queryChapterBuyInfoTask);
    }

    /**
     * Clears the field after release so a second call does nothing.
     */
    private void releaseAdapter() {
        if (this.chapterLoader != null) {
            this.chapterLoader.release();
            this.chapterLoader = null;
        }
    }


    protected void showLoading() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs. It cannot be cancelled by the user and stays until hideLoading.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            this.loadingDialog = ProgressDialog.show(this, "", CommonUtility.getStringById(ReaderResources.StringRes2.loadingwait), true);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Returns true only if a loading dialog was showing. An exception from cancel is logged, and
     * true is still returned.
     */
    protected boolean hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            try {
                this.loadingDialog.cancel();
            } catch (Exception e) {
                Log.printErrStackTrace("ChapterBatDownloadActivity", e, null, null);
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public void showToast(String text) {
        // One toast is created lazily and reused, so quick successive calls replace its text
        // instead of queueing several toasts.
        if (this.toast == null) {
            this.toast = ToastMaker.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        this.toast.show();
    }

    @Override
    public void onChapterPaySuccess(ChapterPayResult payResult) {
        // Pay success, failure and cancel go to the handler as messages 21004, 21005 and 21006,
        // each carrying the ChapterPayResult as obj.
        this.getHandler().obtainMessage(21004, payResult).sendToTarget();
    }

    @Override
    public void onChapterPayFailed(ChapterPayResult payResult) {
        this.getHandler().obtainMessage(21005, payResult).sendToTarget();
    }

    @Override
    public void onChapterPayCancel(ChapterPayResult payResult) {
        this.getHandler().obtainMessage(21006, payResult).sendToTarget();
    }

    @Override
    public void onBatchEnd() {

    }

    @Override
    public void onChargeRequested() {
        // The downloader's charge request becomes message 21009 with no payload.
        this.getHandler().obtainMessage(21009).sendToTarget();
    }

    protected void showPayDialog(int dialogType, final Bundle bundle) {
        // The bundle's "message" string becomes the dialog text; with a null bundle the text stays
        // empty.
        String message = "";
        if (bundle != null) {
            message = bundle.getString("message");
        }

        // Replaces any visible pay dialog so that only one is on screen at a time.
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.cancel();
            this.alertDialog = null;
        }
        switch (dialogType) {
            // Types 1000 and 1004 are plain notices whose button only closes the dialog; 1001
            // offers a charge, 1002 confirms a purchase and 1003 asks for login. Any other type
            // builds nothing, and nothing is shown.
            case 1000: {
                this.alertDialog = new ReaderAlertDialog.Builder(this).setTitle(ReaderResources.StringRes2.dialog_shortcut_title).setMessage(message)
                        .setPositiveButton(ReaderResources.StringRes2.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().getDialog();
                break;
            }
            // ------余额充值
            case 1001: {
                this.alertDialog = new ReaderAlertDialog.Builder(this).setTitle(ReaderResources.StringRes2.dialog_shortcut_title)
                        .setMessage(message)
                        .setPositiveButton(ReaderResources.StringRes2.charge, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Type 1001 needs a non-null bundle holding a ChapterPayResult
                                // under the pay-result key.
                                ChapterPayResult payResult = (ChapterPayResult) bundle.getSerializable("com.qq.reader.pay.ChapterPayResult");
                                startChargeFlow(payResult.getChargeUrl());
                            }
                        })
                        .setNegativeButton(ReaderResources.StringRes2.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().getDialog();
                break;
            }
            case 1002: {
                // Type 1002 also needs the serialized ChapterPayResult; its code and its chapter
                // list decide what the positive button does.
                final ChapterPayResult payResult = (ChapterPayResult) bundle.getSerializable("com.qq.reader.pay.ChapterPayResult");
                int stringResId = ReaderResources.StringRes2.confirm_go_on;
                // Code -5 switches the button to the free-download text. With -5 the click starts
                // the download, while any other code buys the listed chapters at the result's real
                // cost.
                if (payResult.getCode() == -5) {
                    stringResId = ReaderResources.StringRes2.chapter_buy_tip_free_download;
                }
                this.alertDialog = new ReaderAlertDialog.Builder(this).setTitle(ReaderResources.StringRes2.dialog_shortcut_title)
                        .setMessage(message)
                        .setPositiveButton(stringResId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (payResult.getCode() == -5) {
                                    batchDownloader.startDownload();
                                    showToast(CommonUtility.getStringById(ReaderResources.StringRes2.start_download_section));
                                } else {
                                    boolean isSpecialBook = false;
                                    // A book of type 4 sets the special-book flag passed to
                                    // buyChapters.
                                    if (bookMark.getType() == 4) {
                                        isSpecialBook = true;
                                    }
                                    // The new-user flag is true only while newUserBill is above 0.
                                    // The loading dialog appears right after, while the
                                    // downloader's pay callbacks come back as messages 21004 to
                                    // 21006.
                                    batchDownloader.buyChapters(payResult.getNeedBuyChapters(), payResult.getRealCost(), newUserBill > 0, isSpecialBook);
                                    showLoading();
                                }
                            }
                        })
                        .setNegativeButton(ReaderResources.StringRes2.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().getDialog();
                break;
            }
            // ------登录
            case 1003: {
                this.alertDialog = new ReaderAlertDialog.Builder(this).setTitle(ReaderResources.StringRes2.dialog_shortcut_title).setMessage(message)
                        .setPositiveButton(ReaderResources.StringRes2.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After the user confirms, the login flow starts.
                                startLogin();
                            }
                        })
                        .create().getDialog();
                break;
            }
            case 1004: {
                this.alertDialog = new ReaderAlertDialog.Builder(this).setTitle(ReaderResources.StringRes2.dialog_shortcut_title).setMessage(message)
                        .setPositiveButton(ReaderResources.StringRes2.alert_dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().getDialog();
                break;
            }
        }
        // A dialog is never shown on a finishing activity; it stays assigned to alertDialog either
        // way.
        if (this.alertDialog != null && !isFinishing()) {
            this.alertDialog.show();
        }
    }

    private void startChargeFlow(String chargeUrl) {
        ChargeHelper.init(this);
        // The new-user source tag is used only while a new-user bill is above 0; otherwise the tag
        // is empty. chargeType is passed unchanged.
        ChargeHelper.charge(this, this.newUserBill > 0 ? "CHARGE_FROM_TYPE_BUY_READ_NEWUSER_BENEFIT" : "", chargeType, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20001 is treated as a charge result, and it is handled with
        // fromActivity set to true.
        if (requestCode == 20001) {
            handlePayResult(resultCode, data, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared buy-info manager and the chapter loader, and unregisters the restart
        // receiver, before the base class finishes destruction.
        BuyInfoManager.release();
        releaseAdapter();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.restartReceiver);
        super.onDestroy();
    }

    /**
     * Claims the new-user benefit. Code 0 sends 10004006. Any other code sends 10004007 with the
     * server's msg. A connection error sends 10004007 with a generic error string. A response that
     * is not JSON sends nothing.
     */
    protected void obtainNewUserBenefit() {
        ReaderProtocolJSONTask readerTask = new ObtainNewUserBenefitTask();
        readerTask.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long time) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    Log.d(ChapterBatDownloadBaseActivity.logTag, "obtainNewUserReward " + code + " " + response);
                    if (code == 0) {
                        mHandler.sendEmptyMessage(10004006);
                    } else {
                        String msg = object.optString("msg");
                        Message message = new Message();
                        message.what = 10004007;
                        message.obj = msg;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception exception) {
                Message message = new Message();
                message.what = 10004007;
                message.obj = CommonUtility.getStringById(ReaderResources.StringRes2.app_limit_two_level_error);
                mHandler.sendMessage(message);
            }
        });
        ReaderTaskManager.getInstance().addTask(readerTask);
    }

    protected void payForChapters(final int money) {
        // Without a network the toast is posted to the handler, and nothing is charged.
        if (!NetworkUtil.isNetworkAvailable()) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNoNetToast();
                }
            });
            return;
        }
        // When logged out, the charge is stored as the next login task and retried with the same
        // amount only if login returns result code 1.
        if (!LoginManager.Companion.isLogin()) {
            mLoginNextTask = new LoginTask() {
                @Override
                public void doTask(int resultCode) {
                    if (resultCode == 1) {
                        payForChapters(money);
                    }
                }
            };
            startLogin();
            return;
        }
        // The charge result is handled on the handler thread through a posted runnable. For result
        // code 0 the gift is marked used for the logged-in user right away, in the callback
        // itself.
        PayManager.ChargeCallback callback = new PayManager.ChargeCallback() {
            @Override
            public void call(Bundle result) {
                int resultCode = result.getInt("resultCode");
                mHandler.post(() -> handleChargeResult(result, resultCode));
                if (resultCode == 0) {
                    CommonUtility.setGiftUsed(LoginManager.Companion.getLoginUser());
                }
            }

            private void handleChargeResult(Bundle result, int resultCode) {
                // The result bundle is wrapped in an Intent so that this path and onActivityResult
                // share handlePayResult; fromActivity is false here.
                Intent intent = new Intent();
                intent.putExtras(result);
                handlePayResult(resultCode, intent, false);
            }
        };
        ChargeManager.charge(this, money, null, callback);
    }

    private void showNoNetToast() {
        ToastMaker.makeText(this, ReaderResources.StringRes2.charge_pay_no_net, Toast.LENGTH_SHORT).show();
    }

    /**
     * Result code 0 means success: the cached values are reset to -1 and queried again, and
     * needRefresh is set only on the activity-result path. Code -3 claims the new-user benefit
     * when one is still offered. Every other code shows a toast.
     */
    protected void handlePayResult(int resultCode, Intent intent, boolean fromActivity) {
        if (resultCode == 0) {
            // 重置余额和卷数，重新拉取
            this.userBalance = -1;
            this.newUserBill = -1;
            this.userCoupon = -1;
            if (fromActivity) {
                this.needRefresh = true;
            }
            loadUserBalance();
        } else if (resultCode == -3) {
            if (this.newUserBill > 0) {
                obtainNewUserBenefit();
            }
        } else {
            if (fromActivity) {
                // On the activity-result path the toast uses the parsed charge message and is
                // skipped when that message is empty or the code is 20003. On the callback path a
                // generic error is always shown.
                String message = PayManager.parseChargeMessage(intent);
                if (!TextUtils.isEmpty(message) && resultCode != 20003) {
                    ToastMaker.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastMaker.makeText(this, getString(ReaderResources.StringRes2.app_limit_two_level_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    // 展示隐藏批量订阅提示信息
    protected void showBatchBuyTip(boolean show) {
        // With no chapter provider the call returns before any view work, and batchTipVisible
        // stays unchanged.
        Log.d(logTag, "showHideBatchBuyTipView " + show + " " + (this.chapterProvider == null));
        if (this.chapterProvider == null) {
            return;
        }
        // The flag is set even when initBatchBuyTipView returns early because the layout is
        // missing. Init is then not retried, and later calls only skip the visibility change
        // because batchBuyTipLayout is still null.
        if(!this.batchTipInited) {
            initBatchBuyTipView();
            this.batchTipInited = true;
        }

        if (this.batchBuyTipLayout != null) {
            if (show) {
                batchTipVisible = true;
                this.batchBuyTipLayout.setVisibility(View.VISIBLE);
            } else {
                batchTipVisible = false;
                this.batchBuyTipLayout.setVisibility(View.GONE);
            }
        }
    }

    // 初始化批量订阅提示信息
    protected void initBatchBuyTipView() {
        // The tip layout must exist in the current content view. Without it the method logs and
        // returns before onTipShown runs or any text and listeners are set.
        this.batchBuyTipLayout = findViewById(ReaderResources.IdRes2.cl_chapter_batch_buy_tip);
        if (this.batchBuyTipLayout == null) {
            Log.e("ChapterBatDownload", "cl_chapter_batch_buy_tip null");
            return;
        }
        // 初始化提示区域
        this.onTipShown();
        // 从接口获取文案
        List<AdvItem> adList = null;
        // The ad service is looked up through ARouter. If it cannot be resolved, or it returns no
        // items, the three tip texts keep their layout defaults.
        AdApi api = (AdApi) ARouter.getInstance().build("/adv/service/manager").navigation();
        if (api != null) {
            adList = api.getAdList("");
        }
        Log.d("ChapterBatDownload", "" + (adList == null ? "null" : adList.size()));
        if (adList != null && adList.size() > 0) {
            this.tipInfoText = (TextView) findViewById(ReaderResources.IdRes2.tv_bitch_buy_tip_info);
            this.tipInfoText2 = (TextView) findViewById(ReaderResources.IdRes2.tv_bitch_buy_tip_info2);
            this.tipInfoText3 = (TextView) findViewById(ReaderResources.IdRes2.tv_bitch_buy_tip_info3);
            String tip = adList.get(0).getDesc();
            // ;分割文案
            if(!TextUtils.isEmpty(tip)) {
                // The first ad's description is split on ';' and at most three parts are used, one
                // per text view. For "A;B" the first two views get A and B and the third is
                // hidden. "A;B;C;D" fills all three and drops D. Java's split drops trailing empty
                // parts, so "A;" counts as one part.
                String[] texts = tip.split(";");
                int size = Math.min(texts.length, 3);
                this.tipInfoText.setText(texts[0]);
                if (size == 1) {
                    if(this.tipInfoText2 != null)
                        this.tipInfoText2.setVisibility(View.GONE);
                    if(this.tipInfoText3 != null)
                        this.tipInfoText3.setVisibility(View.GONE);
                }
                if (size == 2) {
                    this.tipInfoText2.setText(texts[1]);
                    if(this.tipInfoText3 != null)
                        this.tipInfoText3.setVisibility(View.GONE);
                }
                if (size > 2) {
                    this.tipInfoText2.setText(texts[1]);
                    this.tipInfoText3.setText(texts[2]);
                }
            }
            Log.d("ChapterBatDownload", "" + adList.get(0).getDesc());
        }
        // 关闭和按钮
        this.closeButton = findViewById(ReaderResources.IdRes2.iv_tip_popup_close);
        this.confirmButton = findViewById(ReaderResources.IdRes2.btn_bitch_buy_tip_button);

        ViewGroup discountLayout1 = (ViewGroup)findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_detail1);
        ViewGroup discountLayout2 = (ViewGroup)findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_detail2);
        ViewGroup discountLayout3 = (ViewGroup)findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_detail3);
        ViewGroup discountLayout4 = (ViewGroup)findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_detail4);
        // The four option rows are kept in layout order, so option i fills row i+1. Rows missing
        // from the layout come back null and are skipped in both loops.
        Collection<ViewGroup> discountLayouts = new ArrayList<>();
        discountLayouts.add(discountLayout1);
        discountLayouts.add(discountLayout2);
        discountLayouts.add(discountLayout3);
        discountLayouts.add(discountLayout4);
        // chapterProvider is non-null here because showBatchBuyTip checks it before calling this
        // method.
        BatchBuyDiscountInfo buyDiscountInfo = this.chapterProvider.getBatchBuyDiscountInfo();
        if(buyDiscountInfo != null) {
            List<BatchBuyDiscountInfo.DiscountOption> discountOptionList = buyDiscountInfo.discountOptions;
            if(discountOptionList != null && discountOptionList.size() > 0) {
                // 添加价格选项信息
                int optionSize = Math.min(discountOptionList.size(), 4);
                // Up to four options are filled. idx is left at optionSize so the second loop
                // hides the remaining rows. With two options, rows 1 and 2 are shown and rows 3
                // and 4 are set to GONE.
                int idx = 0;
                for (idx = 0; idx < optionSize; idx++) {
                    ViewGroup layout = (ViewGroup)discountLayouts.toArray()[idx];
                    if(layout == null) {
                        continue;
                    }
                    layout.setVisibility(View.VISIBLE);
                    TextView chapterCountTextView = (TextView) layout.findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_chapters);
                    if(chapterCountTextView != null) {
                        chapterCountTextView.setText(
                                CommonUtility.formatStringById(ReaderResources.StringRes2.chapter_buy_batch_option_chapter_count,discountOptionList.get(idx).chapterCount));
                    } else {
                        Log.e("", "index " + idx);
                    }
                    TextView chapterDiscountTextView = (TextView) layout.findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_discount);
                    // The stored discount is divided by 10 and printed with at most one decimal
                    // place: 85 becomes "8.5" and 90 becomes "9".
                    DecimalFormat df = new DecimalFormat("0.#");
                    String disCountStr = df.format(discountOptionList.get(idx).discount / 10.0);
                    String discountText = CommonUtility.formatStringById(ReaderResources.StringRes2.chapter_buy_batch_discount, disCountStr);
                    if(chapterDiscountTextView != null) {
                        chapterDiscountTextView.setText(discountText);
                    } else {
                        Log.e("", "discount" + "index " + idx);
                    }
                }
                for (; idx < 4; idx++) {
                    ViewGroup layout = (ViewGroup)discountLayouts.toArray()[idx];
                    if (layout == null) {
                        continue;
                    }
                    layout.setVisibility(View.GONE);
                }
            // 添加事件
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    // The confirm button and the close icon both just hide the tip panel.
                    if(id == ReaderResources.IdRes2.btn_bitch_buy_tip_button ||
                            id == ReaderResources.IdRes2.iv_tip_popup_close) {
                        showBatchBuyTip(false);
                    }
                }
            };
            // Reached only when at least one discount option exists. With no discount info this
            // method attaches no click handling to either button.
            this.closeButton.setOnClickListener(clickListener);
            this.confirmButton.setOnClickListener(clickListener);
            } else {
                Log.e("ChapterBatDownload", "discounts null");
            }
        } else {
            Log.e("ChapterBatDownload", "batchBuyDiscountInfo null");
        }

    }

    /**
     * Called once when the tip layout is first found, before its texts are filled; it does nothing
     * in this class.
     */
    public void onTipShown() {
    }

    /** The chosen chapters are downloaded (message 21007); obj: the ids of those that arrived. */
    protected void onDownloadSuccess(Object obj) {
    }

    /** The download of the chosen chapters failed (message 21008). */
    protected void onDownloadFailed() {
    }

    public void onDataRefresh() {
    }

    protected void updateNewUserGift(boolean update) {
        // Without a book there is nothing to check, so the gift area is left untouched.
        if(this.bookMark == null) {
            return;
        }
        // The gift area is used only for books that are neither free nor limited-time free, and
        // only outside new-user voucher mode. The update argument sets whether it is shown.
        if (!this.bookMark.isFree() && !this.bookMark.isLimitFree() && !AppConfig.newUserVoucherMode) {
            View giftLayout = findViewById(ReaderResources.IdRes2.cl_new_user_gift_get);
            if (giftLayout != null) {
                giftLayout.setVisibility(update ? View.VISIBLE : View.GONE);
                TextView giftBill = (TextView) findViewById(ReaderResources.IdRes2.tv_chapter_buy_new_user_gift_bill);
                // The text shows maxNewUserBill rather than the current bill, so the offered
                // amount stays visible after it has been claimed.
                giftBill.setText(CommonUtility.formatStringById(ReaderResources.StringRes2.readpage_new_user_book_bill, this.maxNewUserBill));
                TextView getButton = (TextView) findViewById(ReaderResources.IdRes2.bt_chapter_pay_newuser_gift);
                // The button is active only while a bill above 0 remains. Otherwise it shows the
                // already-claimed text and is disabled. A click claims the benefit through
                // obtainNewUserBenefit.
                if(newUserBill > 0) {
                    getButton.setText(CommonUtility.getStringById(ReaderResources.StringRes2.chapter_buy_new_user_gift_bt));
                    getButton.setEnabled(true);
                    getButton.setClickable(true);
                } else {
                    getButton.setText(CommonUtility.getStringById(ReaderResources.StringRes2.chapter_buy_new_user_gift_bt_got));
                    getButton.setEnabled(false);
                    getButton.setClickable(false);
                    if(RomUtils.isHuawei()) {
                        getButton.setTextColor(Color.parseColor(""));
                    }
                }
                getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        obtainNewUserBenefit();
                    }
                });
            }
        }
    }

    /**
     * Looks up the book's local mark on the calling thread. If none exists, the save runs on a new
     * background thread; this synchronized method returns without waiting for the save.
     */
    protected synchronized void saveBookIfAbsent() {
        Mark localMark = MarkDbHandler.getInstance().getMark(this.bookMark.getId());
        // 未保存过书架
        if (localMark == null) {
            new Thread(() -> saveBookToDb()).start();
        }
    }

    /**
     * Changes bookMark itself, not a copy of it. The reading position is reset to the start and
     * chapter 1, and the operate time is set to now. Then the channel source and the mark are
     * stored, the book is recorded as a new book id in preferences, and a cover download is queued
     * using the mark's image path and URI.
     */
    private void saveBookToDb() {
        Mark localMark = bookMark;
        localMark.setStartPoint(0L);
        localMark.setOperateTime(System.currentTimeMillis());
        localMark.setCurChapterId(1);
        BookExtraDbHandler.getInstance().saveChannelSource(new ChannelSource(bookMark.getBookId() + "", bookMark.getNetChannelId()));
        MarkDbHandler.getInstance().addMark(localMark);
        BookHandlePrefs.addNewBookId(String.valueOf(localMark.getBookId()));
        ReaderDownloadTask localReaderTask = new ReaderDownloadTask(getApplicationContext(), localMark.getImagePath(), localMark.getImageURI());
        ReaderTaskManager.getInstance().addTask(localReaderTask);
    }
}
