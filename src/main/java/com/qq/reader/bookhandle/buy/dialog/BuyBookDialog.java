/*
 * Shows a purchase dialog for a book or chapter range, works out the price to pay, and sends the
 * user either to buy directly or to top up first. The price comes from bookPrice, a percent
 * discount, an optional cap and, in AppConfig.newUserVoucherMode, the new-user benefit. initView
 * and then refreshBalanceView apply these rules and rebuild the buttons from the user's balance.
 * Balance fields start at -1 (unknown); show2 either queries them or redraws at once, and each
 * network callback writes the shared fields and posts UI work through handler. A charge goes
 * through pay or startCharge and ends in onPayResult, which re-queries the balance and calls goBuy
 * to start a BuyTask.
 */
package com.qq.reader.bookhandle.buy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.reader.bookhandle.AppResources;
import com.qq.reader.bookhandle.buy.BuyParamsBean;
import com.qq.reader.bookhandle.buy.callback.BuyCallback;
import com.qq.reader.bookhandle.buy.task.BuyTask;
import com.qq.reader.bookhandle.buy.monthvip.GetMonthVipInfoTask;
import com.qq.reader.bookhandle.buy.monthvip.MonthVipInfo;
import com.qq.reader.bookhandle.buy.monthvip.MonthVipUtil;
import com.qq.reader.common.readertask.protocol.ObtainNewUserBenefitTask;
import com.qq.reader.bookhandle.buy.task.QueryNewUserRewardTask;
import com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask;
import com.qq.reader.bookhandle.util.ResourceUtil;
import com.qq.reader.bookhandle.util.SpannableTextBuilder;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.pay.ChargeManager;
import com.qq.reader.pay.PayManager;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.route.charge.ChargeHelper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.widget.CooperateLoadingView;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyBookDialog {
    /**
     * Host activity for dialogs, charging and login; goBuy also uses it as the BuyCallback when it
     * implements that interface.
     */
    protected Activity activity;
    /**
     * Every network callback posts its view updates and toasts through this handler, so it must
     * not be null once queries start.
     */
    protected Handler handler;
    /**
     * Inflated by initView and handed to buyDialog as its custom view; showVipGuide looks its
     * views up here.
     */
    protected View dialogView;
    /**
     * When isAdBuy is true, the balance queries parse this with Long.parseLong, so it must then
     * hold a decimal number.
     */
    String adId;
    boolean isAdBuy;
    /**
     * When true, getTotalBalance counts only bookCoins, and initView shows the buy-limit line and
     * the track-count note.
     */
    boolean isChapterBuy;
    protected String bookName;
    /**
     * Base price before any discount, cap or benefit; it is also shown struck through as the
     * original price.
     */
    protected int bookPrice;
    /**
     * The price last written to tvPrice. refreshBalanceView compares the balance against it, and
     * getDisplayPrice exposes it.
     */
    protected int displayPrice;
    /**
     * Recomputed from bookPrice by both initView and refreshBalanceView. goBuy checks it against
     * the balance, and the one-key charge pays payPrice minus the balance.
     */
    protected int payPrice;
    /**
     * Percent of bookPrice that is charged; 100 or more means no percent discount. With 80 and a
     * price of 200, payPrice becomes 200 * 80 / 100 = 160.
     */
    int discountPercent;
    String discountMsg;
    /**
     * Price cap. When positive and lower than the discounted price it becomes payPrice, and
     * discountMsg is swapped for fullDiscountMsg.
     */
    protected int discountLimit;
    String fullDiscountMsg;
    String chapterId;
    /**
     * Passed unchanged to BuyTask.setChargeType.
     */
    int chargeType;
    protected ReaderDialog buyDialog;
    /**
     * Set just before a charge starts. onPayResult ignores results while it is false and clears
     * it, so each charge result is handled once.
     */
    boolean paying = false;

    /**
     * The balances below stay -1 until a balance query fills them. Their negative sum is how
     * show2, initView and goBuy tell that the balance is unknown.
     */
    protected int bookCoins = -1;
    protected int bookVoucher = -1;
    // 听书券
    int listenCoupon = -1;
    /**
     * Remaining new-user benefit. It is subtracted from the price only in
     * AppConfig.newUserVoucherMode, set to -1 when a query fails, and set to 0 after the benefit
     * is obtained in that mode.
     */
    protected int newUserBenefit = -1;
    /**
     * Largest benefit seen so far: queryNewUserReward and queryBalanceAndBuy only ever raise it.
     * showNewUserGiftView shows its value and is made visible when it is positive.
     */
    int usedBenefit = -1;
    /**
     * Text from the balance query, shown under the balance only when the balance is known to be
     * short.
     */
    String activityText = null;
    /**
     * Reported through reportBuyPrice when refreshBalanceView applies the new-user benefit.
     */
    int benefitAmount = -1;
    /**
     * Reported through reportBuyPrice when the balance is short and a gift text exists.
     */
    protected int giftAmount = -1;
    /**
     * May be null, as the shorter constructors pass it; showVipGuide then keeps the month-VIP
     * guide hidden.
     */
    protected BuyParamsBean buyParams;
    /**
     * Amount of the last pay call, kept so loginReceiver can retry the same charge once login
     * succeeds.
     */
    private int pendingChargeAmount;
    private int payFrom;
    /**
     * Parsed from the month-VIP task response. It stays null until that response arrives, and
     * showVipGuide needs it.
     */
    private MonthVipInfo monthVipInfo;

    /**
     * Statistics parameters sent with most user-action events; null until initEventParams or
     * setBuyType creates the map.
     */
    Map<String, String> eventParams = null;

    /**
     * At most one benefit result dialog is kept; showResultDialog cancels a showing one before
     * building the next.
     */
    private Dialog benefitDialog = null;

    String trackCountText;
    int estimatedTrackCount;
    int updatedTrackCount;
    int discountType = 0;
    /**
     * Set when a login broadcast triggers a retried pay. With it set, an onPayResult status of -6
     * skips another login and falls through to the error toast; show2 and most results clear it.
     */
    private boolean loginPending;
    /**
     * Registered by registerLoginReceiver when pay finds the user logged out. On a broadcast whose
     * loginSuccess extra is true, it retries pay with pendingChargeAmount.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean loginSuccess = intent.getBooleanExtra("loginSuccess", false);
            if(loginSuccess){
                loginPending = true;
                pay(pendingChargeAmount);
            }
        }
    };

    /**
     * Full constructor. The ReaderDialog is created before initView because initView installs its
     * custom view, title and, on one ROM family, its buttons.
     */
    public BuyBookDialog(Activity activity, Handler handler, String adId, String bookName,
                         int bookPrice,
                         int discountPercent, String discountMsg, int discountLimit,
                         String fullDiscountMsg,
                         String chapterId, int chargeType, int estimatedTrackCount, String trackCountText,
                         boolean isChapterBuy, boolean isAdBuy, int updatedTrackCount, int discountType, BuyParamsBean buyParams) {
        this.activity = activity;
        this.handler = handler;
        this.adId = adId;
        this.bookName = bookName;
        this.bookPrice = bookPrice;
        this.discountPercent = discountPercent;
        this.discountMsg = discountMsg;
        this.discountLimit = discountLimit;
        this.fullDiscountMsg = fullDiscountMsg;
        this.chapterId = chapterId;
        this.chargeType = chargeType;
        this.isAdBuy = isAdBuy;
        this.trackCountText = trackCountText;
        this.estimatedTrackCount = estimatedTrackCount;
        this.isChapterBuy = isChapterBuy;
        this.updatedTrackCount = updatedTrackCount;
        this.discountType = discountType;
        this.buyParams = buyParams;
        buyDialog = new ReaderAlertDialog.Builder(activity).setMessage(AppResources.StringIds.alert_dialog_buy).create();
        buyDialog.setCanceledOnTouchOutside(true);

        initView();
    }

    /**
     * Same as the full constructor without the track-count text, estimated count and chapter flag,
     * which keep their defaults (null, 0, false).
     */
    public BuyBookDialog(Activity activity, Handler handler, String adId, String bookName,
                         int bookPrice,
                         int discountPercent, String discountMsg, int discountLimit,
                         String fullDiscountMsg,
                         String chapterId, int chargeType,
                         boolean isAdBuy, int updatedTrackCount, int discountType, BuyParamsBean buyParams) {
        this.activity = activity;
        this.handler = handler;
        this.adId = adId;
        this.bookName = bookName;
        this.bookPrice = bookPrice;
        this.discountPercent = discountPercent;
        this.discountMsg = discountMsg;
        this.discountLimit = discountLimit;
        this.fullDiscountMsg = fullDiscountMsg;
        this.chapterId = chapterId;
        this.chargeType = chargeType;
        this.isAdBuy = isAdBuy;
        this.updatedTrackCount = updatedTrackCount;
        this.discountType = discountType;
        this.buyParams = buyParams;
        buyDialog = new ReaderAlertDialog.Builder(activity).setMessage(AppResources.StringIds.alert_dialog_buy).create();
        buyDialog.setCanceledOnTouchOutside(true);

        initView();
    }

    /**
     * Non-ad purchase with no track counts, discountType 0 and no buyParams. loadMonthVipInfo
     * skips non-ad purchases, so the VIP guide is never loaded here.
     */
    public BuyBookDialog(Activity activity, Handler handler, String adId, String bookName,
                         int bookPrice,
                         int discountPercent, String discountMsg, int discountLimit,
                         String fullDiscountMsg,
                         String chapterId, int chargeType) {
        this(activity, handler, adId, bookName, bookPrice, discountPercent, discountMsg, discountLimit,
             fullDiscountMsg, chapterId, chargeType, false, 0, 0, null);
    }

    /**
     * Takes a numeric ad id and converts it to the String form; chargeType is 0.
     */
    public BuyBookDialog(Activity activity, Handler handler, long adId, String bookName,
                         int bookPrice,
                         int discountPercent, String discountMsg, int discountLimit,
                         String fullDiscountMsg,
                         String chapterId) {
        this(activity, handler, String.valueOf(adId), bookName, bookPrice, discountPercent,
             discountMsg, discountLimit,
             fullDiscountMsg,
             chapterId, 0);
    }


    /**
     * Only one ROM family with an ad purchase fetches the month-VIP status. The reply is parsed
     * into monthVipInfo and showVipGuide is posted to handler so views are touched from that
     * thread; errors are only logged.
     */
    protected void loadMonthVipInfo(boolean showGuide) {
        if (RomUtils.isOppo() && isAdBuy) {
            GetMonthVipInfoTask task = new GetMonthVipInfoTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String s, long l) {
                    com.tencent.mars.xlog.Log.d("BuyBookDialog", "requestMonthVipInfo s = " + s);
                    monthVipInfo = GsonUtils.fromJson(s, MonthVipInfo.class);
                    handler.post(() -> showVipGuide(showGuide));
                }

                @Override
                public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                    com.tencent.mars.xlog.Log.d("BuyBookDialog", "requestMonthVipInfo exception = " + e.toString());
                }
            });
            ReaderTaskManager.getInstance().addTask(task);
        }
    }


    public ReaderDialog getBuyDialog() {
        return buyDialog;
    }

    /**
     * Builds a fresh map, which drops any buy_type that setBuyType stored earlier, so call this
     * before setBuyType.
     */
    public void initEventParams(String adId) {
        eventParams = new HashMap<String, String>();
        eventParams.put("from", adId);
        eventParams.put("", this.adId);
    }

    public void setPayFrom(int payFrom) {
        this.payFrom = payFrom;
    }

    /** What is bought (5: chapters from the reader's pay page); goes with the buy statistics. */
    public void setBuyType(int buyType) {
        // Created lazily so setBuyType works even before initEventParams.
        if (eventParams == null) {
            eventParams = new HashMap<String, String>();
        }
        eventParams.put("buy_type", String.valueOf(buyType));
    }

    /** The statistics of this purchase (where it came from, what is bought). */
    public Map<String, String> getBuyInfo() {
        return eventParams;
    }

    /**
     * Shows the dialog only while the activity is alive. It then loads balances if any are still
     * unknown, or redraws at once from cached ones.
     */
    public void show2() {
        loginPending = false;
        if (!activity.isFinishing()) {
            buyDialog.show();
            UserActionReporter.onUserAction("event_XB523", eventParams);
            // With all three still -1 the sum is -3, so a query runs; its callback later posts
            // refreshBalanceView.
            if(bookCoins + bookVoucher + listenCoupon < 0) {
                queryUserBalance();
            } else {
                refreshBalanceView();
            }
        }
    }

    /**
     * First render, run from the constructor while the balance is usually still -1. The price is
     * computed here, and the buttons are wired for the charge path, the buy path or the loading
     * state.
     */
    protected void initView() {
        if (activity.isFinishing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialogView = inflater.inflate(AppResources.layout.book_buy_view_new, null);
        loadMonthVipInfo(true);
        TextView tvDiscountMsg = (TextView) dialogView.findViewById(AppResources.id.book_discount_msg);
        TextView tvOriginPrice = (TextView) dialogView.findViewById(AppResources.id.tv_origin_price);
        View oppoBuyLine = dialogView.findViewById(AppResources.id.view_line);
        oppoBuyLine.setVisibility(View.GONE);
        View llDivide = dialogView.findViewById(AppResources.id.btn_buy_divide);
        llDivide.setVisibility(View.GONE);
        TextView tvPrice = (TextView) dialogView.findViewById(AppResources.id.tv_price);
        CooperateLoadingView pbUserBalance = (CooperateLoadingView) dialogView.findViewById(AppResources.id.pb_user_balance);
        payPrice = bookPrice;
        // Plain price only when there is no percent discount, no cap and no positive new-user
        // benefit; any of these switches to the discounted layout with the struck-through
        // original.
        if (discountPercent >= 100 && discountLimit <= 0 && newUserBenefit <= 0) {
            tvDiscountMsg.setVisibility(View.GONE);
            tvOriginPrice.setVisibility(View.GONE);
            tvPrice.setText(String.valueOf(bookPrice));
            displayPrice = bookPrice;
        } else {
            // Integer division truncates: 199 * 85 / 100 = 16915 / 100 = 169.
            payPrice = bookPrice * discountPercent / 100;
            if (discountLimit > 0 && discountLimit < payPrice) {
                payPrice = discountLimit;
                discountMsg = fullDiscountMsg;
            }
            // In voucher mode the benefit lowers the price, floored at 0. Example: 150 minus
            // benefit 50 gives 100 with the "sub" message; 150 minus benefit 200 gives -50,
            // clamped to 0 with the "send" message.
            if (newUserBenefit > 0 && AppConfig.newUserVoucherMode) {
                payPrice = payPrice - newUserBenefit;
                if (payPrice < 0) {
                    payPrice = 0;
                }
                if (payPrice == 0) {
                    discountMsg = ResourceUtil.getFormattedString(AppResources.StringIds.special_send_n_bookvoucher, newUserBenefit);
                } else {
                    discountMsg = ResourceUtil.getFormattedString(AppResources.StringIds.special_sub_n_bookvoucher, newUserBenefit);
                }
            }
            if (!TextUtils.isEmpty(discountMsg)) {
                tvDiscountMsg.setText("" + discountMsg + "");
                tvDiscountMsg.setVisibility(View.VISIBLE);
            } else {
                tvDiscountMsg.setVisibility(View.GONE);
            }
            tvPrice.setText(String.valueOf(payPrice));
            // The original price plus the coin unit, struck through across its whole length.
            String originPrice = String.valueOf(bookPrice) + ResourceUtil.getString(AppResources.StringIds.coin_name);
            SpannableString sp = new SpannableString(originPrice);
            sp.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOriginPrice.setVisibility(View.VISIBLE);
            tvOriginPrice.setText(sp);
            displayPrice = payPrice;
        }
        String bookNamePattern = BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.buy_book_name);
        TextView book_name = ((TextView) dialogView.findViewById(AppResources.id.book_name));
        book_name.setText(String.format(bookNamePattern, bookName));

        if(isChapterBuy) {
            TextView buyLimit = (TextView) dialogView.findViewById(AppResources.id.buy_limit);
            if(buyLimit != null) {
                buyLimit.setVisibility(View.VISIBLE);
            }

            TextView infoNote = (TextView) dialogView.findViewById(AppResources.id.buy_note);
            String text = null;
            // The updated count comes first and the estimated count is joined after it with a
            // comma. If neither count is positive, the note is hidden.
            if(this.updatedTrackCount > 0) {
                text = CommonUtility.formatStringById(AppResources.StringIds.buy_book_updated_trackcount, this.updatedTrackCount);
            }

            if(this.estimatedTrackCount > 0) {
                if(TextUtils.isEmpty(text)) {
                    text = CommonUtility.formatStringById(AppResources.StringIds.buy_book_estimated_trackcount, this.estimatedTrackCount);
                } else {
                    text = text + "," + CommonUtility.formatStringById(AppResources.StringIds.buy_book_estimated_trackcount, this.estimatedTrackCount);
                }
            }

            if(!TextUtils.isEmpty(text)) {
                infoNote.setVisibility(View.VISIBLE);
                infoNote.setText(text);
            } else {
                infoNote.setVisibility(View.GONE);
            }

        }

        TextView tvUserBalance = (TextView) dialogView.findViewById(AppResources.id.tv_user_balance);
        ImageView ivCouponTip = (ImageView) dialogView.findViewById(AppResources.id.iv_listen_balance_tip);
        String couponTip = "";
        // The coupon tip icon and its text suffix appear only when listen coupons are positive.
        if (listenCoupon > 0) {
            ivCouponTip.setVisibility(View.VISIBLE);
            couponTip = ResourceUtil.getString(AppResources.StringIds.contain_listen_coupon_front);
            ivCouponTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QurlJumper.openCouponPage(false, activity, 0);
                }
            });
        } else {
            ivCouponTip.setVisibility(View.GONE);
        }
        // Negative while balances are unknown: e.g. non-chapter with all -1 and no benefit gives
        // -1 + (-1 + -1) = -3. The spinner is then shown and the balance text emptied.
        int totalBalance = getTotalBalance();
        // The plain coins-and-vouchers format, plus the coupon suffix, is used when vouchers are
        // positive or there are no listen coupons. Only coupons without vouchers switch to the
        // listen-coupon format.
        String balanceText = bookVoucher > 0 || listenCoupon <= 0 ? ResourceUtil.getFormattedString(AppResources.StringIds.n_bookcoins_n_bookvoucher, bookCoins, getVoucherBalance()) + couponTip : ResourceUtil.getFormattedString(AppResources.StringIds.n_bookcoins_n_bookvoucher_listen, bookCoins, getVoucherBalance());
        if (totalBalance < 0) {
            balanceText = "";
            pbUserBalance.setVisibility(View.VISIBLE);
        } else {
            pbUserBalance.setVisibility(View.GONE);
        }
        tvUserBalance.setText(balanceText);

        buyDialog.setCustomView(dialogView, 0, 0, 0, 0);
        buyDialog.setTitle(BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.alert_dialog_buy));
        // This ROM family uses the dialog's own negative and positive buttons instead of the
        // custom confirm layout.
        if (RomUtils.isHuawei()) {
            buyDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(AppResources.StringIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (isAdBuy) {
                        Map<String, String> map = new HashMap<>();
                        map.put("adid", adId);
                        UserActionReporter.onUserAction("event_XF065",map);
                    }
                }
            });
            // Confirm dismisses first, reports the buy (with "1" when a benefit exists) and then
            // calls buyBook, which re-checks the balance in goBuy.
            buyDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(AppResources.StringIds.alert_dialog_buy_confirm), (dialog, which) -> {
                dialog.dismiss();
                UserActionReporter.onUserAction("event_XB529", eventParams);
                if (newUserBenefit > 0)
                    UserActionReporter.onUserAction("event_XB545", eventParams);
                reportBuyEvent("buy", newUserBenefit > 0 ? "1":"0");
                if (isAdBuy) {
                    Map<String, String> map = new HashMap<>();
                    map.put("adid", adId);
                    UserActionReporter.onUserAction("event_XF064",map);
                }
                buyBook();
            });

        }

        TextView btnBuyConfirm = (TextView) dialogView.findViewById(AppResources.id.btn_buy_confirm);
        View btnBuyConfirmLayout;
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            btnBuyConfirmLayout = dialogView.findViewById(AppResources.id.btn_buy_confirm_layout);
        } else {
            btnBuyConfirmLayout = dialogView.findViewById(AppResources.id.btn_buy_confirm_layout);
        }
        TextView tv_btn_buy_confirm_tip = (TextView) dialogView.findViewById(AppResources.id.btn_buy_confirm_tip);
        TextView tv_btn_buy_tip = (TextView) dialogView.findViewById(AppResources.id.btn_buy_tip);

        View oneKeyBuyLayout = dialogView.findViewById(AppResources.id.one_key_buy_layout);
        TextView oneKeyBuyBtn = (TextView) dialogView.findViewById(AppResources.id.one_key_buy_btn);
        View oneKeyBuyLoading = dialogView.findViewById(AppResources.id.one_key_buy_loading);

        // Balance below the price (including the unknown, negative case): the confirm button
        // becomes a charge entry point that opens the charge flow.
        if (totalBalance < payPrice) {
            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                btnBuyConfirm.setText(BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.alert_dialog_buy_balance_insufficient));
            } else if (RomUtils.isHuawei()) {
                btnBuyConfirm.setText(BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.alert_dialog_buy_balance_insufficient_bat));
            }
            btnBuyConfirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyDialog.dismiss();
                    startCharge();
                    String gift = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
                    boolean hasGift = !TextUtils.isEmpty(gift);
                    reportBuyMonitor("charge", newUserBenefit > 0 ? "1":"0", hasGift?"1":"0");
                    if(hasGift) {
                        UserActionReporter.onUserAction("event_XB533", eventParams);
                    }else {
                        UserActionReporter.onUserAction("event_XB531", eventParams);
                    }
                    if (newUserBenefit > 0 && AppConfig.newUserVoucherMode)
                        UserActionReporter.onUserAction("event_XB540", eventParams);
                    if (isAdBuy) {
                        UserActionReporter.onUserAction("event_XF123",eventParams);
                    }
                }
            });

            // A non-empty gift text for the logged-in user is shown under the button of the
            // current ROM layout, and it picks which event is reported.
            String gift_buffer = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
            if (gift_buffer != null && !TextUtils.isEmpty(gift_buffer)) {
                if (RomUtils.isHuawei()) {
                    tv_btn_buy_confirm_tip.setVisibility(View.VISIBLE);
                    tv_btn_buy_confirm_tip.setText(gift_buffer);
                } else if (RomUtils.isOppo() || RomUtils.isVivo()) {
                    tv_btn_buy_tip.setVisibility(View.VISIBLE);
                    tv_btn_buy_tip.setText(gift_buffer);
                }
            } else {
                if (RomUtils.isHuawei()) {
                    tv_btn_buy_confirm_tip.setVisibility(View.GONE);
                } else if (RomUtils.isOppo() || RomUtils.isVivo()) {
                    tv_btn_buy_tip.setVisibility(View.GONE);
                }
            }
            if(gift_buffer != null && !TextUtils.isEmpty(gift_buffer)) {
                UserActionReporter.onUserAction("event_XB532", eventParams);
            }else {
                UserActionReporter.onUserAction("event_XB530", eventParams);
            }
            // Balance still unknown: the one-key button shows a loading view, and a click only
            // toasts and reports, without charging.
            if(totalBalance < 0) {
                oneKeyBuyLoading.setVisibility(View.VISIBLE);
                oneKeyBuyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postToast(AppResources.StringIds.alert_dialog_buy_balance_insufficient2_toast);
                        String gift = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
                        boolean hasGift = !TextUtils.isEmpty(gift);
                        reportBuyMonitor("quickbuy", newUserBenefit > 0 ? "1":"0", hasGift?"1":"0");
                        UserActionReporter.onUserAction("event_XB535", eventParams);
                        if (newUserBenefit > 0 && AppConfig.newUserVoucherMode)
                            UserActionReporter.onUserAction("event_XB542", eventParams);
                    }
                });
            } else {
                // Known shortfall: the button text ends with the missing amount in small text.
                // Example: payPrice 150 and balance 100 give 50, and a click calls pay(50).
                SpannableStringBuilder buyLine = new SpannableStringBuilder(BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.alert_dialog_buy_balance_insufficient2));
                String pre = ResourceUtil.getFormattedString(AppResources.StringIds.book_conins, payPrice - totalBalance);
                SpannableString preSS = new SpannableString(pre);
                preSS.setSpan(new AbsoluteSizeSpan(10, true), 0, preSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                buyLine.append(preSS);
                oneKeyBuyBtn.setText(buyLine);
                oneKeyBuyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyDialog.dismiss();
                        UserActionReporter.onUserAction("event_XB535", eventParams);
                        pay(payPrice - totalBalance);
                    }
                });
            }

        } else if (!RomUtils.isHuawei()) {
            btnBuyConfirm.setText(BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.alert_dialog_buy_confirm));
            tv_btn_buy_confirm_tip.setVisibility(View.GONE);
            btnBuyConfirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyDialog.dismiss();
                    UserActionReporter.onUserAction("event_XB529", eventParams);
                    if (newUserBenefit > 0 && AppConfig.newUserVoucherMode)
                        UserActionReporter.onUserAction("event_XB545", eventParams);
                    reportBuyEvent("buy",  newUserBenefit>0?"1":"0");
                    if (isAdBuy) {
                        Map<String, String> map = new HashMap<>();
                        map.put("adid", adId);
                        UserActionReporter.onUserAction("event_XF064",map);
                    }
                    buyBook();
                }
            });

        }
    }

    /**
     * Hides the guide unless buyParams allows month pay (value 1), monthVipInfo has arrived and
     * its status qualifies for a guide. When shown, showGuide selects which shown and click events
     * are reported.
     */
    protected void showVipGuide(boolean showGuide) {
        View vipGuide = dialogView.findViewById(AppResources.id.vip_guide);
        if (buyParams == null || buyParams.getAllowMonthPay() != 1 || monthVipInfo == null ||
                !MonthVipUtil.INSTANCE.isShowGuide(monthVipInfo.getStatus())) {
            vipGuide.setVisibility(View.GONE);
            return;
        }
        vipGuide.setVisibility(View.VISIBLE);
        TextView tvVipGuide = (TextView) dialogView.findViewById(AppResources.id.tv_vip_guide);
        tvVipGuide.setText(MonthVipUtil.INSTANCE.getMonthVipGuideTitle());
        vipGuide.setOnClickListener((v) -> onVipGuideClick(showGuide, v));
        reportVipGuideShown(showGuide);
    }

    /**
     * Opens the month-VIP page with source "8", then reports the click.
     */
    private void onVipGuideClick(boolean showGuide, View v) {
        MonthVipUtil.INSTANCE.jumpMonthVip(activity,"8");
        reportVipGuideClicked(showGuide);
    }

    private void reportVipGuideShown(boolean showGuide) {
        Map<String, String> map = new HashMap<>();
        map.put("adid", adId);
        UserActionReporter.onUserAction(showGuide ? "event_XJ608" : "event_XJ606", map);
    }

    private void reportVipGuideClicked(boolean showGuide) {
        Map<String, String> map = new HashMap<>();
        map.put("adid", adId);
        UserActionReporter.onUserAction(showGuide ? "event_XJ609" : "event_XJ607", map);
    }

    public int getDisplayPrice () {
        return displayPrice;
    }

    public String getAdId()
    {
        return this.adId;
    }

    /**
     * Re-render after balance or benefit data arrives, run only while the dialog is showing. It
     * recomputes the price, recolours it and rewires the confirm and one-key buttons for a known
     * shortfall or for the buy path.
     */
    protected void refreshBalanceView(){
        if (activity.isFinishing()) {
            return;
        }
        if (buyDialog != null && buyDialog.isShowing()) {
            View llDivide = buyDialog.findViewById(AppResources.id.btn_buy_divide);

            String couponTip = "";
            TextView tvUserBalance = (TextView) buyDialog.findViewById(AppResources.id.tv_user_balance);
            ImageView ivCouponTip = (ImageView) buyDialog.findViewById(AppResources.id.iv_listen_balance_tip);
            TextView tvDiscountMsg = (TextView) buyDialog.findViewById(AppResources.id.book_discount_msg);
            TextView suffixTxt = (TextView) buyDialog.findViewById(AppResources.id.suffix_txt);
            TextView tvOriginPrice = (TextView) buyDialog.findViewById(AppResources.id.tv_origin_price);
            View oppoBuyLine = buyDialog.findViewById(AppResources.id.view_line);
            oppoBuyLine.setVisibility(View.GONE);
            TextView tvPrice = (TextView) buyDialog.findViewById(AppResources.id.tv_price);
            if (listenCoupon > 0) {
                ivCouponTip.setVisibility(View.VISIBLE);
                couponTip = ResourceUtil.getString(AppResources.StringIds.contain_listen_coupon_front);
                ivCouponTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QurlJumper.openCouponPage(false, activity, 0);
                    }
                });
            } else {
                ivCouponTip.setVisibility(View.GONE);
            }

            // Unlike getVoucherBalance, this sum leaves out newUserBenefit; any benefit beyond the
            // price is added back below as leftBonus.
            int couponAndVoucher = listenCoupon + bookVoucher;
            if (tvUserBalance != null) {

                if (bookVoucher > 0 || listenCoupon <= 0) {
                    tvUserBalance.setText(ResourceUtil.getFormattedString(AppResources.StringIds.n_bookcoins_n_bookvoucher, bookCoins, couponAndVoucher) + couponTip);
                } else {
                    tvUserBalance.setText(ResourceUtil.getFormattedString(AppResources.StringIds.n_bookcoins_n_bookvoucher_listen, bookCoins, couponAndVoucher));
                }
            }
            CooperateLoadingView pbUserBalance = (CooperateLoadingView) buyDialog.findViewById(AppResources.id.pb_user_balance);
            if (pbUserBalance != null) {
                pbUserBalance.setVisibility(View.GONE);
            }

            View llBtnBuyConfirm;
            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                llBtnBuyConfirm = (android.widget.LinearLayout) buyDialog.findViewById(AppResources.id.btn_buy_confirm_layout);
            } else {
                llBtnBuyConfirm = (RelativeLayout) buyDialog.findViewById(AppResources.id.btn_buy_confirm_layout);
            }
            TextView btnBuyConfirm = (TextView) buyDialog.findViewById(AppResources.id.btn_buy_confirm);
            TextView tv_btn_buy_tip = (TextView) buyDialog.findViewById(AppResources.id.btn_buy_tip);

            TextView tv_btn_buy_confirm_tip = (TextView) buyDialog.findViewById(AppResources.id.btn_buy_confirm_tip);
            View oneKeyBuyLayout = buyDialog.findViewById(AppResources.id.one_key_buy_layout);
            TextView oneKeyBuyBtn = (TextView) buyDialog.findViewById(AppResources.id.one_key_buy_btn);
            View oneKeyBuyLoading = buyDialog.findViewById(AppResources.id.one_key_buy_loading);


            if (tv_btn_buy_tip != null) {
                tv_btn_buy_tip.setVisibility(View.GONE);
            }
            if (oneKeyBuyLoading != null) {
                oneKeyBuyLoading.setVisibility(View.GONE);
            }


            // Both button views must exist; otherwise the price and buttons are left as they are
            // and only the gift view is updated.
            if (btnBuyConfirm != null && oneKeyBuyBtn != null) {
                payPrice = bookPrice;
                if (discountPercent >= 100 && discountLimit <= 0 && newUserBenefit <= 0) {
                    tvDiscountMsg.setVisibility(View.GONE);
                    tvOriginPrice.setVisibility(View.GONE);
                    tvPrice.setText(String.valueOf(bookPrice));
                    displayPrice = bookPrice;
                    suffixTxt.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(AppResources.color.new_oppo_color_c501));
                    tvPrice.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(AppResources.color.new_oppo_color_c501));
                } else {
                    payPrice = bookPrice * discountPercent / 100;
                    if (discountLimit > 0 && discountLimit < payPrice) {
                        payPrice = discountLimit;
                        discountMsg = fullDiscountMsg;
                    }
                    // Benefit above the price carries over to the shown balance. Example: benefit
                    // 200 and price 150 give leftBonus 50 and payPrice 0, and the voucher figure
                    // shows couponAndVoucher + 50.
                    int leftBonus = 0;
                    if (newUserBenefit > 0 && AppConfig.newUserVoucherMode) {
                        leftBonus = newUserBenefit - payPrice;
                        if (leftBonus < 0) {
                            leftBonus = 0;
                        }
                        payPrice = payPrice - newUserBenefit;
                        if (payPrice < 0) {
                            payPrice = 0;
                        }
                        if (payPrice == 0) {
                            discountMsg = ResourceUtil.getFormattedString(AppResources.StringIds.special_send_n_bookvoucher, newUserBenefit);
                        } else {
                            discountMsg = ResourceUtil.getFormattedString(AppResources.StringIds.special_sub_n_bookvoucher, newUserBenefit);
                        }
                        reportBuyPrice(benefitAmount);
                    }

                    if (!TextUtils.isEmpty(discountMsg)) {
                        tvDiscountMsg.setText("" + discountMsg + "");
                        tvDiscountMsg.setVisibility(View.VISIBLE);
                    } else {
                        tvDiscountMsg.setVisibility(View.GONE);
                    }
                    if (leftBonus > 0) {
                        if (bookVoucher > 0 || listenCoupon <= 0) {
                            tvUserBalance.setText(ResourceUtil.getFormattedString(AppResources.StringIds.n_bookcoins_n_bookvoucher, bookCoins, couponAndVoucher + leftBonus) + couponTip);
                        } else {
                            tvUserBalance.setText(ResourceUtil.getFormattedString(AppResources.StringIds.n_bookcoins_n_bookvoucher_listen, bookCoins, couponAndVoucher + leftBonus));
                        }
                    }
                    tvPrice.setText(String.valueOf(payPrice));
                    displayPrice = payPrice;
                    String originPrice = String.valueOf(bookPrice) + ResourceUtil.getString(AppResources.StringIds.coin_name);
                    SpannableString sp = new SpannableString(originPrice);
                    sp.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvOriginPrice.setVisibility(View.VISIBLE);
                    tvOriginPrice.setText(sp);
                    suffixTxt.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(AppResources.color.new_oppo_color_c501));
                    tvPrice.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(AppResources.color.new_oppo_color_c501));
                }

                int totalBalance = getTotalBalance();
                // Only a known balance that is short takes the charge branch. A negative (unknown)
                // balance falls to the buy branch, where goBuy re-checks it.
                if (totalBalance >= 0 && totalBalance < displayPrice) {
                    if (newUserBenefit > 0 && AppConfig.newUserVoucherMode) {
                        UserActionReporter.onUserAction("event_XB538", eventParams);
                        UserActionReporter.onUserAction("event_XB539", eventParams);
                        UserActionReporter.onUserAction("event_XB541", eventParams);
                    }
                    if (tvUserBalance != null) {
                        //再设颜色
                        if (RomUtils.isHuawei()) {
                            // Appends the not-enough text to the current balance line; on this ROM
                            // family it is coloured with a span.
                            SpannableTextBuilder stb = new SpannableTextBuilder(tvUserBalance.getText().toString());
                            stb.append(new ForegroundColorSpan(ResourceUtil.getColor(AppResources.color.color_C401)), ResourceUtil.getString(AppResources.StringIds.balance_not_enough));
                            tvUserBalance.setText(stb.getText());
                        } else {
                            tvUserBalance.setText(tvUserBalance.getText() + ResourceUtil.getString(AppResources.StringIds.balance_not_enough));
                        }
                    }
                    if (!TextUtils.isEmpty(activityText)) {
                        View llActivityInfo = buyDialog.findViewById(AppResources.id.activity_info);
                        TextView tvActivityText = (TextView) buyDialog.findViewById(AppResources.id.activity_text);
                        llActivityInfo.setVisibility(View.VISIBLE);
                        tvActivityText.setText(activityText);
                        tvActivityText.setVisibility(View.VISIBLE);
                    }
                    if (RomUtils.isOppo() || RomUtils.isVivo()) {
                        btnBuyConfirm.setText(BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.alert_dialog_buy_balance_insufficient));
                    } else if (RomUtils.isHuawei()) {
                        btnBuyConfirm.setText(BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.alert_dialog_buy_balance_insufficient_bat));
                        // On this ROM family the dialog's positive buy button is hidden and the
                        // custom charge layout, divider line and divide view are shown instead.
                        buyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                        llBtnBuyConfirm.setVisibility(View.VISIBLE);
                        oppoBuyLine.setVisibility(View.VISIBLE);
                        llDivide.setVisibility(View.VISIBLE);
                    }
                    llBtnBuyConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyDialog.dismiss();
                            startCharge();
                            String gift = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
                            boolean hasGift = !TextUtils.isEmpty(gift);
                            reportBuyMonitor("charge", newUserBenefit > 0 ? "1":"0", hasGift?"1":"0");
                            if(hasGift) {
                                UserActionReporter.onUserAction("event_XB533", eventParams);
                            }else {
                                UserActionReporter.onUserAction("event_XB531", eventParams);
                            }
                            if (newUserBenefit > 0 && AppConfig.newUserVoucherMode)
                                UserActionReporter.onUserAction("event_XB540", eventParams);
                            if (isAdBuy) {
                                UserActionReporter.onUserAction("event_XF123",eventParams);
                            }
                        }
                    });
                    // Shown-event bookkeeping: "charge" here and "quickbuy" below mark which
                    // options were offered.
                    reportEventName("charge");
                    String gift = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
                    boolean hasGift = !TextUtils.isEmpty(gift);
                    if (hasGift) {
                        if (!TextUtils.isEmpty(gift)) {
                            if (RomUtils.isHuawei()) {
                                tv_btn_buy_confirm_tip.setVisibility(View.VISIBLE);
                                tv_btn_buy_confirm_tip.setText(gift);
                            } else if (RomUtils.isOppo() || RomUtils.isVivo()) {
                                tv_btn_buy_tip.setVisibility(View.VISIBLE);
                                tv_btn_buy_tip.setText(gift);
                            }
                        }
                        reportBuyPrice(giftAmount);
                    } else {
                        if (RomUtils.isHuawei()) {
                            tv_btn_buy_confirm_tip.setVisibility(View.GONE);
                        } else if (RomUtils.isOppo() || RomUtils.isVivo()) {
                            tv_btn_buy_tip.setVisibility(View.GONE);
                        }
                    }
                    if(hasGift) {
                        UserActionReporter.onUserAction("event_XB532", eventParams);
                    }else {
                        UserActionReporter.onUserAction("event_XB530", eventParams);
                    }
                    UserActionReporter.onUserAction("event_XB534", eventParams);
                    SpannableStringBuilder buyLine = new SpannableStringBuilder("");

                    SpannableString pre = new SpannableString(BaseApplication.Companion.getInstance()
                            .getResources().getString(AppResources.StringIds.alert_dialog_buy_balance_insufficient2));
                    if (RomUtils.isOppo()) {
                        pre.setSpan(new StyleSpan(Typeface.BOLD), 0, pre.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    buyLine.append(pre);
                    // This local text shadows the bookCoins field inside this block.
                    String bookCoins;
                    if (RomUtils.isHuawei()) {
                        // One ROM family shows the shortfall through need_pay_yuan, divided by 100
                        // as a float: 250 becomes 2.5. The others show the whole coin count.
                        bookCoins = ResourceUtil.getFormattedString(AppResources.StringIds.need_pay_yuan, ((Float) ((payPrice - totalBalance) / 100f)));
                    } else {
                        bookCoins = ResourceUtil.getFormattedString(AppResources.StringIds.book_conins, payPrice - totalBalance);
                    }
                    SpannableString sp = new SpannableString(bookCoins);
                    sp.setSpan(new AbsoluteSizeSpan(12, true), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    buyLine.append(sp);
                    oneKeyBuyBtn.setText(buyLine);
                    oneKeyBuyLayout.setVisibility(View.VISIBLE);
                    llDivide.setVisibility(View.VISIBLE);
                    if (RomUtils.isOppo()) {
                        btnBuyConfirm.setBackgroundDrawable(activity.getResources().getDrawable(AppResources.drawable.alertdialog_button_left_selector_cus));
                    }
                    oneKeyBuyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyDialog.dismiss();
                            // payPrice is read when clicked, while totalBalance is the value
                            // captured when this listener was built.
                            pay(payPrice - totalBalance);
                            String gift = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
                            boolean hasGift = !TextUtils.isEmpty(gift);
                            reportBuyMonitor("quickbuy", newUserBenefit > 0 ? "1":"0", hasGift?"1":"0");
                            UserActionReporter.onUserAction("event_XB535", eventParams);
                            if (newUserBenefit > 0 && AppConfig.newUserVoucherMode)
                                UserActionReporter.onUserAction("event_XB542", eventParams);
                        }
                    });


                    reportEventName("quickbuy");
                } else {
                    UserActionReporter.onUserAction("event_XB528", eventParams);
                    if (newUserBenefit > 0 && AppConfig.newUserVoucherMode) {
                        UserActionReporter.onUserAction("event_XB543", eventParams);
                        UserActionReporter.onUserAction("event_XB544", eventParams);
                    }
                    llBtnBuyConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyDialog.dismiss();
                            UserActionReporter.onUserAction("event_XB529", eventParams);
                            if (newUserBenefit > 0 && AppConfig.newUserVoucherMode)
                                UserActionReporter.onUserAction("event_XB545", eventParams);
                            if (isAdBuy) {
                                Map<String, String> map = new HashMap<>();
                                map.put("adid", adId);
                                UserActionReporter.onUserAction("event_XF064",map);
                            }
                            // buyBook runs before the report, and goBuy shows the confirm dialog
                            // instead of buying if the balance does not cover payPrice.
                            buyBook();
                            reportBuyEvent("buy", newUserBenefit>0?"1":"0");
                        }
                    });
                    oneKeyBuyLayout.setVisibility(View.GONE);
                    llDivide.setVisibility(View.GONE);
                    btnBuyConfirm.setText(BaseApplication.Companion.getInstance().getResources().getString(AppResources.StringIds.alert_dialog_buy_confirm));
                    if (RomUtils.isOppo()) {
                        btnBuyConfirm.setBackgroundDrawable(activity.getResources().getDrawable(AppResources.drawable.alertdialog_button_selector_cus));
                    }
                    if (RomUtils.isHuawei()) {
                        llBtnBuyConfirm.setVisibility(View.GONE);
                        tv_btn_buy_confirm_tip.setVisibility(View.GONE);
                    }

                    reportEventName("buy");
                }
            }

            // The gift view is shown once any benefit has been seen (usedBenefit > 0), even after
            // it is used up.
            showNewUserGiftView(usedBenefit > 0, true);
        }

    }

    /**
     * Marks a charge in progress so onPayResult accepts the result. The charge source string
     * depends on whether a new-user benefit remains.
     */
    protected void startCharge() {
        paying = true;
        ChargeHelper.init(activity);
        ChargeHelper.charge(activity, newUserBenefit > 0 ? "CHARGE_FROM_TYPE_BUY_READ_NEWUSER_BENEFIT" : "give me money", 0, payFrom);
    }

    /**
     * Stores the amount first so a login retry reuses it. With no network it only toasts; when
     * logged out it registers for the login broadcast and starts login instead of charging.
     */
    protected void pay(int des) {
        pendingChargeAmount = des;
        if (!NetworkUtil.isNetworkAvailable()) {
            postToast(AppResources.StringIds.charge_pay_no_net);
            return;
        }
        if (!LoginManager.Companion.isLogin()) {
            registerLoginReceiver();
            login();
            return;
        }
        paying = true;
        // The charge callback copies its bundle into an Intent and passes resultCode to
        // onPayResult with isVoucherBuy false.
        ChargeManager.charge(activity, pendingChargeAmount, null, new PayManager.ChargeCallback() {
            @Override
            public void call(Bundle bundle) {
                int status = bundle.getInt("resultCode");
                Intent data = new Intent();
                data.putExtras(bundle);
                onPayResult(status, data, false);
            }
        });
    }

    private void login() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loginForPay();
    }

    /**
     * Listens for the login-ok broadcast action, restricted by the app's broadcast permission.
     */
    private void registerLoginReceiver(){
        if (activity == null || activity.isFinishing()) {
            return;
        }
        IntentFilter filter = new IntentFilter("com.qq.reader.loginok");
        activity.registerReceiver(loginReceiver,filter,CommonConstant.BROADCAST_PERMISSION,null);
    }

    /**
     * Each ROM family has its own login path; on any other ROM this does nothing.
     */
    public void loginForPay() {
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            LoginManager.sendLoginBroadcast(activity, 3);
        }
        if (RomUtils.isHuawei()) {
            OtherLoginHelper.getInstance(activity).login(activity, null);
        }
    }


    /**
     * goBuy can be reached from a balance-query callback that is not posted to handler, so the
     * dialog is moved onto the UI thread and skipped once the activity is finishing.
     */
    private void postShowConfirmDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> showConfirmDialog());
    }


    /**
     * An informational dialog whose single confirm button has an empty click handler.
     */
    private void showConfirmDialog() {
        ReaderDialog d = new ReaderAlertDialog.Builder(activity).setMessage(AppResources.StringIds.dialog_shortcut_title).setTitle(AppResources.StringIds.network_coin_later).setPositiveButton(AppResources.StringIds.alert_dialog_confirm, (dialog, which) -> ignoreDialogClick(dialog, which)).create();
        d.show();
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    protected void buyBook() {
        goBuy(false);
    }

    /**
     * Used by goBuy only when the activity itself is not a BuyCallback.
     */
    private BuyCallback buyListener;

    public void setBuyListener(BuyCallback listener) {
        this.buyListener = listener;
    }

    /**
     * Checks the raw sum of coins, vouchers and coupons, without getTotalBalance's chapter rule or
     * the benefit. Example: 100 + 30 + 0 = 130 against payPrice 120 buys; unknown balances (-3) or
     * a negative price show the dialog instead.
     */
    protected void goBuy(boolean showConfirm) {
        if (bookCoins + bookVoucher + listenCoupon < payPrice || bookCoins + bookVoucher + listenCoupon < 0|| payPrice < 0) {
            postShowConfirmDialog();
            Log.e("goBuy", "balance insufficient");
            return;
        }
        BuyTask task = new BuyTask(activity, adId);
        task.setChapterId(chapterId);
        task.setAdBuy(isAdBuy);
        task.setShowConfirm(showConfirm);
        // The task is told to use the benefit only in voucher mode with a positive benefit,
        // matching the price reduction made in the views.
        if (newUserBenefit > 0 && AppConfig.newUserVoucherMode) {
            task.setUseBenefit(true);
        }
        task.setChargeType(chargeType);
        if (activity instanceof BuyCallback) {
            task.setBuyCallback(((BuyCallback) activity));
        } else {
            task.setBuyCallback(buyListener);
        }
        task.start();
    }

    /**
     * Fetches the new-user reward state. Success is applied on the handler thread and then
     * re-rendered; failure sets the benefit to -1 without a redraw.
     */
    private void queryNewUserReward() {
        QueryNewUserRewardTask queryNewUserRewardTask = new QueryNewUserRewardTask(1, true, new QueryNewUserRewardTask.Callback() {
            @Override
            public void onGetResult(int maxBenefit, int usedBenefit, final int leftBenefit,
                                 int total, String rewards, final int benefitAmount, int isNewUser) {
                handler.post(() -> applyReward(leftBenefit, benefitAmount));
            }

            // usedBenefit in this method is the dialog's field, because the callback parameter
            // with that name is out of scope here. It only grows: used 0 and left 50 gives 50, and
            // a later left 0 keeps 50.
            private void applyReward(int leftBenefit, int benefitAmount) {
                newUserBenefit = leftBenefit;
                BuyBookDialog.this.benefitAmount = benefitAmount;
                if (usedBenefit < newUserBenefit) {
                    usedBenefit = newUserBenefit;
                }
                refreshBalanceView();
            }

            @Override
            public void onFailed() {
                newUserBenefit = -1;
            }
        });
        ReaderTaskManager.getInstance().addTask(queryNewUserRewardTask);
    }


    /**
     * Claims the new-user benefit. Response code 0 means success; any other code toasts the
     * server's msg, and isFirst chooses which success or failure event is reported for ad
     * purchases.
     */
    protected void obtainNewUserBenefit(boolean isFirst) {
        ReaderProtocolJSONTask task = new ObtainNewUserBenefitTask();
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String s, long l) {
                JSONObject json;
                try {
                    json = new JSONObject(s);
                    int code = json.optInt("code");
                    if (code == 0) {
                        if (AppConfig.newUserVoucherMode) {

                            final Bundle bundle = new Bundle();
                            // The message is formatted with the current benefit before it is
                            // zeroed on the next line; reversing the order would show 0.
                            bundle.putString("message", String.format(ResourceUtil.getString(AppResources.StringIds.pay_edu_dialog_buy_cancel), newUserBenefit));
                            newUserBenefit = 0;
                            CommonUtility.setNewUserRewardStatus(true);
                            if (handler != null) {
                                handler.post(() -> showBenefitResult(bundle));
                            }
                        } else {
                            if (handler != null) {
                                // Outside voucher mode the benefit is not part of the price, so
                                // the balances are re-queried instead.
                                handler.post(() -> onBenefitFinished());
                            }
                        }
                        if (isAdBuy) {
                            Map<String, String> map = new HashMap<>();
                            map.put("adid", adId);
                            UserActionReporter.onUserAction(isFirst ? "event_XJ032" : "event_XJ036", map);
                        }
                    } else {
                        String msg = json.optString("msg");
                        showErrorMessage(msg, true);
                        if (isAdBuy) {
                            Map<String, String> map = new HashMap<>();
                            map.put("adid", adId);
                            UserActionReporter.onUserAction(isFirst ? "event_XJ033" : "event_XJ037", map);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; no message is shown and the
                    // state is left as it was.
                    e.printStackTrace();
                }
            }

            private void showBenefitResult(Bundle bundle) {
                showResultDialog(1004, bundle);
                refreshBalanceView();
            }

            private void onBenefitFinished() {
                queryUserBalance();
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                // A network failure shows the generic error toast.
                showErrorMessage(ResourceUtil.getString(AppResources.StringIds.app_limit_two_level_error), true);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }


    /**
     * Loads the balances, stores them and posts refreshBalanceView. It also starts
     * queryNewUserReward, so the two replies can arrive in either order and each triggers its own
     * redraw; a failed balance query changes nothing.
     */
    protected void queryUserBalance() {
        QueryUserBalanceTask task = new QueryUserBalanceTask(new QueryUserBalanceTask.Callback() {
            @Override
            public void onGetResult(int bookCoins, int bookVoucher, int listenCoupon,
                                 int monthlyTicket, int recommendVoucher, String text, int benefitAmount, int giftAmount) {
                BuyBookDialog.this.bookCoins = bookCoins;
                BuyBookDialog.this.bookVoucher = bookVoucher;
                BuyBookDialog.this.listenCoupon = listenCoupon;
                BuyBookDialog.this.activityText = text;
                BuyBookDialog.this.giftAmount = giftAmount;
                handler.post(() -> refreshBalance());
            }

            private void refreshBalance() {
                refreshBalanceView();
            }

            @Override
            public void onFailed() {

            }
        },isAdBuy ? Long.parseLong(adId) : 0);
        ReaderTaskManager.getInstance().addTask(task);
        queryNewUserReward();
    }

    /**
     * Runs after a successful charge. It takes the fresh balance and the benefit token, then buys
     * without redrawing the dismissed dialog: ad purchases go through buyBook (no confirm), others
     * through goBuy with showConfirm.
     */
    protected void queryBalanceAndBuy(boolean showConfirm) {
        QueryUserBalanceTask task = new QueryUserBalanceTask(new QueryUserBalanceTask.Callback() {
            @Override
            public void onGetResult(int bookCoins, int bookVoucher, int listenCoupon, int benefitToken, int recommendVoucher,
                                 final String text, int benefitAmount, int giftAmount) {
                BuyBookDialog.this.bookCoins = bookCoins;
                BuyBookDialog.this.bookVoucher = bookVoucher;
                BuyBookDialog.this.listenCoupon = listenCoupon;
                newUserBenefit = benefitToken;
                if (usedBenefit < newUserBenefit) {
                    usedBenefit = benefitToken;
                }
                BuyBookDialog.this.benefitAmount = benefitAmount;
                BuyBookDialog.this.giftAmount = giftAmount;
                if (isAdBuy) {
                    buyBook();
                } else {
                    goBuy(showConfirm);
                }
            }

            @Override
            public void onFailed() {
                newUserBenefit = -1;
            }
        }, isAdBuy ? Long.parseLong(adId):0);
        ReaderTaskManager.getInstance().addTask(task);
    }

    private void showToast(int msg) {
        ToastMaker toast = ToastMaker.makeToast(activity,
                msg,
                Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Posts through handler so it can be called from network callbacks on any thread.
     */
    protected void postToast(final int msg) {
        handler.post(() -> showToast(msg));
    }

    private void showToastText(final String msg) {
        ToastMaker toast = ToastMaker.makeToast(activity,
                msg,
                Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Only long messages are shown; a false longToast drops the text silently.
     */
    protected void showErrorMessage(final String text, final boolean longToast) {
        if (!longToast) {
            return;
        }
        handler.post(() -> showToastText(text));
    }

    /**
     * Handles a charge result once per paying flag. Status 0 re-queries and buys, with
     * confirmation unless it was a voucher buy, and marks the user's gift used. -3 claims a
     * pending voucher-mode benefit, 20003 ends quietly, 5 restarts login, and -6 logs in unless a
     * login retry is already pending.
     */
    public void onPayResult(int status, Intent data, boolean isVoucherBuy) {
        if (!paying) {
            return;
        }
        paying = false;
        if (status == 0) {
            loginPending = false;
            queryBalanceAndBuy(!isVoucherBuy);
            CommonUtility.setGiftUsed(LoginManager.Companion.getLoginUser());
            return;
        }
        if (status == -3) {
            loginPending = false;
            if (newUserBenefit > 0 && AppConfig.newUserVoucherMode) {
                obtainNewUserBenefit(true);
            }
            return;
        }
        if (status == 20003) {
            loginPending = false;
            return;
        }
        if(status == 5){
            loginPending = false;
            loginForPay();
            return;
        }

        if (status == -6 && !loginPending) {
            login();
            return;
        }

        loginPending = false;
        // Non-voucher buys get the generic error string; voucher buys show the message parsed from
        // the charge data.
        showErrorMessage((!isVoucherBuy) ? ResourceUtil.getString(AppResources.StringIds.app_limit_two_level_error) : PayManager.parseChargeMessage(data), true);
    }

    /**
     * A shown event carrying the amount and the current time in milliseconds, keyed by adId.
     */
    public void reportBuyPrice(int price) {
        new ShownEvent.ShownEventBuilder("").putExtra("value", price + "").putExtra("time", "" + System.currentTimeMillis()).setDataId(adId).withDefaults().buildEvent();
    }

    public void reportEventName(String name) {
        new ShownEvent.ShownEventBuilder("").setAction(name).setDataId(adId).withDefaults().buildEvent();
    }

    /**
     * A click event under "buydialog" with the action name. The first flag is added only in
     * voucher mode and the second only when non-null.
     */
    public void reportBuyMonitor(String action, String param, String param2) {
        MonitorEvent.MonitorEventBuilder builder = new ClickEvent.ClickEventBuilder("buydialog").setDataId(adId).setAction(action);
        if (AppConfig.newUserVoucherMode && param != null) {
            builder.putExtra("", param);
        }
        if (param2 != null) {
            builder.putExtra("", param2);
        }
        builder.withDefaults().buildEvent();
    }

    /**
     * Same monitor event without the gift flag.
     */
    public void reportBuyEvent(String action,String param) {
        reportBuyMonitor(action,param, null);
    }

    /**
     * Replaces any showing benefit dialog; only type 1004 builds a new one, titled with the
     * bundle's message. It is shown only while the activity is alive.
     */
    protected void showResultDialog(final int type, final Bundle bundle) {
        String message = "";
        if (bundle != null) {
            message = bundle.getString("message");
        }
        if (benefitDialog != null && benefitDialog.isShowing()) {
            benefitDialog.cancel();
            benefitDialog = null;
        }
        // 1004: new-user benefit obtained
        if (type == 1004) {
            benefitDialog = new ReaderAlertDialog.Builder(activity).setMessage(AppResources.StringIds.dialog_shortcut_title).setTitle(message).setPositiveButton(AppResources.StringIds.alert_dialog_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().getDialog();
        }
        if (benefitDialog != null && !activity.isFinishing()) {
            benefitDialog.show();
        }
    }

    /**
     * Skipped in voucher mode, where the benefit already lowers the price. Otherwise it toggles
     * the gift layout and enables the claim button only while newUserBenefit is positive; a click
     * claims the benefit, and isFirst selects the event names.
     */
    protected void showNewUserGiftView(boolean isShow, boolean isFirst) {
        if(AppConfig.newUserVoucherMode) {
            return;
        }
        View newUserGiftLayout =  buyDialog.findViewById(AppResources.id.cl_new_user_gift_get);
        if( newUserGiftLayout != null) {
            newUserGiftLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if(isShow && isAdBuy ) {
                Map<String,String> map = new HashMap<>();
                map.put("adid", adId);
                UserActionReporter.onUserAction(isFirst ? "event_XJ030" : "event_XJ034",map);
            }
            TextView tx = (TextView)buyDialog.findViewById(AppResources.id.tv_chapter_buy_new_user_gift_bill);
            tx.setText(ResourceUtil.getFormattedString(AppResources.StringIds.readpage_new_user_book_bill, usedBenefit));
            TextView gift_bt = (TextView)buyDialog.findViewById(AppResources.id.bt_chapter_pay_newuser_gift);
            if(newUserBenefit > 0) {
                gift_bt.setText(ResourceUtil.getString(AppResources.StringIds.chapter_buy_new_user_gift_bt));
                gift_bt.setEnabled(true);
                gift_bt.setClickable(true);
            }else {
                gift_bt.setText(ResourceUtil.getString(AppResources.StringIds.chapter_buy_new_user_gift_bt_got));
                gift_bt.setEnabled(false);
                gift_bt.setClickable(false);
                if (RomUtils.isHuawei()) {
                    gift_bt.setTextColor(Color.parseColor(""));
                }
            }
            gift_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    obtainNewUserBenefit(isFirst);
                    if(isShow && isAdBuy ) {
                        Map<String,String> map = new HashMap<>();
                        map.put("adid", adId);
                        UserActionReporter.onUserAction(isFirst ? "event_XJ031" : "event_XJ035",map);
                    }
                }
            });

        }
    }

    /**
     * Example: coins 100, vouchers 20, coupons 5 and benefit 30 in voucher mode give 155 for a
     * book purchase, but only 100 for a chapter purchase.
     */
    protected int getTotalBalance(){
        return !isChapterBuy ? bookCoins + getVoucherBalance() : bookCoins;
    }

    /**
     * Vouchers plus listen coupons, plus the new-user benefit only when it is positive and voucher
     * mode is on.
     */
    protected int getVoucherBalance() {
        int balance = bookVoucher + listenCoupon;
        if(newUserBenefit > 0 && AppConfig.newUserVoucherMode) {
            balance += newUserBenefit;
        }
        return balance;
    }

}
