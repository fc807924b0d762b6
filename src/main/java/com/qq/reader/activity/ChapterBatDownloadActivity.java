/*
 * Screen for picking chapters of an online book, buying the ones that still need paying for, and
 * downloading them in one batch. onCreate resolves the book mark, wires the expandable chapter
 * list to BatchDownloadAdapter, and registers a local receiver for download broadcasts. Chapter
 * data, pay results and download results all come back as handler messages in handleMessageImp.
 * That method updates the adapter and then calls onDataRefresh, which rebuilds the bottom bar's
 * price, balance and confirm button from the adapter's selection. The confirm button leads to
 * startBatchBuy, which hands the chapter ids to batchDownloader. Balance fields are set to -1
 * while a reload is pending, and much of the layout and flow branches on RomUtils checks for
 * Huawei, Oppo and Vivo.
 */
package com.qq.reader.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.bookhandle.buy.chapter.ChapterBuyInfo;
import com.qq.reader.bookhandle.buy.chapter.ChapterPayResult;
import com.qq.reader.bookhandle.buy.monthvip.GetMonthVipInfoTask;
import com.qq.reader.bookhandle.buy.monthvip.MonthVipInfo;
import com.qq.reader.bookhandle.buy.monthvip.MonthVipUtil;
import com.qq.reader.bookhandle.download.audio.BatchDownloadListener;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.common.utils.NoopUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.module.bookchapter.online.BatchDownloadAdapter;
import com.qq.reader.module.bookchapter.online.OnGroupSelectListener;
import com.qq.reader.pay.PayManager;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.route.charge.ChargeHelper;
import com.qq.reader.view.BatchBuyTipDialog;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.widget.CooperateLoadingView;
import com.qq.reader.widget.ReaderButton;
import com.qq.reader.widget.ToolbarController;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.qq.reader.common.login.LoginManager;


/**
 * 批量下载类
 */
public class ChapterBatDownloadActivity extends ChapterBatDownloadBaseActivity implements BatchDownloadListener {


    private ExpandableListView chapterListView;
    private BatchDownloadAdapter batchBuyAdapter;
    private CheckBox selectAllCheckBox;
    private View bottomPriceInfoLayout;
    Context activityContext;
    private View priceInfoView = null;
    private TextView discountPriceText = null;
    private TextView originalPriceText = null;
    private View bottomDownloadView = null;
    private TextView balanceText;
    private TextView discountMsgText;
    private View batchBuyLayout;
    private TextView batchBuyDiscountMsgText;
    private View batchBuyDiscountHelpView;
    private TextView originPriceText;
    private View downloadMaskView;
    private String selectAllText;
    private String cancelAllText;
    private TextView selectedChapterCountText;
    private ReaderButton confirmButton2;
    private TextView chargeButton;
    private View buyDivideView;
    private TextView buyTipText;

    /**
     * Title applied to the select-all toolbar item by onPrepareOptionsMenu; onSelectionChanged
     * switches it between selectAllText and cancelAllText.
     */
    private String selectAllLabel;

