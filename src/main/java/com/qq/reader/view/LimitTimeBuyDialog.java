/*
 * Shows a purchase dialog for a book at a limited-time discount price, reusing BuyBookDialog's
 * buyDialog and its fields such as payPrice, bookCoins and bookVoucher. queryBalanceAndBuy sets
 * pendingBuy and sends the discount request with argument 1 to get the price, balance and ticket
 * count. That reply triggers a user-balance query whose result is posted to the handler. There the
 * code either buys at once, when a pending buy is affordable, or rebuilds the balance area through
 * refreshBalanceView. buyBook sends the same request with argument 2 and reports the outcome
 * through BuyResultCallback, which setBuyListener must supply for any result to reach the caller.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.buy.dialog.BuyBookDialog;
import com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask;
import com.qq.reader.common.login.LoginSession;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.LimitTimeDiscountBuyTask;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.widget.CooperateLoadingView;

import java.util.HashMap;

import org.json.JSONObject;

public class LimitTimeBuyDialog extends BuyBookDialog {
    /**
     * The book id sent with both discount requests and added to every reported user action.
     */
    private String bookId;
    /**
     * Set when the discount reply has code 2; it makes the chapter tip view visible in both
     * initView and refreshBalanceView.
     */
    private boolean chapterTip = false;
    private BuyResultCallback callback;
    /**
     * True from queryBalanceAndBuy until the next balance result is handled, so that result leads
     * to a purchase or a shortfall view instead of a plain refresh.
     */
    private boolean pendingBuy = false;

    /**
     * str becomes bookId; str, str2 and i also go to BuyBookDialog, with constant values for its
     * remaining parameters.
     */
    public LimitTimeBuyDialog(Activity activity, Handler handler, String str, String str2, int i) {
        super(activity, handler, str, str2, i, 0, "", -1, "", "", -1);
        this.bookId = str;
    }

    @Override
    protected void initView() {
        // Once the activity is finishing, nothing is built and buyDialog gets no custom view.
        if (!this.activity.isFinishing()) {
            View diaView = LayoutInflater.from(this.activity).inflate(R.layout.book_buy_view_new_book_part_tip, null);
            View buyLayout = diaView.findViewById(R.id.buy_layout);
            TextView bookDiscountTxt = (TextView) diaView.findViewById(R.id.book_discount_msg);
            TextView bookoldPriceTxt = (TextView) diaView.findViewById(R.id.tv_origin_price);
            TextView bookpreNewPriceTxt = (TextView) diaView.findViewById(R.id.tv_price);
            CooperateLoadingView balanceloading = (CooperateLoadingView) diaView.findViewById(R.id.pb_user_balance);
            // Visibility 0 and 8, here and below, are View.VISIBLE and View.GONE.
            if (this.chapterTip) {
                diaView.findViewById(R.id.book_part_chapter_tip).setVisibility(0);
            } else {
                diaView.findViewById(R.id.book_part_chapter_tip).setVisibility(8);
            }
            // A positive discountLimit becomes payPrice and is shown; otherwise the price line and
            // its suffix are hidden and payPrice keeps whatever BuyBookDialog set.
            if (this.discountLimit > 0) {
                this.payPrice = this.discountLimit;
                bookpreNewPriceTxt.setText(String.valueOf(this.payPrice));
                bookpreNewPriceTxt.setVisibility(0);
                diaView.findViewById(R.id.suffix_txt).setVisibility(0);
            } else {
                bookpreNewPriceTxt.setVisibility(8);
                diaView.findViewById(R.id.suffix_txt).setVisibility(8);
            }
            // The original price is struck through across its whole text, and it is hidden when
            // not positive.
            if (this.bookPrice > 0) {
                String content = Utility.formatStringById(R.string.coin_name_front, Integer.valueOf(this.bookPrice));
                SpannableString spanContent = new SpannableString(content);
                spanContent.setSpan(new StrikethroughSpan(), 0, content.length(), 33);
                bookoldPriceTxt.setText(spanContent);
            } else {
                bookoldPriceTxt.setVisibility(8);
            }
            String m = ReaderApplication.getInstance().getResources().getString(R.string.buy_book_name);
            ((TextView) diaView.findViewById(R.id.book_name)).setText(String.format(m, new Object[]{this.bookName}));
            // A negative sum of coins and vouchers is treated as not yet known: the balance text
            // is emptied and the loading view shown until refreshBalanceView fills them. Example:
            // coins 120 and vouchers 30 give 150 and a filled balance text.
            int l = this.bookCoins + this.bookVoucher;
            String balanceContextString = Utility.formatStringById(R.string.n_bookcoins_n_bookvoucher, Integer.valueOf(this.bookCoins), Integer.valueOf(this.bookVoucher));
            if (l < 0) {
                balanceContextString = "";
                balanceloading.setVisibility(0);
            } else {
                balanceloading.setVisibility(8);
            }
            ((TextView) diaView.findViewById(R.id.tv_user_balance)).setText(balanceContextString);
            this.buyDialog.setCustomView(diaView);
            this.buyDialog.setTitle(ReaderApplication.getInstance().getResources().getString(R.string.alert_dialog_buy));
            this.buyDialog.setCanceledOnTouchOutside(true);
            // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE; the negative
            // button cancels without buying.
            this.buyDialog.setButton(-2, this.activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            this.buyDialog.setButton(-1, this.activity.getString(R.string.alert_dialog_buy_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming sends the purchase request and reports the action with the book
                    // id.
                    LimitTimeBuyDialog.this.buyBook();
                    LimitTimeBuyDialog.this.showToastText("event_XJ602");
                }
            });
            View confirmLayout = diaView.findViewById(R.id.btn_buy_confirm_layout);
            View oneKeyBuyView = diaView.findViewById(R.id.one_key_buy_layout);
            // The charge and one-key-buy areas start hidden; refreshBalanceView shows them when
            // the balance falls short.
            buyLayout.setVisibility(8);
            confirmLayout.setVisibility(8);
            oneKeyBuyView.setVisibility(8);
            diaView.findViewById(R.id.btn_buy_divide).setVisibility(8);
        }
    }

    @Override
    protected void refreshBalanceView() {
        // Runs after each balance result and updates the views initView placed in buyDialog
        // instead of inflating new ones.
        if (!this.activity.isFinishing()) {
            if (this.buyDialog != null) {
                View divider = this.buyDialog.findViewById(R.id.btn_buy_divide);
                TextView balanceTextView = (TextView) this.buyDialog.findViewById(R.id.tv_user_balance);
                if (balanceTextView != null) {
                    balanceTextView.setText(Utility.formatStringById(R.string.n_bookcoins_n_bookvoucher, Integer.valueOf(this.bookCoins), Integer.valueOf(this.bookVoucher)));
                }
                if (this.chapterTip) {
                    this.buyDialog.findViewById(R.id.book_part_chapter_tip).setVisibility(0);
                } else {
                    this.buyDialog.findViewById(R.id.book_part_chapter_tip).setVisibility(8);
                }
                CooperateLoadingView balanceLoadingView = (CooperateLoadingView) this.buyDialog.findViewById(R.id.pb_user_balance);
                if (balanceLoadingView != null) {
                    balanceLoadingView.setVisibility(8);
                }
                TextView bookpreNewPriceTxt = (TextView) this.buyDialog.findViewById(R.id.tv_price);
                // This repeats initView's price rule, because discountLimit may have changed with
                // the latest reply.
                if (this.discountLimit > 0) {
                    this.payPrice = this.discountLimit;
                    bookpreNewPriceTxt.setText(String.valueOf(this.payPrice));
                    bookpreNewPriceTxt.setVisibility(0);
                    this.buyDialog.findViewById(R.id.suffix_txt).setVisibility(0);
                } else {
                    bookpreNewPriceTxt.setVisibility(8);
                    this.buyDialog.findViewById(R.id.suffix_txt).setVisibility(8);
                }
                View buyLayout = this.buyDialog.findViewById(R.id.buy_layout);
                View confirmLayout = this.buyDialog.findViewById(R.id.btn_buy_confirm_layout);
                TextView confirmBtn = (TextView) this.buyDialog.findViewById(R.id.btn_buy_confirm);
                TextView botConfirmBtnTip = (TextView) this.buyDialog.findViewById(R.id.btn_buy_confirm_tip);
                View oneKeyBuyView = this.buyDialog.findViewById(R.id.one_key_buy_layout);
                TextView oneKeyBuyBtn = (TextView) this.buyDialog.findViewById(R.id.one_key_buy_btn);
                this.buyDialog.findViewById(R.id.one_key_buy_loading).setVisibility(8);
                // If either button is missing from the layout, the balance area is left as it is
                // and only the show check below runs.
                if (confirmBtn != null && oneKeyBuyBtn != null) {
                    int l = this.bookCoins + this.bookVoucher;
                    // Balance is known but not enough for the price: offer charging or one-key buy
                    if (l >= 0 && l < this.payPrice) {
                        // RomUtils checks decide which extra views and button texts appear; when
                        // none match, the confirm button keeps its layout text. Example: payPrice
                        // 300 with coins 100 and vouchers 50 gives l = 150, so this branch runs
                        // and the shortfall is 150.
                        if (RomUtils.isHuawei()) {
                            buyLayout.setVisibility(0);
                        }
                        confirmLayout.setVisibility(0);
                        if (RomUtils.isOppo() || RomUtils.isVivo()) {
                            confirmBtn.setText(ReaderApplication.getInstance().getResources().getString(R.string.alert_dialog_buy_balance_insufficient));
                        } else if (RomUtils.isHuawei()) {
                            confirmBtn.setText(ReaderApplication.getInstance().getResources().getString(R.string.alert_dialog_buy_balance_insufficient_bat));
                        }
                        // The dialog's positive button is hidden while the shortfall options are
                        // shown; the else branch below shows it again.
                        this.buyDialog.getButton(-1).setVisibility(8);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LimitTimeBuyDialog.this.buyDialog.dismiss();
                                LimitTimeBuyDialog.this.showToastText("event_XF150");
                                // The dialog is dismissed first, then the action is reported and
                                // charging starts.
                                LimitTimeBuyDialog.this.startCharge();
                            }
                        });
                        SpannableStringBuilder builder = new SpannableStringBuilder(ReaderApplication.getInstance().getResources().getString(R.string.alert_dialog_buy_balance_insufficient2));
                        String need_pay;
                        if (RomUtils.isHuawei()) {
                            // In this branch the shortfall is divided by 100 before formatting;
                            // otherwise it is formatted as a whole number. Example: a shortfall of
                            // 180 reads as 1.8 here and 180 in the other branch.
                            need_pay = Utility.formatStringById(R.string.need_pay_yuan, Float.valueOf(((float) (this.payPrice - l)) / 100.0f));
                        } else {
                            need_pay = Utility.formatStringById(R.string.book_conins, Integer.valueOf(this.payPrice - l));
                        }
                        SpannableString need = new SpannableString(need_pay);
                        // The amount is drawn at 10 dp, since AbsoluteSizeSpan's second argument
                        // true means dip, after the main label.
                        need.setSpan(new AbsoluteSizeSpan(10, true), 0, need.length(), 33);
                        builder.append(need);
                        oneKeyBuyBtn.setText(builder);
                        oneKeyBuyView.setVisibility(0);
                        divider.setVisibility(0);
                        oneKeyBuyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LimitTimeBuyDialog.this.buyDialog.dismiss();
                                // l is captured when the view is built, so the amount paid is the
                                // shortfall at that moment, not at click time.
                                LimitTimeBuyDialog.this.pay(LimitTimeBuyDialog.this.payPrice - l);
                                LimitTimeBuyDialog.this.showToastText("event_XJ601");
                            }
                        });
                        // A non-empty gift text for the logged-in user triggers reportBuyPrice
                        // with giftAmount, and for one ROM check also shows the text under the
                        // confirm button.
                        String gift_gift_tip = CommonUtility.getGift(LoginSession.getUserId());
                        if (!TextUtils.isEmpty(gift_gift_tip)) {
                            if (!TextUtils.isEmpty(gift_gift_tip) && RomUtils.isHuawei() && botConfirmBtnTip != null) {
                                botConfirmBtnTip.setVisibility(0);
                                botConfirmBtnTip.setText(gift_gift_tip);
                            }
                            reportBuyPrice(this.giftAmount);
                        }
                        // For the ROM checks here, the custom confirm area is hidden and the
                        // dialog's own buttons take over its roles: negative starts charging, and
                        // positive shows the shortfall label and pays it.
                        if (RomUtils.isOppo() || RomUtils.isVivo()) {
                            confirmLayout.setVisibility(8);
                            this.buyDialog.getButton(-1).setVisibility(0);
                            this.buyDialog.getButton(-2).setVisibility(0);
                            // setText changes the current label at once; setButton then replaces
                            // the click handler.
                            this.buyDialog.getButton(-2).setText(ReaderApplication.getInstance().getResources().getString(R.string.alert_dialog_buy_balance_insufficient));
                            this.buyDialog.setButton(-2, ReaderApplication.getInstance().getResources().getString(R.string.alert_dialog_buy_balance_insufficient), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    LimitTimeBuyDialog.this.showToastText("event_XF150");
                                    LimitTimeBuyDialog.this.startCharge();
                                }
                            });
                            this.buyDialog.getButton(-1).setText(builder);
                            this.buyDialog.setButton(-1, builder, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    LimitTimeBuyDialog.this.pay(LimitTimeBuyDialog.this.payPrice - l);
                                    LimitTimeBuyDialog.this.showToastText("event_XJ601");
                                }
                            });
                        }
                    } else {
                        // When the balance is enough, or still unknown as a negative sum, the
                        // plain positive button comes back and the shortfall areas are hidden.
                        this.buyDialog.getButton(-1).setVisibility(0);
                        buyLayout.setVisibility(8);
                        confirmLayout.setVisibility(8);
                        oneKeyBuyView.setVisibility(8);
                        divider.setVisibility(8);
                    }
                }
            }
            // The dialog is shown here if this refresh is its first appearance.
            if (!this.buyDialog.isShowing()) {
                this.buyDialog.show();
            }
        }
    }

    @Override
    protected void buyBook() {
        // The loading text is sent before the request is queued.
        if (this.callback != null) {
            this.callback.showLoading(ReaderApplication.getInstance().getResources().getString(R.string.limit_time_buy_wait));
        }
        // Argument 2 marks this request as the purchase; queryUserBalance sends the same task with
        // 1.
        LimitTimeDiscountBuyTask task = new LimitTimeDiscountBuyTask(String.valueOf(this.bookId), 2, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String str, long latency) {
                if (LimitTimeBuyDialog.this.callback != null) {
                    LimitTimeBuyDialog.this.callback.isAttached();
                    // The raw reply string goes to onBuySuccess unparsed; interpreting it is left
                    // to the callback.
                    LimitTimeBuyDialog.this.callback.onBuySuccess(str);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                if (LimitTimeBuyDialog.this.callback != null) {
                    LimitTimeBuyDialog.this.callback.isAttached();
                    LimitTimeBuyDialog.this.callback.onError();
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    protected void queryUserBalance() {
        // Reads price, balance and bookTicket into discountLimit, bookCoins and bookVoucher;
        // optInt reads absent fields as 0 and a missing code as -102.
        LimitTimeDiscountBuyTask task = new LimitTimeDiscountBuyTask(this.bookId, 1, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String str, long latency) {
                try {
                    // An empty reply does nothing, so neither the balance query nor any callback
                    // follows.
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject json = new JSONObject(str);
                        int code = json.optInt("code", -102);
                        LimitTimeBuyDialog.this.discountLimit = json.optInt("price");
                        LimitTimeBuyDialog.this.bookCoins = json.optInt("balance");
                        LimitTimeBuyDialog.this.bookVoucher = json.optInt("bookTicket");
                        if (code == 2) {
                            LimitTimeBuyDialog.this.chapterTip = true;
                        }
                        // The discount reply only starts the next step; the dialog is updated
                        // after the user-balance query below.
                        LimitTimeBuyDialog.this.showToast(code);
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged, and no callback follows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                // A failed discount request reports onError, and pendingBuy stays set.
                if (LimitTimeBuyDialog.this.callback != null) {
                    LimitTimeBuyDialog.this.callback.onError();
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    private void showToast(int code) {
        // The values this query returns are not read; the decision below uses the numbers stored
        // from the discount reply.
        QueryUserBalanceTask userbalanceTask = new QueryUserBalanceTask(new QueryUserBalanceTask.BalanceCallback() {
            @Override
            public void onBalanceLoaded(int i, int i2, int i3, int i4, int i5, String str, int i6, int i7) {
                // The work is posted to handler, so the views are updated on that handler's
                // thread.
                LimitTimeBuyDialog.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int l = LimitTimeBuyDialog.this.bookCoins + LimitTimeBuyDialog.this.bookVoucher;
                        if (LimitTimeBuyDialog.this.discountLimit > 0) {
                            LimitTimeBuyDialog.this.payPrice = LimitTimeBuyDialog.this.discountLimit;
                        }
                        if (LimitTimeBuyDialog.this.pendingBuy) {
                            // Example: payPrice 300 with l = 350 buys at once, while l = 150 shows
                            // the shortfall options. A negative l also counts as short here.
                            if (l < LimitTimeBuyDialog.this.payPrice) {
                                LimitTimeBuyDialog.this.refreshBalanceView();
                            } else {
                                LimitTimeBuyDialog.this.buyBook();
                            }
                            // Cleared in either case, so later balance results only refresh.
                            LimitTimeBuyDialog.this.pendingBuy = false;
                        } else {
                            LimitTimeBuyDialog.this.refreshBalanceView();
                        }
                        if (LimitTimeBuyDialog.this.callback != null) {
                            // The discount reply's code is passed on after the dialog is refreshed
                            // or the purchase queued.
                            LimitTimeBuyDialog.this.callback.onBalanceResult(code);
                        }
                    }
                });
            }

            @Override
            public void onQueryFailed() {
                // A failed balance query sets newUserBenefit to -1, leaves the dialog untouched
                // and leaves pendingBuy set.
                LimitTimeBuyDialog.this.newUserBenefit = -1;
            }
        });
        ReaderTaskManager.getInstance().addTask(userbalanceTask);
    }

    @Override
    public void queryBalanceAndBuy(boolean isbuy) {
        // The flag is set before the query so the result handler sees it; isbuy does not change
        // the outcome.
        this.pendingBuy = true;
        queryUserBalance();
    }

    public void setBuyListener(BuyResultCallback callback2) {
        this.callback = callback2;
    }

    /**
     * Reports a user action under key with bid set to the book id; an empty or null key reports
     * nothing.
     */
    public void showToastText(String key) {
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("bid", this.bookId);
            UserActionReporter.onUserAction(key, params);
        }
    }

    /**
     * Receives the progress and results of both requests; each call in this class first checks
     * that a callback is set.
     */
    public interface BuyResultCallback {
        boolean isAttached();

        void onBalanceResult(int i);

        void onBuySuccess(String str);

        void onError();

        void showLoading(String str);
    }
}