    /**
     * Built once in onCreate and reused for every failure. Its positive button retries through
     * startBatchBuy(true) with the previous chapter ids; its negative button makes the list
     * selectable again.
     */
    private ReaderDialog downloadFailedDialog = null;
    private View downloadSwitchBgView = null;
    /**
     * Cleared by saveBookToDb while a download runs and set again when selection is re-enabled;
     * read by onPrepareOptionsMenu as the enabled state of the select-all item.
     */
    private boolean allowBatchSelect = true;
    /**
     * Visibility of the select-all item. onSelectionChanged sets it to false when the adapter
     * reports nothing selectable, and a failed first load also sets it to false.
     */
    private boolean allowSelectAllMenu = true;
    private MonthVipInfo monthVipInfo;
    /**
     * Limits the login-then-retry path to one round. handleMessageImp sets it on message 3036, and
     * handlePayResult only starts a login for result -6 while it is false; a success or a -3
     * result clears it again.
     */
    private boolean hasRetriedLogin;
    /**
     * Shortfall in coins computed when the quick-buy button is tapped, kept so the retry after
     * login pays the same amount.
     */
    private int pendingBuyCoins;
    private String fromJumpSource;
    /**
     * Pay source code given to ChargeHelper.charge. onCreate maps "book_details" to 2 and the two
     * reader-page sources to 6; any other source leaves it at 0.
     */
    private int payFromType;
    /**
     * Amount passed to NoopUtils.reportVoucherUsage after a successful payment on Huawei. Only
     * onDataRefresh assigns it, clamping non-positive prices to 0.
     */
    private int lastPayPrice = 0;
    /**
     * Set when the user taps the quick-buy button while short of balance. On message 21016 it
     * makes the refreshed screen call startBatchBuy on its own, and startBatchBuy clears it either
     * way.
     */
    protected volatile boolean quickBuyPending = false;
    /**
     * Carries the quick-buy origin from startBatchBuy to the 21004 success message, so the one-key
     * success toast appears only for purchases started that way. A cancelled payment clears it.
     */
    private boolean oneKeyBuyPending = false;
    private Dialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReaderResources.LayoutRes2.chapter_pay_choose);
        activityContext = this;
        hasRetriedLogin = false;

        try {
            // getExtras() can return null and the cast can fail, so the catch leaves bookMark null
            // and control falls into the book-id branch below.
            bookMark = getIntent().getExtras().getParcelable("com.qq.reader.mark");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //埋点区分来源
        if (getIntent() != null) {
            fromJumpSource = getIntent().getStringExtra("from_jump");
            if (!TextUtils.isEmpty(fromJumpSource)) {
                if ("book_details".equalsIgnoreCase(fromJumpSource)) {
                    this.fromSource = "0";
                    payFromType = 2;
                } else if ("reader_page_topdialog".equalsIgnoreCase(fromJumpSource)) {
                    this.fromSource = "1";
                    payFromType = 6;
                } else if ("reader_page_view".equalsIgnoreCase(fromJumpSource)) {
                    this.fromSource = "2";
                    payFromType = 6;
                }
            }
        }
        // Without a parcelled mark, the book id extra is used to build an OnlineBookActions, and
        // initData runs only if its intro callback yields a mark. With an id of 0 nothing is
        // loaded, and the empty tip stays visible.
        if (bookMark == null) {
            monitorBookId = getIntent().getLongExtra("com.qq.reader.mark.bid", 0);
            if (monitorBookId != 0) {
                final OnlineBookActions bookActions = new OnlineBookActions(monitorBookId + "");
                bookActions.setIntroCallback(new OnlineBookActions.IntroCallback() {
                    @Override
                    public void onIntroLoaded(JSONObject paramJSONObject) {
                        bookMark = bookActions.getBookMark();
                        if (bookMark != null) {
                            initData();
                        }
                    }
                });
            }
        } else {
            monitorBookId = bookMark.getBookId();
            initData();
        }
        chapterListView = (ExpandableListView) findViewById(ReaderResources.IdRes2.chapter_choose_list);
        // The adapter is given this activity twice, as context and as BatchDownloadListener, so
        // selection changes come back through onSelectionChanged and onDataRefresh.
        batchBuyAdapter = new BatchDownloadAdapter(this, 4, this);
        // Lets the adapter decide when a group opens or closes. It calls back here and the list
        // view follows, keeping adapter state and view state together.
        batchBuyAdapter.setSelectListener(new OnGroupSelectListener() {
            @Override
            public void onGroupSelect(int groupPosition, boolean isExpanded) {
                if (isExpanded) {
                    chapterListView.expandGroup(groupPosition);
                } else {
                    chapterListView.collapseGroup(groupPosition);
                }
            }
        });
        chapterListView.setAdapter(batchBuyAdapter);

        // Returning true keeps ExpandableListView from toggling the group itself; the adapter's
        // onGroupClick drives expansion through the select listener above.
        chapterListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                batchBuyAdapter.onGroupClick(groupPosition);
                return true;
            }
        });
        // 每次点击后都进行处理
        chapterListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true keeps the click with the adapter, which toggles the chapter's
                // selection.
                batchBuyAdapter.onChildClick(groupPosition, childPosition);
                return true;
            }
        });

        // Binds the bottom-bar views that onDataRefresh writes to; it has to run before any
        // refresh, or onDataRefresh returns early on the null layout check.
        releaseAdapter();

        getReaderActionBar().setTitle(CommonUtility.getStringById(ReaderResources.StringRes2.batch_download));


        selectAllText = getApplicationContext().getResources().getString(ReaderResources.StringRes2.chapter_pay_selectall);
        cancelAllText = getApplicationContext().getResources().getString(ReaderResources.StringRes2.chapter_pay_cancelall);
        selectAllLabel = selectAllText;

        // emptyTipView is bound to the loading view and starts visible until the first chapter
        // list message arrives.
        emptyTipView = findViewById(ReaderResources.IdRes2.chapter_pay_loading);
        emptyTipView.setVisibility(View.VISIBLE);

        loadingTipView = findViewById(ReaderResources.IdRes2.chapter_pay_empyt_layout);
        // Retry after a failed load: the view hides itself, the loading view is shown again, and a
        // fresh OnlineChapterLoader is started.
        loadingTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingTipView.setVisibility(View.GONE);
                emptyTipView.setVisibility(View.VISIBLE);
                loadChapterList();

            }
        });
        // Only Huawei layouts use the select-all checkbox; other ROMs use the toolbar item handled
        // in handleToolbarItem. The click handler sets every chapter checked or unchecked from the
        // box's state and then redraws the list.
        if (RomUtils.isHuawei()) {
            selectAllCheckBox = (CheckBox) findViewById(ReaderResources.IdRes2.chapter_select_all);
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectAllCheckBox.isChecked()) {
                        batchBuyAdapter.setAllChecked(true);
                        selectAllCheckBox.setChecked(false);

                    } else {
                        batchBuyAdapter.setAllChecked(false);
                        selectAllCheckBox.setChecked(true);

                    }
                    batchBuyAdapter.notifyDataSetChanged();
                }
            });
        }

        priceInfoView = findViewById(ReaderResources.IdRes2.chapter_pay_choose_bottom_price_info);
        discountPriceText = (TextView) findViewById(ReaderResources.IdRes2.chapter_pay_choose_bottom_price_info_discount);
        originalPriceText = (TextView) findViewById(ReaderResources.IdRes2.chapter_pay_choose_bottom_price_info_original);

        // Tapping the price block starts a normal, non-forced batch buy of the current selection.
        priceInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBatchBuy(false);
            }
        });
        downloadFailedDialog = new ReaderAlertDialog.Builder(this)
                .setIcon(ReaderResources.DrawableRes2.alert_dialog_icon)
                .setMessage(CommonUtility.getStringById(ReaderResources.StringRes2.hint))
                .setTitle(CommonUtility.getStringById(ReaderResources.StringRes2.download_faild_free_try))
                .setPositiveButton(ReaderResources.StringRes2.download,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                startBatchBuy(true);
                            }
                        })
                .setNegativeButton(ReaderResources.StringRes2.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancel puts the screen back into selection mode: the adapter and
                                // the menu item are enabled again and the bottom bar is rebuilt.
                                batchBuyAdapter.setAllEnabled(true);
                                allowBatchSelect = true;
                                invalidateOptionsMenu();
                                batchBuyAdapter.notifyDataSetInvalidated();
                                onDataRefresh();
                                return;
                            }
                        }
                ).create();

        // Huawei shows download progress in a modal ProgressDialog, while other ROMs show
        // bottomDownloadView over the bottom bar; each later show or hide step checks the same ROM
        // test.
        if (RomUtils.isHuawei()) {
            waitDialog = new ProgressDialog(this);
            ((ProgressDialog) waitDialog).setMessage(CommonUtility.getStringById(ReaderResources.StringRes2.chapter_being_downloaded));
            waitDialog.setButton(DialogInterface.BUTTON_POSITIVE, CommonUtility.getStringById(ReaderResources.StringRes2.back_donload),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });
            waitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            bottomDownloadView = findViewById(ReaderResources.IdRes2.chapter_pay_choose_bottom_download);


        }
        downloadMaskView = findViewById(ReaderResources.IdRes2.chapter_pay_choose_download_mask);
        //点击背景关闭页面
        downloadSwitchBgView = findViewById(ReaderResources.IdRes2.chapter_pay_choose_bottom_download_switchbg);
        // Tapping the background behind the download panel closes the screen through finish(),
        // which also sets RESULT_OK.
        downloadSwitchBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One receiver is registered for three actions. A single unregisterReceiver in onDestroy
        // removes all three registrations. The book's download results come as 21007 and 21008.
        LocalBroadcastManager.getInstance(this).registerReceiver(chapterResultReceiver, new IntentFilter("com.qq.reader.chapter.DownloadSucess"));
        LocalBroadcastManager.getInstance(this).registerReceiver(chapterResultReceiver, new IntentFilter("com.qq.reader.chapter.DownloadFailed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(chapterResultReceiver, new IntentFilter("com.qq.reader.chapter.Restart"));
        // Balance is requested at start-up; until it loads, userBalance plus userCoupon can be
        // negative, which onDataRefresh shows as a loading spinner.
        loadUserBalance();
        reportEvent("event_XB500");

    }

    /**
     * Binds the bottom-bar views: confirm and charge buttons, balance and discount texts, price
     * header and selected-count text. The discount help icon, if the layout has it, opens the
     * batch-buy tip dialog.
     */
    public void releaseAdapter() {
        confirmButton2 = (ReaderButton) findViewById(ReaderResources.IdRes2.btn_buy_confirm);
        chargeButton = (TextView) findViewById(ReaderResources.IdRes2.btn_buy_charge);
        buyDivideView = findViewById(ReaderResources.IdRes2.btn_buy_divide);
        buyTipText = (TextView) findViewById(ReaderResources.IdRes2.btn_buy_tip);

        cooperateLoadingView = (CooperateLoadingView) findViewById(ReaderResources.IdRes2.pb_user_balance);
        bottomPriceInfoLayout = findViewById(ReaderResources.IdRes2.rl_pay_choose_bottom_price_info);
        balanceText = (TextView) findViewById(ReaderResources.IdRes2.tv_balance);
        discountMsgText = (TextView) findViewById(ReaderResources.IdRes2.tv_discount_msg);
        batchBuyLayout = findViewById(ReaderResources.IdRes2.ll_batchbuy);
        batchBuyDiscountMsgText = (TextView) findViewById(ReaderResources.IdRes2.tv_batchbuy_discount_msg);
        batchBuyDiscountHelpView = findViewById(ReaderResources.IdRes2.iv_batch_buy_discount_help);

        originPriceText = (TextView) findViewById(ReaderResources.IdRes2.tv_origin_price);
        giftTitleText = (TextView) findViewById(ReaderResources.IdRes2.tv_price);
        giftBillText = (TextView) findViewById(ReaderResources.IdRes2.textView18);
        selectedChapterCountText = (TextView) findViewById(ReaderResources.IdRes2.tv_selected_chapter_count);
        if (batchBuyDiscountHelpView != null) {
            batchBuyDiscountHelpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBatchBuyTip(true);
                }
            });
        }
    }

    @Override
    public void onDataRefresh() {

        // Returns early when the views have not been bound by releaseAdapter.
        if (bottomPriceInfoLayout == null) {
            return;
        }
        int selectedCount = batchBuyAdapter.getSelectedCount();
        int selectedPrice = batchBuyAdapter.getSelectedPrice();
        purchaseMode = batchBuyAdapter.getDiscountPrice();
        String discountMsg = batchBuyAdapter.getDiscountMsg();
        String batchBuyDiscountMsg = batchBuyAdapter.getBatchBuyDiscountMsg();
        // Hides every progress and optional element first, so each branch below only has to show
        // what it needs.
        priceInfoView.setVisibility(View.INVISIBLE);
        if (RomUtils.isHuawei()) {
            waitDialog.dismiss();
        } else {
            bottomDownloadView.setVisibility(View.INVISIBLE);
        }
        downloadMaskView.setVisibility(View.GONE);
        buyTipText.setVisibility(View.GONE);
        buyDivideView.setVisibility(View.GONE);
        chargeButton.setVisibility(View.GONE);

        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            ViewGroup.LayoutParams layoutParams = confirmButton2.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelOffset(ReaderResources.DimenRes2.chapter_pay_btn_confirm_width);
            confirmButton2.setLayoutParams(layoutParams);
        }

        // total is negative while the balance is reloading, because onDownloadSuccess and
        // handlePayResult set both userBalance and userCoupon to -1 before loadUserBalance.
        int total = userBalance + userCoupon;
        if (total < 0) {
            balanceText.setVisibility(View.GONE);
            cooperateLoadingView.setVisibility(View.VISIBLE);
        } else {
            balanceText.setVisibility(View.VISIBLE);
            cooperateLoadingView.setVisibility(View.GONE);
        }

        balanceText.setText(CommonUtility.formatStringById(ReaderResources.StringRes2.n_bookcoins_n_bookvoucher, userBalance, userCoupon));

        final View activityInfo;
        final TextView activityText;
        // Landscape and portrait layouts use separate activity-info views; both are hidden here
        // and only the insufficient-balance branch shows them.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activityInfo = findViewById(ReaderResources.IdRes2.activity_info_land);
            activityText = (TextView) findViewById(ReaderResources.IdRes2.activity_text_land);
        } else {
            activityInfo = findViewById(ReaderResources.IdRes2.activity_info);
            activityText = (TextView) findViewById(ReaderResources.IdRes2.activity_text);
        }

        activityInfo.setVisibility(View.GONE);
        activityText.setVisibility(View.GONE);

        // Nothing selected: price and count read 0, the button is disabled, and the method returns
        // before chargeType is touched.
        if (selectedCount == 0) {
            giftTitleText.setText("0");//设置头部价格为0
            discountMsgText.setVisibility(View.GONE);

            originPriceText.setVisibility(View.GONE);
            selectedChapterCountText.setText("0");//设置已选章节数目为0
            if (RomUtils.isHuawei()) {
                confirmButton2.setBackgroundResource(ReaderResources.DrawableRes2.new_button);
            } else {
                confirmButton2.setBackgroundResource(ReaderResources.DrawableRes2.bg_button_green_selector);

            }
            confirmButton2.setEnabled(false);//设置购买按钮不可用
            confirmButton2.setText(getString(ReaderResources.StringRes2.chapter_buy_tip_none_selected));

            // 如果未发礼券 或 订阅文案实验 不增加赠送礼券的文案提示
            if (newUserBill > 0 && AppConfig.newUserVoucherMode) {

                String couponStr = CommonUtility.formatStringById(ReaderResources.StringRes2.special_send_n_bookvoucher, newUserBill);
                discountMsgText.setVisibility(View.VISIBLE);
                discountMsgText.setText("（" + couponStr + "）");
                balanceText.setText(CommonUtility.formatStringById(ReaderResources.StringRes2.n_bookcoins_n_bookvoucher, userBalance, userCoupon + newUserBill));

                reportBuyClick(newUserBillDays);
            }
            setGiftTextColor(1);
            if (this.purchaseMode <= 0) {
                lastPayPrice = 0;
            } else {
                lastPayPrice = purchaseMode;

            }

            if (TextUtils.isEmpty(batchBuyDiscountMsg)) {
                batchBuyLayout.setVisibility(View.GONE);
            } else {
                batchBuyLayout.setVisibility(View.VISIBLE);
                batchBuyDiscountMsgText.setText(batchBuyDiscountMsg);
            }
            return;
        }
        confirmButton2.setEnabled(true);
        selectedChapterCountText.setText(String.valueOf(selectedCount));
        // Zero or negative discount price means the selection downloads for free; purchaseMode is
        // clamped to 0 so the header and later comparisons use 0.
        if (purchaseMode <= 0) {

            purchaseMode = 0;
            originPriceText.setVisibility(View.GONE);
            giftTitleText.setText("0");
            discountMsgText.setVisibility(View.GONE);
            if (RomUtils.isHuawei()) {
                confirmButton2.setBackgroundResource(ReaderResources.DrawableRes2.new_button);
            } else {
                confirmButton2.setBackgroundResource(ReaderResources.DrawableRes2.bg_button_green_selector);
            }
            confirmButton2.setText(getString(ReaderResources.StringRes2.chapter_buy_tip_free_download));
            reportEvent("event_XB501");

            setGiftTextColor(1);

            if (TextUtils.isEmpty(batchBuyDiscountMsg)) {
                batchBuyLayout.setVisibility(View.GONE);
            } else {
                batchBuyLayout.setVisibility(View.VISIBLE);
                batchBuyDiscountMsgText.setText(batchBuyDiscountMsg);
            }

            // Listeners are replaced on each refresh, so the button always acts on the branch
            // chosen by the latest refresh.
            confirmButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent("event_XB502");
                    startBatchBuy(false);
                    reportDownloadWithExtra("buy", newUserBill > 0 ? "1" : "0");
                }
            });

        } else {

            if (!RomUtils.isOppo() && !RomUtils.isVivo()) {
                confirmButton2.setBackgroundResource(ReaderResources.DrawableRes2.selector_orange_button);
            }
            confirmButton2.setText(getString(ReaderResources.StringRes2.chapter_buy_confirm_buy));

            // 如果未发礼券 或 订阅文案实验 不增加赠送礼券的文案提示
            if (newUserBill > 0 && AppConfig.newUserVoucherMode) {
                int chargeCount = newUserBill - purchaseMode;
                chargeCount = chargeCount < 0 ? 0 : chargeCount;
                purchaseMode = purchaseMode - newUserBill;
                purchaseMode = purchaseMode < 0 ? 0 : purchaseMode;
                if (purchaseMode == 0) {
                    discountMsg = CommonUtility.formatStringById(ReaderResources.StringRes2.special_send_n_bookvoucher, newUserBill);
                } else {
                    discountMsg = CommonUtility.formatStringById(ReaderResources.StringRes2.special_sub_n_bookvoucher, newUserBill);
                }
                discountMsgText.setText("（" + discountMsg + "）");

                if (chargeCount > 0) {
                    balanceText.setText(CommonUtility.formatStringById(ReaderResources.StringRes2.n_bookcoins_n_bookvoucher, userBalance, userCoupon + chargeCount));
                }
                reportBuyClick(newUserBillDays);
            }

            // Resumes a purchase after a charge: handlePayResult sets needRefresh, and the first
            // refresh with a loaded total greater than the positive chargeType starts the buy
            // without another tap.
            if (needRefresh && total >= 0 && chargeType > 0 && total > chargeType) {
                needRefresh = false;
                startBatchBuy(false);
                return;

            } else {
                // A negative total (balance still loading) is treated as affordable; the click
                // handler then rechecks and refuses with a toast while the sum is not positive.
                if (total < 0 || canAffordCount(total)) {

                    // 如果未发礼券 或 订阅文案实验 不增加进入购买流程的埋点
                    if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                        reportEvent("event_XB520");
                    }
                    confirmButton2.setText(getString(ReaderResources.StringRes2.alert_dialog_buy_confirm));
                    reportEvent("event_XB505");

                    // 如果未发礼券 或 订阅文案实验 不增加进入购买流程的埋点
                    if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                        reportEvent("event_XB521");
                    }
                    confirmButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View paramAnonymousView) {
                            reportEvent("event_XB506");

                            // 如果未发礼券 或 订阅文案实验 不增加进入购买流程的埋点
                            if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                                reportEvent("event_XB522");
                            }

                            if (userBalance + userCoupon > 0) {
                                reportDownloadWithExtra("buy", newUserBill > 0 ? "1" : "0");

                                startBatchBuy(false);
                            } else {
                                ToastHelper.showShortToastRes(ChapterBatDownloadActivity.this, ReaderResources.StringRes2.chapter_buy_tip_balance_not_get);
                            }
                        }
                    });
                    reportPage("buy");
                } else {

                    // 如果未发礼券 或 订阅文案实验  不增加余额不足的埋点
                    if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                        reportEvent("event_XB515");
                    }
                    // Insufficient balance: the charge button is shown next to the confirm button,
                    // and the confirm button becomes the quick-buy button for the shortfall.
                    balanceText.setText(balanceText.getText() + CommonUtility.getStringById(ReaderResources.StringRes2.balance_not_enough));
                    chargeButton.setText(getString(ReaderResources.StringRes2.alert_dialog_buy_balance_insufficient_bat));

                    if (!CommonUtility.isNullString(userBalanceInfo)) {
                        activityInfo.setVisibility(View.VISIBLE);
                        activityText.setText(userBalanceInfo);
                        activityText.setVisibility(View.VISIBLE);
                        reportEvent("event_XB509");
                    } else {
                        reportEvent("event_XB507");
                    }
                    // 如果未发礼券 或 订阅文案实验 不增加余额不足的埋点
                    if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                        reportEvent("event_XB516");
                    }
                    chargeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View paramAnonymousView) {
                            if (!CommonUtility.isNullString(userBalanceInfo)) {
                                reportEvent("event_XB510");
                            } else {
                                reportEvent("event_XB508");
                            }

                            // 如果未发礼券 或 订阅文案实验 不增加余额不足的埋点
                            if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                                reportEvent("event_XB517");
                            }

                            // getGift is read at click time, so the report reflects the gift text
                            // when the charge starts, not when the bar was drawn.
                            boolean getGift = !TextUtils.isEmpty(CommonUtility.getGift(LoginManager.Companion.getLoginUser()));
                            reportDownload("charge", newUserBill > 0 ? "1" : "0", getGift ? "1" : "0");

                            startChargeFlow(null);
                        }
                    });

                    reportPage("charge");
                    String giftStr = CommonUtility.getGift(LoginManager.Companion.getLoginUser());

                    if (!TextUtils.isEmpty(giftStr)) {
                        buyTipText.setVisibility(View.VISIBLE);
                        buyTipText.setText(giftStr);
                        reportBuyClick(discountLevel);
                    }

                    buyDivideView.setVisibility(View.VISIBLE);
                    chargeButton.setVisibility(View.VISIBLE);
                    SpannableStringBuilder textBuilder = new SpannableStringBuilder(getResources().getString(ReaderResources.StringRes2.alert_dialog_buy_balance_insufficient2));
                    // The shortfall is purchaseMode minus total, e.g. 20 - 15 = 5. On Huawei it is
                    // divided by 100 as a float for the need_pay_yuan string; elsewhere it is
                    // shown as a coin count in a 10dp span.
                    String paySentenceExtends = RomUtils.isHuawei() ? CommonUtility.formatStringById(ReaderResources.StringRes2.need_pay_yuan, (float) (purchaseMode - total) / 100) :
                            CommonUtility.formatStringById(ReaderResources.StringRes2.book_conins, purchaseMode - total);
                    SpannableString tempSpannableString = new SpannableString(paySentenceExtends);
                    tempSpannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, tempSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textBuilder.append(tempSpannableString);
                    confirmButton2.setText(textBuilder);
                    reportEvent("event_XB503");

                    // 如果未发礼券 或 订阅文案实验 不增加一键购买流程的埋点
                    if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                        reportEvent("event_XB518");
                    }
                    confirmButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View paramAnonymousView) {

                            // Marks the flow as quick buy before paying, so the 21016 refresh
                            // after the payment restarts startBatchBuy; pendingBuyCoins is kept
                            // for a retry after login.
                            quickBuyPending = true;


                            // purchaseMode and total are read when the button is tapped; the
                            // lambda captures total from this refresh, while purchaseMode is a
                            // field.
                            pendingBuyCoins = purchaseMode - total;
                            payForChapters(pendingBuyCoins);

                            boolean getGift = !TextUtils.isEmpty(CommonUtility.getGift(LoginManager.Companion.getLoginUser()));
                            reportDownload("quickbuy", newUserBill > 0 ? "1" : "0", getGift ? "1" : "0");

                            reportEvent("event_XB504");

                            // 如果未发礼券 或 订阅文案实验 不增加一键购买流程的埋点
                            if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                                reportEvent("event_XB519");
                            }
                        }
                    });
                    reportPage("quickbuy");
                }
            }
        }


        // Reached by every branch except nothing selected. A discount makes the list price appear
        // struck through next to purchaseMode, e.g. list 100 and discount 80 show "100" struck and
        // 80; a free selection with a non-zero list price shows it struck next to 0.
        if (selectedPrice != purchaseMode) {
            // chargeType becomes the price actually asked for, which startChargeFlow passes to
            // ChargeHelper.charge and which the needRefresh check compares with the balance.
            chargeType = purchaseMode;
            String str = CommonUtility.formatStringById(ReaderResources.StringRes2.coin_name_front, selectedPrice);
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new StrikethroughSpan(), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            originPriceText.setVisibility(View.VISIBLE);
            originPriceText.setText(spannableString);
            giftTitleText.setVisibility(View.VISIBLE);
            giftTitleText.setText(String.valueOf(purchaseMode));

            if (TextUtils.isEmpty(batchBuyDiscountMsg)) {
                batchBuyLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(discountMsg)) {
                    discountMsgText.setVisibility(View.VISIBLE);
                    discountMsgText.setText("（" + discountMsg + "）");
                } else {
                    discountMsgText.setVisibility(View.GONE);
                }
            } else {
                batchBuyLayout.setVisibility(View.VISIBLE);
                batchBuyDiscountMsgText.setText(batchBuyDiscountMsg);
            }
            setGiftTextColor(2);
        } else {
            originPriceText.setVisibility(View.GONE);
            discountMsgText.setVisibility(View.GONE);
            chargeType = selectedPrice;

            giftTitleText.setText(String.valueOf(selectedPrice));
            setGiftTextColor(1);
            if (TextUtils.isEmpty(batchBuyDiscountMsg)) {
                batchBuyLayout.setVisibility(View.GONE);
            } else {
                batchBuyLayout.setVisibility(View.VISIBLE);
                batchBuyDiscountMsgText.setText(batchBuyDiscountMsg);
            }
        }

    }


    /**
     * Checks whether total covers the asked price. selectPrice ends up as the adapter's discount
     * price, less the new-user voucher in voucher mode. Example: discount 50, voucher 30, total 15
     * gives 20 <= 15, so false.
     */
    public boolean canAffordCount(int total) {
        int selectPrice = batchBuyAdapter.getSelectedPrice();
        if (selectPrice != batchBuyAdapter.getDiscountPrice()) {
            selectPrice = batchBuyAdapter.getDiscountPrice();
        }
        if (newUserBill > 0 && AppConfig.newUserVoucherMode) {
            selectPrice -= newUserBill;
        }
        if (selectPrice <= total) {
            return true;
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (batchDownloader != null) {
            batchDownloader.resume();
        }
        if (!DialogHelper.isNewStyle() && !RomUtils.isHuawei()) {
            if (!CommonConfig.isNightMode) {
                ActivityUtils.setNavigationBarColor(this, getResources().getColor(ReaderResources.ColorRes2.day_mode_navibar_color));
            } else {
                ActivityUtils.setNavigationBarColor(this, getResources().getColor(ReaderResources.ColorRes2.night_mode_navibar_color));
            }
        } else {
            ActivityUtils.setNavigationBarColor(this, BaseApplication.Companion.getInstance().getResources().getColor(ReaderResources.ColorRes2.new_oppo_color_c103));
        }
        getReaderActionBar().setTitle(CommonUtility.getStringById(ReaderResources.StringRes2.batch_download));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (batchDownloader != null) {
            batchDownloader.pause();
        }
    }

    /**
     * Only chapters in the current selection are marked bought; ids not found there are ignored.
     * The inner break stops at the first match for each id.
     */
    private void markChaptersPaid(List<Integer> chapterList) {
        List<ChapterBuyInfo> selectedList = batchBuyAdapter.getSelectedChapters();
        for (int i = 0; i < chapterList.size(); i++) {
            int id = chapterList.get(i).intValue();
            for (ChapterBuyInfo chapter : selectedList) {
                if (id == chapter.getChapterId()) {
                    chapter.setBought(true);
                    break;
                }
            }
        }
        batchBuyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged(boolean allSelected, boolean noSelectable) {
        if (allSelected) {
            selectAllLabel = cancelAllText;
            if (RomUtils.isHuawei()) {
                selectAllCheckBox.setChecked(true);
            }
        } else {
            selectAllLabel = selectAllText;
            if (RomUtils.isHuawei()) {
                selectAllCheckBox.setChecked(false);
            }
        }
        if (noSelectable) {
            allowSelectAllMenu = false;
        } else {
            allowSelectAllMenu = true;
        }
        invalidateOptionsMenu();

    }

    @Override
    public void onBatchEnd() {
    }


    /**
     * Runs on message 21009, posted by onChargeRequested. It shows the download progress (dialog
     * on Huawei, panel and mask elsewhere) and locks selection so the chosen chapters cannot
     * change mid-batch.
     */
    private void saveBookToDb() {
        if (RomUtils.isHuawei()) {
            waitDialog.show();
        } else {
            bottomDownloadView.setVisibility(View.VISIBLE);
            downloadMaskView.setVisibility(View.VISIBLE);
            priceInfoView.setVisibility(View.INVISIBLE);
        }
        batchBuyAdapter.setAllEnabled(false);
        allowBatchSelect = false;
        batchBuyAdapter.notifyDataSetInvalidated();
        invalidateOptionsMenu();
    }

    /**
     * Re-enables the adapter and the select-all item, reversing the lock set by saveBookToDb.
     */
    private void showNoNetToast() {
        batchBuyAdapter.setAllEnabled(true);
        allowBatchSelect = true;
        invalidateOptionsMenu();
    }

    @Override
    protected void onDownloadSuccess(Object obj) {
        ArrayList<Integer> successList = new ArrayList<>();
        if (obj != null) {
            successList = (ArrayList<Integer>) obj;
        }
        batchBuyAdapter.removeChaptersById(successList);
        batchBuyAdapter.removeSelectedChapters(successList);
        showNoNetToast();
        batchBuyAdapter.notifyDataSetChanged();
        String opertate = CommonUtility.formatStringById(ReaderResources.StringRes2.download_n_chapter, successList.size());
        showToast(opertate);
        // Balance figures are set to -1 so the refresh below shows the loading spinner until
        // loadUserBalance returns; the new-user voucher is reset only in voucher mode.
        userBalance = -1;

        if (AppConfig.newUserVoucherMode) {
            newUserBill = -1;
        }

        userCoupon = -1;
        onDataRefresh();
        loadUserBalance();
    }

    @Override
    protected void onDownloadFailed() {
        // Chapters already marked bought are removed from the adapter before the retry dialog is
        // shown.
        batchBuyAdapter.removeBoughtChapters();
        showDownloadFailed();
        batchBuyAdapter.notifyDataSetChanged();
    }

    /**
     * On non-Huawei ROMs the download panel and mask are hidden; the failure dialog is then shown
     * only while the activity is not finishing, and any exception from showing it is logged.
     */
    private void showDownloadFailed() {
        if (RomUtils.isHuawei()) {
            waitDialog.show();
        } else {
            priceInfoView.setVisibility(View.INVISIBLE);
            bottomDownloadView.setVisibility(View.INVISIBLE);
            downloadMaskView.setVisibility(View.GONE);
        }
        try {
            if (!isFinishing()) {
                downloadFailedDialog.show();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ChapterBatDownloadActivity", e, null, null);
            Log.e("ChapterBatDownloadActivity", e.getMessage());
        }
    }

    /**
     * Starts a fresh chapter load whose results come back through this activity's handler as 21000
     * or 21001.
     */
    private void loadChapterList() {
        chapterLoader = new OnlineChapterLoader(getApplicationContext(), bookMark);
        chapterLoader.setHandler(getHandler());
        chapterLoader.loadData(true);
    }


    /**
     * Cancels and drops the loader; called when loading fails and when leaving through the home
     * item.
     */
    private void releaseChapterLoader() {
        if (chapterLoader != null) {
            chapterLoader.cancel();
            chapterLoader = null;
        }
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            // Retry of payForChapters with the coins saved from the quick-buy tap. handlePayResult
            // asks loginWithTask for this code after a -6 result, and hasRetriedLogin keeps that
            // to a single round.
            case 3036:
                hasRetriedLogin = true;
                payForChapters(pendingBuyCoins);
                break;
            case 6000003: {
                Bundle argLogin = new Bundle();
                argLogin.putString("message", getResources().getString(ReaderResources.StringRes2.profile_login_status_failed));
                hideLoading();
                showPayDialog(1003, argLogin);
                break;
            }
            // Chapter list loaded. A freeType of 2 also requests month-VIP info. Once isBatchMode
            // is set, later loads only update the adapter, unless arg2 is 2, which rebuilds the
            // list as on first load.
            case 21000:
                chapterProvider = (BookChapterProvider) msg.obj;
                Log.d(logTag, "书籍类型:  Free = " + chapterProvider.getBookInfo().getFreeType());
                if (chapterProvider.getBookInfo().getFreeType() == 2) {
                    requestMonthVipInfo();
                }

                if (isBatchMode && (msg.arg2 != 2)) {
                    if (batchBuyAdapter != null && chapterProvider != null) {
                        batchBuyAdapter.updateData(chapterProvider);
                    }
                } else {
                    batchBuyAdapter.setData(chapterProvider);
                    batchBuyAdapter.notifyDataSetChanged();
                    emptyTipView.setVisibility(View.GONE);
                    this.loadingTipView.setVisibility(View.GONE);
                    bottomPriceInfoLayout.setVisibility(View.VISIBLE);
                    chapterListView.setVisibility(View.VISIBLE);
                    //滚动到有标记章节

                    int pageSize = chapterProvider.getGroupSize();
                    if (pageSize <= 0) {
                        pageSize = 20;
                    }
                    int group = bookMark.getCurChapterId() / pageSize;
                    if (group >= batchBuyAdapter.getGroupCount()) {
                        group = batchBuyAdapter.getGroupCount() - 1;
                    }
                    if (group >= 0) {
                        chapterListView.setSelection(group);
                        batchBuyAdapter.onGroupClick(group);
                    }
                    isBatchMode = true;
                }
                break;
            // Load failure. Before the first successful load the retry view replaces the list and
            // the select-all item and bottom bar are hidden; after that the list is kept. The
            // loader is released either way.
            case 21001:
                emptyTipView.setVisibility(View.GONE);
                if (!isBatchMode) {
                    this.loadingTipView.setVisibility(View.VISIBLE);
                    chapterListView.setVisibility(View.GONE);
                    allowSelectAllMenu = false;
                    invalidateOptionsMenu();
                    bottomPriceInfoLayout.setVisibility(View.GONE);
                }
                releaseChapterLoader();
                break;
            // Payment succeeded (posted by onChapterPaySuccess). Paid chapters are marked bought
            // and then removed from the list and the selection.
            case 21004: {
                if (oneKeyBuyPending) {
                    ToastMaker.makeToast(this, getString(ReaderResources.StringRes2.alert_one_key_buy_success), Toast.LENGTH_SHORT).show();
                    oneKeyBuyPending = false;
                }
                ChapterPayResult result = (ChapterPayResult) msg.obj;
                markChaptersPaid(result.getPayedChapters());
                batchBuyAdapter.removeChaptersById(result.getPayedChapters());
                batchBuyAdapter.removeSelectedChapters(new ArrayList<Integer>(result.getPayedChapters()));
                hideLoading();
                if (RomUtils.isHuawei() && lastPayPrice > 0) {
                    NoopUtils.reportVoucherUsage(getApplicationContext(), result.getBookId(), lastPayPrice);
                }
                break;
            }
            // Payment failed (posted by onChapterPayFailed). Chapters reported as paid are still
            // marked and removed before the failure dialog shows the result text.
            case 21005: {
                hideLoading();
                ChapterPayResult failResult = (ChapterPayResult) msg.obj;
                markChaptersPaid(failResult.getPayedChapters());
                batchBuyAdapter.removeChaptersById(failResult.getPayedChapters());
                batchBuyAdapter.removeSelectedChapters(new ArrayList<Integer>(failResult.getPayedChapters()));
                onDataRefresh();
                Bundle argFail = new Bundle();
                argFail.putString("message", failResult.getResultStr());
                argFail.putSerializable("com.qq.reader.pay.ChapterPayResult", failResult);
                showPayDialog(1002, argFail);
                break;
            }
            // Payment cancelled (posted by onChapterPayCancel). The voucher-mode case is checked
            // first, so it overrides the result code; otherwise -6 and -2 choose their own dialogs
            // and any other code uses 1000.
            case 21006: {
                ChapterPayResult payResult = (ChapterPayResult) msg.obj;
                int code = payResult.getCode();
                Bundle argCharge = new Bundle();
                argCharge.putString("message", payResult.getResultStr());
                argCharge.putSerializable("com.qq.reader.pay.ChapterPayResult", payResult);
                if (newUserBill > 0 && AppConfig.newUserVoucherMode) {
                    argCharge.putString("message", String.format(getString(ReaderResources.StringRes2.pay_edu_dialog_buy_failed), newUserBill));
                    hideLoading();
                    showPayDialog(1004, argCharge);

                } else if (code == -6) {
                    hideLoading();
                    showPayDialog(1001, argCharge);
                } else if (code == -2) {
                    hideLoading();
                    showPayDialog(1003, argCharge);
                } else {
                    hideLoading();
                    showPayDialog(1000, argCharge);
                }
                break;
            }
            case 21007:
                Log.i("ChapterBatDownloadActivity isDownloadSucess", "true");
                isDownloadSucess = true;
                onDownloadSuccess(msg.obj);
                break;
            case 21008:
                onDownloadFailed();
                break;
            case 21009:
                saveBookToDb();
                break;
            // Restart broadcast for this book: only if the failure dialog is still showing is it
            // cancelled and selection restored, the same as its negative button.
            case 21010:
                if (downloadFailedDialog != null && downloadFailedDialog.isShowing()) {
                    downloadFailedDialog.cancel();
                    batchBuyAdapter.setAllEnabled(true);
                    allowBatchSelect = true;
                    invalidateOptionsMenu();
                    batchBuyAdapter.notifyDataSetInvalidated();
                    onDataRefresh();
                }
                break;
            case 21011: {
                List<Integer> paidList = (List<Integer>) msg.obj;
                SparseArray<ChapterBuyInfo> chapterMap = batchBuyAdapter.getChapterMap();
                // Ids missing from the chapter map are skipped. The rest are marked before
                // removeSelectedChapters takes them out of the selection.
                for (Integer orderId : paidList) {
                    ChapterBuyInfo item = chapterMap.get(orderId.intValue());
                    if (item != null) {
                        item.setBought(true);
                    }
                }
                batchBuyAdapter.removeChaptersById(paidList);
                batchBuyAdapter.removeSelectedChapters(new ArrayList<Integer>(paidList));
                batchBuyAdapter.notifyDataSetChanged();
                onDataRefresh();
                break;
            }
            // Both refresh cases redraw the bar and the new-user gift state. 21016 also continues
            // a pending quick buy, which startBatchBuy then checks against the updated balance.
            case 21015:
                onDataRefresh();
                updateNewUserGift(newUserBill > 0);
                return true;

            case 21016:
                onDataRefresh();
                updateNewUserGift(newUserBill > 0);
                if (quickBuyPending) {
                    startBatchBuy(false);
                }
                return true;

            // In voucher mode a dialog with the cancel text is shown and the reward status is
            // saved; otherwise a success toast appears. In both cases newUserBill is set to 0 and
            // the balance reloaded, so later prices no longer subtract the voucher.
            case 10004006:
                if (AppConfig.newUserVoucherMode) {
                    Bundle arg = new Bundle();
                    arg.putString("message", String.format(getString(ReaderResources.StringRes2.pay_edu_dialog_buy_cancel), newUserBill));
                    showPayDialog(1004, arg);
                    CommonUtility.setNewUserRewardStatus(true);
                } else {
                    ToastHelper.showShortToastRes(ChapterBatDownloadActivity.this, ReaderResources.StringRes2.chapter_buy_new_user_gift_success);
                }
                newUserBill = 0;
                onDataRefresh();
                updateNewUserGift(newUserBill > 0);
                loadUserBalance();
                break;

            case 10004007: {
                // A null or empty message falls back to the default new-user gift failure text.
                String message = (String) msg.obj;
                ToastHelper.showShortToast(ChapterBatDownloadActivity.this, TextUtils.isEmpty(message) ? CommonUtility.getStringById(ReaderResources.StringRes2.chapter_buy_new_user_gift_fail) : message);
                break;
            }

            default:
                break;
        }
        return false;
    }

    /**
     * The dialog is not shown once the activity is finishing; its button only closes it.
     */
    private void showExitConfirm() {
        ReaderAlertDialog.Builder builder = new ReaderAlertDialog.Builder(this)
                .setMessage(ReaderResources.StringRes2.dialog_shortcut_title)
                .setTitle(ReaderResources.StringRes2.network_coin_later)
                .setPositiveButton(ReaderResources.StringRes2.alert_dialog_confirm, (dialog, which) -> {
                    dismissDialog(dialog, which);
                });
        if (isFinishing()) {
            return;
        }
        builder.create().show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
    }

    /**
     * Non-forced: rebuilds the id lists from the adapter's selection, with every selected id in
     * chapterIds and only those needing purchase in batchChapterIds. If any need buying they are
     * bought first with the discount price; otherwise the download starts at once. Forced:
     * downloads the ids kept from the last call, as used by the failure dialog's retry.
     */
    private void startBatchBuy(boolean force) {
        if (!force) {
            chapterIds.clear();
            batchChapterIds.clear();
            batchDownloader.setListener(this);
            List<ChapterBuyInfo> payChapters = batchBuyAdapter.getSelectedChapters();
            int price = batchBuyAdapter.getDiscountPrice();
            // 如果快速支付 ，显示余额不足
            if (quickBuyPending && price > userBalance + userCoupon) {
                showExitConfirm();
                quickBuyPending = false;
                return;
            }
            for (ChapterBuyInfo chapter : payChapters) {
                int id = chapter.getChapterId();
                chapterIds.add(id);
                if (chapter.isNeedBuy()) {
                    batchChapterIds.add(id);
                }
            }
            batchDownloader.setDownloadChapters(chapterIds);
            if (batchChapterIds.size() > 0) {
                boolean isBookSpec = (bookMark.getType() == 4);
                // The quick-buy origin moves to oneKeyBuyPending so the 21004 handler can show the
                // one-key success toast.
                if (quickBuyPending) {
                    oneKeyBuyPending = true;
                    quickBuyPending = false;
                }
                batchDownloader.buyChapters(batchChapterIds, price, newUserBill > 0, isBookSpec);
                showLoading();
            } else {
                batchDownloader.startDownload();
            }

            saveBookIfAbsent();
        } else {
            batchDownloader.setListener(this);
            batchDownloader.startDownload();
        }
    }

    @Override
    public void onChapterPaySuccess(ChapterPayResult result) {
        // Listener callbacks are forwarded as handler messages, so the result is handled on the
        // handler's thread in handleMessageImp.
        this.getHandler().obtainMessage(21004, result).sendToTarget();
    }


    @Override
    public void onChapterPayFailed(ChapterPayResult result) {
        this.getHandler().obtainMessage(21005, result).sendToTarget();
    }


    @Override
    public void onChapterPayCancel(ChapterPayResult result) {
        // A cancel ends any one-key purchase, so a later success from another purchase shows no
        // one-key toast.
        oneKeyBuyPending = false;
        this.getHandler().obtainMessage(21006, result).sendToTarget();
    }

    @Override
    public void onChargeRequested() {
        this.getHandler().obtainMessage(21009).sendToTarget();
    }


    /**
     * deliverType is unused; the new-user delivery type is chosen from newUserBill, and the amount
     * is chargeType from the last refresh.
     */
    private void startChargeFlow(String deliverType) {
        ChargeHelper.init(this);

        String tempDeliveryType = newUserBill > 0 ? "CHARGE_FROM_TYPE_BUY_READ_NEWUSER_BENEFIT" : "";
        ChargeHelper.charge(ChapterBatDownloadActivity.this, tempDeliveryType, chargeType, payFromType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 20001 is handled, always with swipeBack true, so a successful charge sets
        // needRefresh and resumes the buy after the balance reloads.
        switch (requestCode) {
            case 20001:
                handlePayResult(resultCode, data, true);
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {

        // Only Huawei, Oppo and Vivo inflate a toolbar menu; all ROMs route toolbar clicks to
        // handleToolbarItem.
        if (RomUtils.isHuawei()) {
            getReaderActionBar().inflateMenu(ReaderResources.MenuRes.display_options_actions_chapters, paramMenu);
        } else if (RomUtils.isOppo() || RomUtils.isVivo()) {
            getReaderActionBar().inflateMenu(ReaderResources.MenuRes.display_options_actions, paramMenu);
        }

        getReaderActionBar().setItemClickListener(this::handleToolbarItem);
        return true;
    }


    /**
     * Home cancels any chapter load and finishes. The settings item toggles by comparing its
     * current title with the two label strings, so a title matching neither does nothing.
     */
    private boolean handleToolbarItem(ToolbarController.ToolbarItem item) {
        int id = item.getId();
        if (id == android.R.id.home) {
            releaseChapterLoader();
            finish();
            return true;
        } else if (id == ReaderResources.IdRes2.action_settings) {
            String temp = item.getTitle().toString();
            if (temp.equals(selectAllText)) {
                item.setTitle(cancelAllText);
                batchBuyAdapter.setAllChecked(true);
                batchBuyAdapter.notifyDataSetChanged();

            } else if (temp.equals(cancelAllText)) {
                item.setTitle(selectAllText);
                batchBuyAdapter.setAllChecked(false);
                batchBuyAdapter.notifyDataSetChanged();

            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Huawei uses the checkbox for select-all, so the toolbar item's visibility, enabled state
        // and label are only applied on other ROMs.
        if (menu != null) {
            if (!RomUtils.isHuawei()) {
                getReaderActionBar().findItem(ReaderResources.IdRes2.action_settings).setVisible(allowSelectAllMenu);
                getReaderActionBar().findItem(ReaderResources.IdRes2.action_settings).setEnabled(allowBatchSelect);
                getReaderActionBar().findItem(ReaderResources.IdRes2.action_settings).setTitle(selectAllLabel);
            }

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        if (getReaderActionBar().onMenuItemSelected(paramMenuItem)) {
            return true;
        }

        return super.onOptionsItemSelected(paramMenuItem);
    }

    @Override
    protected void handlePayResult(int resultCode, Intent data, boolean swipeBack) {
        if (resultCode == 0) {
            hasRetriedLogin = false;
            userBalance = -1;
            if (AppConfig.newUserVoucherMode) {
                newUserBill = -1;
            }
            userCoupon = -1;
            if (swipeBack) {
                needRefresh = true;
            }
            loadUserBalance();
            CommonUtility.setGiftUsed(LoginManager.Companion.getLoginUser());
        } else if (resultCode == -3) {
            hasRetriedLogin = false;
            if (newUserBill > 0 && AppConfig.newUserVoucherMode) {
                obtainNewUserBenefit();
            }
        } else if (resultCode == -6 && !hasRetriedLogin) {
            loginWithTask(3036);
        } else if (!swipeBack) {
            ToastMaker.makeToast(this, getString(ReaderResources.StringRes2.app_limit_two_level_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            String message = PayManager.parseChargeMessage(data);
            if (!TextUtils.isEmpty(message) && resultCode != 20003) {
                ToastMaker.makeToast(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        // On Huawei, Back or Home while the progress dialog is up only dismisses it and shows the
        // back_donload toast; the key is still passed to the superclass.
        if (RomUtils.isHuawei()) {
            if (waitDialog != null && waitDialog.isShowing()) {
                if (paramInt == KeyEvent.KEYCODE_BACK || paramInt == KeyEvent.KEYCODE_HOME) {
                    waitDialog.dismiss();
                    ToastMaker.makeToast(this, ReaderResources.StringRes2.back_donload, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        return super.onKeyUp(paramInt, paramKeyEvent);
    }

    @Override
    public void finish() {
        // Every way out of the screen reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void showBatchBuyTip(boolean isPayCenter) {
        // The isPayCenter flag is ignored; the dialog is built from the current chapterProvider.
        BatchBuyTipDialog batchBuyTipDialog = new BatchBuyTipDialog(this, chapterProvider);
        batchBuyTipDialog.show();
    }

    private void showMonthVipTip() {
        Log.d(logTag, "showOpenMembershipTip: 包月书");
        // Both views must exist in the layout; when either is missing the guide is neither shown
        // nor reported.
        TextView tvVipGuide = (TextView) findViewById(ReaderResources.IdRes2.tv_vip_guide);
        ViewGroup vipGuide = (ViewGroup) findViewById(ReaderResources.IdRes2.vip_guide);
        if (tvVipGuide != null && vipGuide != null) {
            tvVipGuide.setText(MonthVipUtil.INSTANCE.getMonthVipGuideTitle());
            vipGuide.setVisibility(View.VISIBLE);

            // The same params map is used for the show report and, later, for the click report.
            Map<String, String> params = new HashMap<>();
            params.put("bid", String.valueOf(monitorBookId));
            UserActionReporter.onUserAction("event_XJ614", params);
            vipGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MonthVipUtil.INSTANCE.jumpMonthVip(ChapterBatDownloadActivity.this, "8");
                    UserActionReporter.onUserAction("event_XJ615", params);
                }
            });
        }
    }

    private void requestMonthVipInfo() {
        // Runs only for books whose freeType is 2. The JSON reply is parsed into monthVipInfo, and
        // the guide is posted through mHandler rather than shown from inside the callback; a parse
        // that yields null or a status that needs no guide shows nothing.
        ReaderTaskManager.getInstance().addTask(new GetMonthVipInfoTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String s, long l) {
                Log.d(logTag, "requestMonthVipInfo s = " + s);
                monthVipInfo = GsonUtils.fromJson(s, MonthVipInfo.class);
                if (monthVipInfo != null && MonthVipUtil.INSTANCE.isShowGuide(monthVipInfo.getStatus())) {
                    mHandler.post(() -> showTipOnUi());
                }
            }


            private void showTipOnUi() {
                showMonthVipTip();
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                Log.d(logTag, "requestMonthVipInfo exception = " + e.toString());
            }
        }));
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy removes all three filters that onCreate registered
        // for this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chapterResultReceiver);
    }

    private BroadcastReceiver chapterResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restart is handled only for a non-zero book id equal to the open book's. Other
            // actions need a loaded mark and a matching id; the default of 0 never matches a real
            // mark's id.
            if ("com.qq.reader.chapter.Restart".equalsIgnoreCase(intent.getAction())) {
                long bookId = intent.getLongExtra("com.qq.reader.mark.bid", 0);
                if (0 != bookId && bookMark != null && bookId == bookMark.getBookId()) {
                    getHandler().obtainMessage(21010).sendToTarget();
                }
            } else if (bookMark != null && intent.getLongExtra("com.qq.reader.mark.bid", 0) == bookMark.getBookId()) {
                // the batch downloader's result for this book
                if ("com.qq.reader.chapter.DownloadSucess".equalsIgnoreCase(intent.getAction())) {
                    getHandler().obtainMessage(21007, intent.getIntegerArrayListExtra("com.qq.reader.chapter.ids")).sendToTarget();
                } else {
                    getHandler().obtainMessage(21008).sendToTarget();
                }
            }
        }


    };
}
