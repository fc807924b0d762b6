/*
 * Shows a popup where the reader picks how many unpaid chapters of a book to buy and download: a
 * few discount tiers, all remaining chapters, or a custom choice that opens another screen.
 * onCreate reads the book Mark from the intent, or fetches it by book id, then registers a local
 * download receiver and loads the user balance. Chapter data arrives as handler message 21000
 * carrying a BookChapterProvider; it feeds payHelper and refreshOptions. refreshOptions binds the
 * option views and performs a click, which runs onDataRefresh to draw the price panel and wire the
 * confirm button. Pay and download callbacks come back as handler messages, and
 * optionChapterCounts must stay in the same order as the bound option views, because
 * selectedOption indexes both.
 */
package com.qq.reader.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.bookhandle.buy.batch.BatchPayHelper;
import com.qq.reader.bookhandle.buy.chapter.ChapterBuyInfo;
import com.qq.reader.bookhandle.buy.chapter.ChapterPayResult;
import com.qq.reader.bookhandle.buy.monthvip.GetMonthVipInfoTask;
import com.qq.reader.bookhandle.buy.monthvip.MonthVipInfo;
import com.qq.reader.bookhandle.buy.monthvip.MonthVipUtil;
import com.qq.reader.bookhandle.module.bookchapter.online.BatchBuyDiscountInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.utils.DeviceUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.module.readpage.ImmerseReaderController;
import com.qq.reader.pay.PayManager;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.route.charge.ChargeHelper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.qq.reader.common.login.LoginManager;

public class ChapterBatDownloadPopupActivity extends ChapterBatDownloadBaseActivity {
    private static String TAG = "BATDOWNLOADPOPUP";
    private View closeView;
    private TextView bookTitleView;
    private TextView bottomDownloadTitleView;
    private TextView chapterTitleView;
    private View webBrowserContentView;
    private View optionView1;
    private View optionView2;
    private View optionView3;
    private View optionView4;
    private View optionView5;
    private View optionView6;
    private TextView confirmButton3;
    private TextView chargeButton;
    private View divideView;
    private TextView buyTipView;
    private View priceInfoView;
    private TextView balanceView;
    private TextView discountMsgView;
    private TextView originPriceView;
    private TextView selectedChapterCountView;
    private View buyButtonsLayout;
    private ArrayList<View> optionViews = new ArrayList<View>();
    private View bottomDownloadView = null;
    private View bottomSwitchBgView = null;
    private View downloadMaskView;
    private ReaderDialog downloadFailedDialog = null;
    /**
     * Set when the quick-buy button is pressed. While set, the post-recharge refresh in
     * onDataRefresh skips its own doPay, and message 21016 calls doPay instead. doPay clears it
     * once the purchase is sent or when the balance is still short.
     */
    protected volatile boolean oneKeyBuying = false;
    /**
     * Armed by doPay when a quick-buy purchase is dispatched. Message 21004 shows the one-key
     * success toast only while it is set, and onChapterPayCancel disarms it.
     */
    private boolean showOneKeyBuySuccess = false;
    private BatchPayHelper payHelper;
    /**
     * Raw extra handed to AppModuleRouter.openDetail when the custom option is chosen and
     * fromSource is "0".
     */
    String bookInfo;
    /**
     * Listens for local broadcasts on the restart, success and failed actions. It only reacts when
     * the broadcast book id is non-zero and matches the current mark, so another book's restart
     * never closes this dialog; success and failure become messages 21007 and 21008.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.qq.reader.chapter.Restart".equalsIgnoreCase(action)) {
                long bookId = intent.getLongExtra("com.qq.reader.mark.bid", 0);
                if (0L != bookId && bookMark != null && bookId == bookMark.getBookId()) {
                    getHandler().obtainMessage(21010).sendToTarget();
                }
            } else if (bookMark != null && intent.getLongExtra("com.qq.reader.mark.bid", 0) == bookMark.getBookId()) {
                if ("com.qq.reader.chapter.DownloadSucess".equalsIgnoreCase(action)) {
                    getHandler().obtainMessage(21007, intent.getIntegerArrayListExtra("com.qq.reader.chapter.ids")).sendToTarget();
                } else {
                    getHandler().obtainMessage(21008).sendToTarget();
                }
            }
        }
    };
    private Dialog dialog = null;
    /**
     * Decided by setScreenOrientation before releaseAdapter runs. In refreshOptions it allows the
     * remaining-chapters option; in landscape on full-screen devices it triggers the side padding.
     */
    boolean isVertical = true;
    /**
     * -1 means no start chapter was passed. When it is 0 or more, refreshOptions counts unpaid
     * chapters with payHelper.getLeftChapterCount() instead of the size of the unpaid list.
     */
    int startChapterIndex = -1;
    /**
     * Option index kept across refreshOptions calls, so a refresh re-selects the same slot if it
     * still exists. -1 means nothing has been chosen yet.
     */
    private int currentSelectOption = -1;
    /**
     * Tag of the last clicked option view, as bound by bindOptionView: 0 for a discount tier, -1
     * for remaining chapters, -2 for custom. onDataRefresh reports "5" for -1 and the chapter
     * count otherwise.
     */
    private int selectedOptionTag = 0;
    /**
     * Index into optionChapterCounts used by onDataRefresh, isBalanceEnough and doPay. Each of
     * them ignores a value outside 0..size-1, which yields a zero-chapter state.
     */
    private int selectedOption = -1;
    /**
     * While true, an empty unpaid list sends the user to custom download; once false, the popup
     * closes instead. doPay and the return from the custom screen clear it.
     */
    private boolean autoDownloadOnEmpty = true;
    /**
     * Chapter count for each selectable option view, in view order; the custom view has no entry.
     */
    private ArrayList<Integer> optionChapterCounts = new ArrayList<Integer>();
    /**
     * Passed to ChargeHelper.charge: 2 when opened from book details, 6 from either reader-page
     * source, and the field default otherwise.
     */
    private int jumpSourceCode;
    private MonthVipInfo monthVipInfo;
    private String fromJump;

    /**
     * Clears FLAG_FULLSCREEN and asks for a stable layout, so the popup lays out with the system
     * bars visible.
     */
    private void showNoNetToast() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (RomUtils.isHuawei()){
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            try {
                View titleView = findViewById(android.R.id.title);
                if (titleView != null){
                    titleView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onCreate(savedInstanceState);

        showNoNetToast();

        setContentView(R.layout.chapter_pay_choose_popup);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            // A missing extras bundle throws here and is caught, leaving bookMark null so the
            // book-id path below is taken.
            bookMark = (Mark) getIntent().getExtras().getParcelable("com.qq.reader.mark");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getIntent() != null) {
            fromJump = getIntent().getStringExtra("from_jump");
            bookInfo = getIntent().getStringExtra("bookinfo");
            // An unknown or empty from_jump leaves fromSource and jumpSourceCode at their existing
            // values.
            if (!TextUtils.isEmpty(fromJump)) {
                if ("book_details".equalsIgnoreCase(fromJump)) {
                    fromSource = "0";
                    jumpSourceCode = 2;
                } else if ("reader_page_topdialog".equalsIgnoreCase(fromJump)) {
                    fromSource = "1";
                    jumpSourceCode = 6;
                } else if ("reader_page_view".equalsIgnoreCase(fromJump)) {
                    fromSource = "2";
                    jumpSourceCode = 6;
                }
            }

        }


        // Without a Mark, the book intro is fetched by id and initData runs only after the
        // callback yields a Mark. If the id is 0, nothing is requested and the loading view shown
        // below stays up.
        if (bookMark == null) {
            monitorBookId = getIntent().getLongExtra("com.qq.reader.mark.bid", 0);
            if (monitorBookId != 0) {
                final OnlineBookActions onlineActions = new OnlineBookActions(monitorBookId + "");
                onlineActions.setIntroCallback(new OnlineBookActions.IntroCallback() {

                    @Override
                    public void onIntroLoaded(JSONObject json) {
                        bookMark = onlineActions.getBookMark();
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
        Log.d(TAG, "onCreate setScreenOrication");
        // Must run before releaseAdapter, which reads isVertical to decide the landscape padding.
        setScreenOrientation(false);

        payHelper = new BatchPayHelper();
        // -1 is the default when the extra is absent, and the helper then keeps its own start
        // chapter.
        startChapterIndex = getIntent().getIntExtra("BAT_BUY_START_CHAPTER", -1);
        if (startChapterIndex != -1) {
            payHelper.setStartChapter(startChapterIndex);
        }
        // Must precede initBatchOptionViews and setLoadingViewVisible, since both use
        // priceInfoView, which is looked up here.
        releaseAdapter();
        initBatchOptionViews();
        // emptyTipView holds the loading view and loadingTipView the retry layout. Tapping the
        // retry layout hides it, shows loading again and starts a new chapter load.
        emptyTipView = findViewById(R.id.chapter_pay_loading);
        setLoadingViewVisible(true);
        loadingTipView = findViewById(R.id.chapter_pay_empyt_layout);
        loadingTipView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                loadingTipView.setVisibility(View.GONE);
                setLoadingViewVisible(true);
                loadOnlineBook();
            }
        });
        ReaderAlertDialog.Builder builder = new ReaderAlertDialog.Builder(this);
        // Built once and reused. Download retries the same chapter list through doPay(true)
        // without buying again; Cancel redraws the panel.
        downloadFailedDialog = builder.setIcon(R.drawable.alert_dialog_icon)
                .setMessage(CommonUtility.getStringById(R.string.hint))
                .setTitle(CommonUtility.getStringById(R.string.download_faild_free_try))
                .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doPay(true);
                    }
                }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invalidateOptionsMenu();
                        onDataRefresh();
                    }
                }).create();

        bottomDownloadView = findViewById(R.id.chapter_pay_choose_bottom_download);
        bottomSwitchBgView = findViewById(R.id.chapter_pay_choose_bottom_download_switchbg);
        bottomSwitchBgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        downloadMaskView = findViewById(R.id.chapter_pay_choose_download_mask);
        // The same receiver is registered for three actions; the single unregisterReceiver call in
        // onDestroy removes all three registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("com.qq.reader.chapter.DownloadSucess"));
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("com.qq.reader.chapter.DownloadFailed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("com.qq.reader.chapter.Restart"));

        loadUserBalance();
        reportEvent("event_XB565");
    }


    public void setScreenOrientation(boolean flash) {
        try {
            // A null fromSource throws inside the try and is swallowed, so isVertical keeps its
            // previous value.
            Log.d(TAG, "mFromJumpCode " + (fromSource.equalsIgnoreCase("1")) + " Build.VERSION.SDK_INT 26 ? "
                    + Build.VERSION.SDK_INT);
            // Except on API 26, and unless opened from book details, the orientation is forced:
            // portrait when ReaderSettings.maxFontSizeLevel is 1, otherwise the reader's saved
            // orientation type.
            if ((Build.VERSION_CODES.O) != android.os.Build.VERSION.SDK_INT &&
                    !fromSource.equalsIgnoreCase("0")) {
                isVertical = ReaderSettings.maxFontSizeLevel == 1;
                Log.d(TAG, "isVertical " + isVertical);
                if (isVertical) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ReaderSettings.getOrientationType(getApplicationContext()));
                }
            }

            // On API 26 nothing is requested; isVertical only turns false if the current
            // configuration is not portrait.
            if (Build.VERSION_CODES.O == Build.VERSION.SDK_INT) {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    isVertical = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        Log.d("aaaaa", "mUseAnimation " + mUseAnimation);
    }

    /**
     * Calls super.finish directly so the overridden finish does not swap the given transition for
     * the bottom slide.
     */
    public void finishWithAnimation(int slide_in_right, int slide_out_left) {

        super.finish();
        overridePendingTransition(slide_in_right, slide_out_left);
        Log.d("aaaaa", "mUseAnimation " + mUseAnimation);
    }

    /**
     * While loading in portrait, the price panel gets a fixed 173dp height so the popup does not
     * collapse; hiding the loader restores wrap_content. priceInfoView must already be looked up,
     * since only emptyTipView is null-checked.
     */
    private void setLoadingViewVisible(boolean isShow) {
        if (emptyTipView == null)
            return;

        if (isShow) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams priceInfoParams = (RelativeLayout.LayoutParams) priceInfoView.getLayoutParams();
                priceInfoParams.height = CommonUtility.dip2px(173f);
                priceInfoView.setLayoutParams(priceInfoParams);
            }
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams priceInfoParams = (RelativeLayout.LayoutParams) priceInfoView.getLayoutParams();
                priceInfoParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                priceInfoView.setLayoutParams(priceInfoParams);
            }
            emptyTipView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void showBatchBuyTip(boolean isShow) {
        super.showBatchBuyTip(isShow);
        // The price panel and the discount tip never show together: showing the tip hides the
        // panel, and hiding it restores the panel.
        int visibility = isShow ? View.GONE : View.VISIBLE;
        priceInfoView.setVisibility(visibility);

    }

    /**
     * Order matters here: the position of a view in optionViews is the index stored in
     * selectedOption. Some layouts lack the sixth view, so the list holds five or six entries.
     */
    private void initBatchOptionViews() {
        bookTitleView = findViewById(R.id.tv_batch_buy_book_title);
        bottomDownloadTitleView = findViewById(R.id.chapter_pay_choose_bottom_download_title);
        chapterTitleView = findViewById(R.id.tv_batch_buy_chapter_title);
        closeView = findViewById(R.id.iv_batch_buy_popup_close);
        webBrowserContentView = findViewById(R.id.web_browser_content);
        tipContainer = findViewById(R.id.iv_batch_buy_discount_help);

        if (bookMark != null && !TextUtils.isEmpty(bookMark.getBookName())) {

            Log.d(TAG, "mOnlineTag " + bookMark.getBookName());
            if (bookTitleView != null) {
                bookTitleView.setText(bookMark.getBookName());
            }

            if (bottomDownloadTitleView != null) {
                bottomDownloadTitleView.setText(bookMark.getBookName());
            }
        }
        optionView1 = findViewById(R.id.rl_batch_buy_option1);
        optionView2 = findViewById(R.id.rl_batch_buy_option2);
        optionView3 = findViewById(R.id.rl_batch_buy_option3);
        optionView4 = findViewById(R.id.rl_batch_buy_option4);
        optionView5 = findViewById(R.id.rl_batch_buy_option5);
        optionView6 = findViewById(R.id.rl_batch_buy_option6);
        optionViews.clear();
        optionViews.add(optionView1);
        optionViews.add(optionView2);
        optionViews.add(optionView3);
        optionViews.add(optionView4);
        optionViews.add(optionView5);
        if (optionView6 != null) {

            optionViews.add(optionView6);
        }
        // One listener serves the close button, the help icon, the option views, the background
        // and the price panel. Close and help return at once; the price panel swallows taps so
        // they do not reach the background.
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (R.id.iv_batch_buy_popup_close == viewId) {
                    finish();
                    return;
                } else if (R.id.iv_batch_buy_discount_help == viewId) {
                    showBatchBuyTip(true);
                    return;
                } else if (R.id.rl_batch_buy_option1 == viewId) {
                    selectedOption = 0;
                } else if (R.id.rl_batch_buy_option2 == viewId) {
                    selectedOption = 1;
                } else if (R.id.rl_batch_buy_option3 == viewId) {
                    selectedOption = 2;
                } else if (R.id.rl_batch_buy_option4 == viewId) {
                    selectedOption = 3;
                } else if (R.id.rl_batch_buy_option5 == viewId) {
                    selectedOption = 4;
                } else if (R.id.rl_batch_buy_option6 == viewId) {
                    selectedOption = 5;
                } else if (R.id.web_browser_content == viewId) {
                    finish();
                } else if (R.id.rl_pay_choose_bottom_price_info == viewId) {
                    return;
                }
                // Kept so that refreshOptions can restore this choice after the options are
                // rebound.
                currentSelectOption = selectedOption;
                int optionTag = 0;
                // bindOptionView sets the tag; a view that was never bound counts as 0, a plain
                // tier.
                if (view.getTag() != null) {
                    optionTag = (Integer) view.getTag();
                }
                selectedOptionTag = optionTag;


                // -2 marks the custom download option
                if (optionTag == -2) {
                    reportOptionSelected("0");
                    gotoCustomBatchDownload(true);
                } else {

                    // Restyles every option: the tapped one is highlighted, and the others take
                    // normal or disabled colors from the enabled flag that bindOptionView stored
                    // on their chapter text view.
                    for (View singleView : optionViews) {
                        TextView chapters = singleView.findViewById(R.id.tv_batch_buy_option_chapters);
                        TextView discount = singleView.findViewById(R.id.tv_batch_buy_option_discount);
                        if (view.getId() == singleView.getId()) {
                            singleView.setBackgroundResource(R.drawable.batch_buy_selection_selected);
                            chapters.setTextColor(getResources().getColor(R.color.new_oppo_color_c101));
                            discount.setTextColor(getResources().getColor(R.color.new_oppo_color_c101));
                        } else {

                            Object enableObj = chapters.getTag(R.string.chapter_batch_buy_view_tag);
                            boolean enable = true;
                            if (enableObj != null) {
                                enable = (boolean) enableObj;
                            }
                            singleView.setBackgroundResource(R.drawable.button_batch_buy_option_bg);

                            if (enable) {
                                chapters.setTextColor(getResources().getColor(R.color.chapter_batch_buy_count_textColor));
                                discount.setTextColor(getResources().getColor(R.color.chapter_batch_buy_discount_textColor));
                            } else {
                                chapters.setTextColor(getResources().getColor(R.color.color_C106));
                                discount.setTextColor(getResources().getColor(R.color.chapter_batch_buy_discount_textColor_disable));
                            }
                        }
                    }
                    // Recomputes the price panel for the newly selected option.
                    onDataRefresh();
                }
            }
        };

        optionView1.setOnClickListener(onClickListener);
        optionView2.setOnClickListener(onClickListener);
        optionView3.setOnClickListener(onClickListener);
        optionView4.setOnClickListener(onClickListener);
        optionView5.setOnClickListener(onClickListener);
        if (optionView6 != null)
            optionView6.setOnClickListener(onClickListener);
        closeView.setOnClickListener(onClickListener);
        tipContainer.setOnClickListener(onClickListener);
        webBrowserContentView.setOnClickListener(onClickListener);
        priceInfoView.setOnClickListener(onClickListener);

    }

    private void skipToCustomDownload() {
        gotoCustomBatchDownload(true);
    }

    /**
     * Without a network it only shows a toast: no navigation, and the popup stays open. From book
     * details it opens the detail page; otherwise it opens ChapterBatDownloadActivity for request
     * 20004, which onActivityResult handles.
     */
    private void gotoCustomBatchDownload(boolean finish) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.showShortToast(this, CommonUtility.getStringById(R.string.online_fail_net_error));
            return;
        }
        Log.d("aaaabbbb", "goCustomBatchDownload " + fromSource);
        if (fromSource.equalsIgnoreCase("0")) {
            AppModuleRouter.openDetail(ChapterBatDownloadPopupActivity.this, bookInfo, fromJump);
        } else {
            Intent intent = new Intent();
            intent.putExtra("com.qq.reader.mark", bookMark);
            intent.setClass(getApplicationContext(), ChapterBatDownloadActivity.class);
            intent.putExtra("from_jump", "reader_page_topdialog");
            startActivityForResult(intent, 20004);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if (finish) {
            finishWithAnimation(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    }

    /**
     * Fills one option slot and stores optionTag on the view for the click listener. The shown
     * discount is discount × price rate / 1000, with the rate taken as 100 when there is no
     * provider or it is negative. For example, 80 gives "8" and 75 gives "7.5". The label is
     * hidden when the discount is 100 or more, or 0 or less, which covers the -2 passed for the
     * custom slot.
     */
    private void bindOptionView(View optionView, int optionTag, int chapterCount, int discount, boolean clickable) {
        if (optionView != null) {
            TextView chapterView = optionView.findViewById(R.id.tv_batch_buy_option_chapters);
            TextView discountView = optionView.findViewById(R.id.tv_batch_buy_option_discount);
            String chapterText = CommonUtility.formatStringById(R.string.chapter_buy_batch_option_chapter_count, chapterCount);

            DecimalFormat decimalFormat = new DecimalFormat("0.#");
            int modifyPrice = chapterProvider != null ? chapterProvider.getPriceRate() : 100;
            modifyPrice = (modifyPrice < 0) ? 100 : modifyPrice;
            String discountStr = decimalFormat.format(((double) discount) * modifyPrice / 1000);

            String discountText = CommonUtility.formatStringById(R.string.chapter_buy_batch_discount,
                    discountStr);

            optionView.setTag(optionTag);

            // Tags -1 and -2 replace the count label: remaining chapters always shows
            // payHelper.getLeftChapterCount(), whatever chapterCount was passed, and custom shows
            // a fixed text.
            if (optionTag == -1) {
                chapterText = CommonUtility.formatStringById(R.string.chapter_buy_batch_option_chapters_left,
                        payHelper.getLeftChapterCount());
            } else if (optionTag == -2) {
                chapterText = CommonUtility.formatStringById(R.string.chapter_buy_batch_option_chapters_customise);
            }
            chapterView.setText(chapterText);
            if (discount >= 100) {
                discountView.setVisibility(View.GONE);
            } else if (discount > 0) {
                discountView.setText(discountText);
                discountView.setVisibility(View.VISIBLE);
            } else {
                discountView.setVisibility(View.GONE);
            }

            optionView.setVisibility(View.VISIBLE);
            optionView.setClickable(clickable);
            optionView.setEnabled(clickable);
            if (clickable) {
                chapterView.setTextColor(getResources().getColor(R.color.chapter_batch_buy_count_textColor));
                discountView.setTextColor(getResources().getColor(R.color.chapter_batch_buy_discount_textColor));
            } else {
                chapterView.setTextColor(getResources().getColor(R.color.chapter_batch_buy_count_textColor_disable));
                discountView.setTextColor(getResources().getColor(R.color.chapter_batch_buy_discount_textColor_disable));
            }
            // Saved as the enabled flag on both text views, so the click listener can restore the
            // right colors when another option is selected.
            chapterView.setTag(R.string.chapter_batch_buy_view_tag, clickable);
            discountView.setTag(R.string.chapter_batch_buy_view_tag, clickable);
        }

    }


    @Override
    public void onTipShown() {
        if (!isVertical && DeviceUtils.isFullScreenDevice(getBaseContext())) {
            int page = Math.max(SysDeviceUtils.getNotchHeight(getBaseContext()),
                    ActivityUtils.minSidePadding);
            batchBuyTipLayout.setPadding(
                    page,
                    batchBuyTipLayout.getPaddingTop(),
                    page,
                    batchBuyTipLayout.getPaddingBottom());
        }
    }

    /**
     * Looks up the price panel and buy button views and applies the same landscape side padding as
     * onTipShown. When called from onCreate, bottomDownloadView has not been looked up yet, so
     * only priceInfoView is padded.
     */
    public void releaseAdapter() {
        confirmButton3 = findViewById(R.id.btn_buy_confirm);
        chargeButton = findViewById(R.id.btn_buy_charge);
        divideView = findViewById(R.id.btn_buy_divide);
        buyTipView = (TextView) findViewById(R.id.btn_buy_tip);
        cooperateLoadingView = findViewById(R.id.pb_user_balance);
        priceInfoView = findViewById(R.id.rl_pay_choose_bottom_price_info);
        balanceView = findViewById(R.id.tv_balance);
        discountMsgView = findViewById(R.id.tv_discount_msg);
        originPriceView = findViewById(R.id.tv_origin_price);
        giftTitleText = findViewById(R.id.tv_price);

        giftBillText = findViewById(R.id.textView18);
        selectedChapterCountView = findViewById(R.id.tv_selected_chapter_count);
        buyButtonsLayout = findViewById(R.id.cl_buy_buttons);

        Log.d(TAG, "isVertical isBezelLessDevice " + isVertical + DeviceUtils.isFullScreenDevice(getBaseContext()));

        if (!isVertical && DeviceUtils.isFullScreenDevice(getBaseContext())) {
            int page = Math.max(SysDeviceUtils.getNotchHeight(getBaseContext()),
                    ActivityUtils.minSidePadding);

            priceInfoView.setPadding(
                    page,
                    priceInfoView.getPaddingTop(),
                    page,
                    priceInfoView.getPaddingBottom());

            if (bottomDownloadView != null) {
                bottomDownloadView.setPadding(
                        page,
                        bottomDownloadView.getPaddingTop(),
                        page,
                        bottomDownloadView.getPaddingBottom());
            }
        }
    }


    @Override
    public void onDataRefresh() {
        Log.d(TAG, "updateBottomView " + selectedOption);


        if (priceInfoView == null) return;


        purchaseMode = 0;
        int checkedChapterSize = 0;
        int totalPrice = 0;
        String discountStr = "";
        Log.d(TAG, "mBatbuySelectOption " + selectedOption + " mOptionSelectCount.size() " + optionChapterCounts.size());
        if (selectedOption >= 0 && selectedOption < optionChapterCounts.size()) {
            checkedChapterSize = optionChapterCounts.get(selectedOption);
            totalPrice = payHelper.getTotalPrice(checkedChapterSize);
            purchaseMode = payHelper.getDiscountPrice(checkedChapterSize);
            discountStr = payHelper.getDiscountText(checkedChapterSize);
        }
        Log.d(TAG, "mBatbuySelectOption " + selectedOption + " checkedChapterSize " + checkedChapterSize + " totalPrice " + totalPrice + " discountPrice " + purchaseMode);

        if (selectedOptionTag == -1) {
            reportOptionSelected("5");
        } else {
            reportOptionSelected("" + checkedChapterSize);
        }
        bottomDownloadView.setVisibility(View.INVISIBLE);
        downloadMaskView.setVisibility(View.GONE);
        buyTipView.setVisibility(View.GONE);
        if (divideView != null) divideView.setVisibility(View.GONE);
        chargeButton.setVisibility(View.GONE);

        if(RomUtils.isOppo()||RomUtils.isVivo()) {
            ViewGroup.LayoutParams params = confirmButton3.getLayoutParams();
            params.width = getResources().getDimensionPixelOffset(R.dimen.chapter_pay_btn_confirm_width);
            confirmButton3.setLayoutParams(params);
        }

        // A balance or coupon value of -1 is the "not loaded" marker, so a negative sum shows the
        // progress view instead of the balance text. While the sum is negative, the
        // insufficient-balance branch below is skipped.
        int totalBalance = (userBalance + userCoupon);
        if (totalBalance < 0) {
            balanceView.setVisibility(View.GONE);
            cooperateLoadingView.setVisibility(View.VISIBLE);
        } else {
            balanceView.setVisibility(View.VISIBLE);
            cooperateLoadingView.setVisibility(View.GONE);
        }
        balanceView.setText(CommonUtility
                .formatStringById(R.string.n_bookcoins_n_bookvoucher, userBalance, userCoupon));

        View actitivityInfo = null;
        TextView actitivityText = null;
        // Both orientations have their own activity banner, and both are hidden on each refresh.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            actitivityInfo = findViewById(R.id.activity_info_land);
            actitivityText = (TextView) findViewById(R.id.activity_text_land);

        } else {
            actitivityInfo = findViewById(R.id.activity_info);
            actitivityText = (TextView) findViewById(R.id.activity_text);
        }

        actitivityInfo.setVisibility(View.GONE);
        actitivityText.setVisibility(View.GONE);

        if (checkedChapterSize == 0) {

            giftTitleText.setText("0");
            discountMsgView.setVisibility(View.GONE);
            originPriceView.setVisibility(View.GONE);
            selectedChapterCountView.setText("0");


            confirmButton3.setBackgroundResource(R.drawable.new_button);
            confirmButton3.setEnabled(false);
            confirmButton3.setText(getString(R.string.chapter_buy_tip_none_selected));
            setGiftTextColor(1);
        } else {
            confirmButton3.setEnabled(true);
            selectedChapterCountView.setText(String.valueOf(checkedChapterSize));

            // A discounted price of 0 or less makes the selection a free download.
            if (purchaseMode <= 0) {
                originPriceView.setVisibility(View.GONE);
                giftTitleText.setText("0");
                discountMsgView.setVisibility(View.GONE);
                confirmButton3.setBackgroundResource(R.drawable.new_button);
                confirmButton3.setText(getString(R.string.chapter_buy_tip_free_download));
                confirmButton3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        doPay(false);
                        reportDownloadWithExtra("buy", "" + (newUserBill > 0 ? 1 : 0));
                    }
                });
            } else {
                if(!RomUtils.isOppo()) {//OPPO上保持原先的颜色
                    confirmButton3.setBackgroundResource(R.drawable.selector_orange_button);
                }

                confirmButton3.setText(getString(R.string.chapter_buy_confirm_buy));
                // Right after a successful recharge, needRefresh is set. Once the loaded balance
                // is known and exceeds chargeType, payment starts automatically, unless quick-buy
                // is active, in which case message 21016 calls doPay. The early return leaves
                // chargeType as the previous refresh set it.
                if (needRefresh && totalBalance >= 0 && chargeType > 0 && totalBalance > chargeType) {
                    needRefresh = false;
                    Log.d(TAG, "进入到此。。。。。", "afterChargeSucc。。。" + needRefresh + "。。。oneKeyBuyCharge。。。。" + oneKeyBuying);
                    if (!oneKeyBuying) {
                        doPay(false);
                    }
                    return;
                } else if (totalBalance >= 0 && !isBalanceEnough(totalBalance)) {
                    balanceView.setText(balanceView.getText()
                            + CommonUtility.getStringById(R.string.balance_not_enough));
                    chargeButton.setText(getString(R.string.alert_dialog_buy_balance_insufficient_bat));
                    startChargeFlow("event_XB570");
                    chargeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            startChargeFlow("event_XB571");
                            String gift = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
                            reportDownload("charge", ((newUserBill > 0) ? "1" : "0"), (TextUtils.isEmpty(gift) ? "0" : "1"));
                            openRechargePage(null);
                        }
                    });
                    reportPage("charge");

                    String buyTip = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
                    if (!TextUtils.isEmpty(buyTip)) {
                        buyTipView.setVisibility(View.VISIBLE);
                        buyTipView.setText(buyTip);
                        reportBuyClick(discountLevel);
                    }

                    divideView.setVisibility(View.VISIBLE);
                    chargeButton.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(BaseApplication.Companion.getInstance().getResources().getString(
                            R.string.alert_dialog_buy_balance_insufficient2));
                    // The button shows the shortfall. With a price of 300 and a balance of 120,
                    // the shortfall is 180: one ROM branch divides it by 100 and shows 1.8 through
                    // need_pay_yuan, and the other shows 180 through book_conins.
                    String price = RomUtils.isHuawei() ? CommonUtility.formatStringById(R.string.need_pay_yuan, (purchaseMode - totalBalance) / 100f)
                            : CommonUtility.formatStringById(R.string.book_conins, purchaseMode - totalBalance);
                    SpannableString spannableStr = new SpannableString(price);
                    spannableStr.setSpan(new AbsoluteSizeSpan(10, true), 0, spannableStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableStr);
                    confirmButton3.setText(builder);

                    startChargeFlow("event_XB572");
                    confirmButton3.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            oneKeyBuying = true;
                            // Requests a charge for just the shortfall and marks quick-buy, so the
                            // purchase resumes once the refreshed balance arrives.
                            payForChapters(purchaseMode - totalBalance);
                            String gift = CommonUtility.getGift(LoginManager.Companion.getLoginUser());
                            reportDownload("quickbuy", ((newUserBill > 0) ? "1" : "0"), (TextUtils.isEmpty(gift) ? "0" : "1"));
                            startChargeFlow("event_XB573");
                            if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                                reportEvent("event_XB519");
                            }
                        }
                    });
                    reportPage("quickbuy");
                } else {
                    if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                        reportEvent("event_XB520");
                    }
                    confirmButton3.setText(getString(R.string.alert_dialog_buy_confirm));
                    startChargeFlow("event_XB568");
                    if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                        reportEvent("event_XB521");
                    }
                    confirmButton3.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            reportEvent("event_XB506");
                            startChargeFlow("event_XB569");
                            if (newUserBill > 0 && !AppConfig.newUserVoucherMode) {
                                reportEvent("event_XB522");
                            }
                            // Even in this branch, the button needs a positive balance-plus-coupon
                            // sum to pay; a sum that has not loaded yet (-2) or is zero only shows
                            // a toast.
                            if (userBalance + userCoupon > 0) {
                                doPay(false);
                                reportDownloadWithExtra("buy", ((newUserBill > 0) ? "1" : "0"));
                            } else {
                                ToastHelper.showShortToastRes(ChapterBatDownloadPopupActivity.this, R.string.chapter_buy_tip_balance_not_get);
                            }
                        }
                    });
                    reportPage("buy");
                }
            }
            // A real discount shows the full price struck through next to the discounted one. For
            // example, a full price of 500 and a discounted price of 400 give a struck 500, a
            // shown 400, and chargeType 400. Without a discount, chargeType is the full price.
            // chargeType is the amount sent to the recharge page and the bar compared in the
            // post-recharge check.
            if (totalPrice != purchaseMode) {
                chargeType = purchaseMode;
                String str = CommonUtility.formatStringById(R.string.coin_name_front, totalPrice);
                SpannableString sp = new SpannableString(str);
                sp.setSpan(new StrikethroughSpan(), 0,
                        str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                originPriceView.setVisibility(View.VISIBLE);
                originPriceView.setText(sp);

                giftTitleText.setVisibility(View.VISIBLE);
                giftTitleText.setText(String.valueOf(purchaseMode));
                if (!TextUtils.isEmpty(discountStr)) {
                    discountMsgView.setVisibility(View.VISIBLE);
                    discountMsgView.setText("（" + discountStr + "）");
                } else {
                    discountMsgView.setVisibility(View.GONE);
                }

                setGiftTextColor(2);

            } else {
                originPriceView.setVisibility(View.GONE);
                discountMsgView.setVisibility(View.GONE);

                chargeType = totalPrice;
                giftTitleText.setText(String.valueOf(totalPrice));

                setGiftTextColor(1);
            }
        }

    }

    /**
     * Compares the price of the selected option with the given balance; a selection that is out of
     * range prices at 0 and counts as affordable. realPrice equals the discounted price in every
     * case, because the first arm is taken only when the two prices match. For example, a price of
     * 400 with a balance of 400 is enough, and 401 is not.
     */
    public boolean isBalanceEnough(int balance) {
        int checkedChapterSize = 0;
        int totalPrice = 0;
        int discountPrice = 0;
        if (selectedOption >= 0 && selectedOption < optionChapterCounts.size()) {
            checkedChapterSize = optionChapterCounts.get(selectedOption);
            totalPrice = payHelper.getTotalPrice(checkedChapterSize);
            discountPrice = payHelper.getDiscountPrice(checkedChapterSize);
        }
        int realPrice;

        realPrice = (totalPrice == discountPrice) ? totalPrice : discountPrice;

        return !(realPrice > balance);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The downloader is paused in onPause and resumed here, so it runs only while the popup is
        // in front.
        if (batchDownloader != null) {
            batchDownloader.resume();
        }
        if (!CommonConfig.isNightMode) {
            ActivityUtils.setNavigationBarColor(this, BaseApplication.Companion.getInstance().getResources().getColor(
                    R.color.day_mode_navibar_color));
        } else {
            ActivityUtils.setNavigationBarColor(this, BaseApplication.Companion.getInstance().getResources().getColor(
                    R.color.night_mode_navibar_color));
        }
        ImmerseReaderController.apply(this, true, false, true, true, true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (batchDownloader != null) {
            batchDownloader.pause();
        }
    }

    /**
     * Rebinds the option slots from the provider's discount tiers. Up to four tiers whose chapter
     * count fits the unpaid count fill slots from 0. Next comes remaining chapters, but only in
     * portrait or when no tier fits, and only if a slot stays free for custom. Custom goes in the
     * next slot, and later slots are hidden. For example, with tiers 10/50/100/200, 60 unpaid,
     * portrait and six views, the slots are 10, 50, remaining, custom, and the last two are
     * hidden.
     */
    private void refreshOptions() {
        chapterTitleView.setText(payHelper.getChapterTitle());
        if (chapterProvider == null) return;
        BatchBuyDiscountInfo batchBuyDiscountInfo = chapterProvider.getBatchBuyDiscountInfo();
        // With no tier data at all, the popup hands over to custom download.
        if (batchBuyDiscountInfo == null) {
            Log.d(TAG, "没有折扣，需要跳转");
            skipToCustomDownload();
            return;
        }
        List<BatchBuyDiscountInfo.DiscountOption> discountOptions = batchBuyDiscountInfo.discountOptions;
        if (discountOptions == null || discountOptions.size() <= 0) {
            Log.d(TAG, "没有折扣，需要跳转");
            skipToCustomDownload();
            return;
        }

        int discountCount = Math.min(discountOptions.size(), 4);
        List<ChapterBuyInfo> pays = payHelper.getUnpaidChapters();
        int unpayCount = pays.size();
        if(startChapterIndex >= 0) {
            unpayCount = payHelper.getLeftChapterCount();
        }
        // Nothing left to buy: before any purchase the popup goes to custom download, and after
        // one it simply closes.
        if (unpayCount <= 0) {
            if (autoDownloadOnEmpty) {
                skipToCustomDownload();
            } else {
                finish();
            }
            return;
        }
        optionChapterCounts.clear();

        int lCurrentSelectOption = -1;
        // Reported as the tier counts joined by "、", then 5 for remaining and 0 for custom,
        // matching the values reportOptionSelected sends.
        String optionsSelected = "";
        int index = 0;
        int lastDiscount = 100;
        int canSelectMaxIndex = -1;
        for (; index < discountCount; ++index) {
            int chapterCount = discountOptions.get(index).chapterCount;
            if (unpayCount >= chapterCount) {
                optionsSelected += (chapterCount + "、");
                // canSelectMaxIndex + 1 is the next free slot, so fitting tiers pack to the front
                // even when a smaller-index tier was skipped.
                bindOptionView(optionViews.get(canSelectMaxIndex + 1), 0, chapterCount, discountOptions.get(index).discount, true);
                ++canSelectMaxIndex;
                optionChapterCounts.add(chapterCount);
                if (lCurrentSelectOption < 0) {
                    lCurrentSelectOption = canSelectMaxIndex;
                }
                // The remaining-chapters slot reuses the discount of the last tier that fit, or
                // 100 (hidden) if none did.
                lastDiscount = discountOptions.get(index).discount;
            }
        }
        Log.d(TAG, "isVertical " + isVertical + " index " + index + " lCurrentSelectOption " + lCurrentSelectOption);
        //剩余章节选项
        if ((isVertical || canSelectMaxIndex==-1)
                && canSelectMaxIndex + 1 < optionViews.size() - 1) {

            optionsSelected += (5 + "、");
            bindOptionView(optionViews.get(canSelectMaxIndex + 1), -1, unpayCount, lastDiscount, true);
            ++canSelectMaxIndex;
            // Stored as the left-chapter count from payHelper, so the amount bought matches the
            // label bindOptionView draws for tag -1.
            optionChapterCounts.add(payHelper.getLeftChapterCount());
            if (lCurrentSelectOption < 0) {
                lCurrentSelectOption = canSelectMaxIndex;
            }
            // index only feeds log output from here on.
            ++index;
        }

        //自定义
        bindOptionView(optionViews.get(canSelectMaxIndex + 1), -2, 0, -2, true);
        optionsSelected += "0";
        ++index;

        // the custom option is not a selectable index, so hiding starts after it
        for (int i = canSelectMaxIndex + 2; i < optionViews.size(); i++) {
            if (optionViews.get(i) != null)
                optionViews.get(i).setVisibility(View.GONE);
            else Log.d("lxytest", "mBatchBuyViews index " + index);

        }
        if (lCurrentSelectOption < 0) {
            skipToCustomDownload();
        }
        Log.d(TAG, "mCurrentSelectOption " + currentSelectOption + " lCurrentSelectOption " + lCurrentSelectOption + " canSelectMaxIndex " + canSelectMaxIndex);
        // On the first bind, the first selectable slot is clicked. Later binds keep the earlier
        // slot if it is still selectable, and otherwise fall back to the first one. performClick
        // runs the shared listener, which restyles the slots and calls onDataRefresh.
        if(currentSelectOption < 0){
            currentSelectOption = lCurrentSelectOption;
            currentSelectOption = (currentSelectOption < 0) ? 0 : currentSelectOption;
            optionViews.get(currentSelectOption).performClick();
        }else{
            if(currentSelectOption > canSelectMaxIndex){
                currentSelectOption = lCurrentSelectOption;
            }else{
                lCurrentSelectOption = currentSelectOption;
            }
            optionViews.get(lCurrentSelectOption).performClick();
        }


        reportOptionsShown(optionsSelected);
    }

    private void reportOptionsShown(String value) {
        Map<String, String> params = new HashMap<>();
        params.put("bid", "" + monitorBookId);
        params.put("ext", value);
        UserActionReporter.onUserAction("event_XB566", params);
    }

    private void reportOptionSelected(String value) {
        Map<String, String> params = new HashMap<>();
        params.put("bid", "" + monitorBookId);
        params.put("ext", value);
        UserActionReporter.onUserAction("event_XB567", params);
    }

    /**
     * Only reports the given event code with the book id.
     */
    public void startChargeFlow(String eventCode) {
        Map<String, String> params = new HashMap<>();
        params.put("bid", "" + monitorBookId);
        UserActionReporter.onUserAction(eventCode, params);
    }

    /**
     * Shown on message 21009: the download bar and a mask over the popup.
     */
    private void showBottomDownload() {
        bottomDownloadView.setVisibility(View.VISIBLE);
        downloadMaskView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDownloadFailed() {
        showDownloadFailedDialog();
    }

    /**
     * Hides the download bar first; the dialog is skipped while finishing, and a failure to show
     * it is logged rather than thrown.
     */
    private void showDownloadFailedDialog() {
        bottomDownloadView.setVisibility(View.INVISIBLE);
        downloadMaskView.setVisibility(View.GONE);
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
     * Each call creates a new loader tied to this activity's handler, which receives 21000 on
     * success and 21001 on error.
     */
    private void loadOnlineBook() {
        chapterLoader = new OnlineChapterLoader(getApplicationContext(), bookMark);
        chapterLoader.setHandler(getHandler());
        chapterLoader.loadData(true);
    }

    private void stopOnlineBookTask() {
        if (chapterLoader != null) {
            chapterLoader.cancel();
            chapterLoader = null;
        }
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        Log.d(TAG, "handleMessageImp " + msg.what);
        switch (msg.what) {
            case 6000003: {
                Bundle bundle = new Bundle();
                bundle.putString("message", getResources().getString(R.string.profile_login_status_failed));
                hideLoading();
                showPayDialog(1003, bundle);
                break;
            }
            case 21000: {
                chapterProvider = (BookChapterProvider) msg.obj;
                Log.d(TAG, "书籍类型: "+" Free = "+chapterProvider.getBookInfo().getFreeType());
                // Free type 2 also triggers the month-membership lookup, which may show a guide
                // banner.
                if(chapterProvider.getBookInfo().getFreeType() ==2){ //包月书
                    requestMonthVipInfo();
                }
                // The first load, or a load with arg2 of 2, runs the full setup and then sets
                // isBatchMode. Later loads only merge the fresh chapters into payHelper and rebind
                // the options, leaving the loading view and title alone.
                if (isBatchMode && msg.arg2 != 2) {
                    if (payHelper != null && chapterProvider != null) {
                        payHelper.refreshChapters(chapterProvider);
                        refreshOptions();
                    }
                } else {
                    payHelper.init(chapterProvider, getBaseContext());
                    Log.d(TAG, "getOnlineBook getBookName " + chapterProvider.getBookInfo().getBookName());
                    bookTitleView.setText(chapterProvider.getBookInfo().getBookName());
                    refreshOptions();
                    setLoadingViewVisible(false);
                    if (!batchTipVisible) {
                        priceInfoView.setVisibility(View.VISIBLE);
                    }
                    isBatchMode = true;
                }
                break;
            }
            case 21001: {
                setLoadingViewVisible(false);
                Log.d(TAG, "MESSAGE_GET_ONLINE_CHAPTER_ERROR " + isBatchMode);
                // The retry layout appears only if the chapter list has never loaded; after that,
                // a failed refresh keeps the current options on screen.
                if (!isBatchMode) {
                    loadingTipView.setVisibility(View.VISIBLE);
                }
                stopOnlineBookTask();
                break;
            }
            case 21004: {
                // The one-key toast is shown once per quick-buy, and paid chapters are removed
                // before the options are rebound. hideLoading then redraws the button label.
                if (showOneKeyBuySuccess) {
                    ToastMaker.makeText(this, getString(R.string.alert_one_key_buy_success), Toast.LENGTH_SHORT).show();
                    showOneKeyBuySuccess = false;
                }
                ChapterPayResult payResult = (ChapterPayResult) msg.obj;
                payHelper.updatePaidChapters(payResult.getPayedChapters());
                refreshOptions();
                hideLoading();
                break;
            }
            case 21005: {
                hideLoading();
                ChapterPayResult payResult = (ChapterPayResult) msg.obj;
                payHelper.updatePaidChapters(payResult.getPayedChapters());
                refreshOptions();
                Bundle data = new Bundle();
                data.putString("message", payResult.getResultStr());
                data.putSerializable("com.qq.reader.pay.ChapterPayResult", payResult);
                showPayDialog(1002, data);
                break;
            }
            case 21006: {
                ChapterPayResult payResult = (ChapterPayResult) msg.obj;
                final int code = payResult.getCode();
                Bundle bg = new Bundle();
                bg.putString("message", payResult.getResultStr());
                bg.putSerializable("com.qq.reader.pay.ChapterPayResult", payResult);
                // The cancel code picks the pay dialog type: -6 shows 1001, -2 shows 1003, and any
                // other code shows 1000.
                if (code == -6) {
                    hideLoading();
                    showPayDialog(1001, bg);
                } else {
                    if (code == -2) {
                        hideLoading();
                        showPayDialog(1003, bg);
                    } else {
                        hideLoading();
                        showPayDialog(1000, bg);
                    }
                }
                break;
            }
            case 21007:
                Log.i("ChapterBatDownloadPopupActivity isDownloadSucess", "true");
                isDownloadSucess = true;
                onDownloadSuccess(msg.obj);
                break;
            case 21008:
                onDownloadFailed();
                break;
            case 21009:
                showBottomDownload();
                break;
            // Another screen restarted this book's download, so a pending failure dialog is
            // dropped and the panel redrawn.
            case 21010:
                if (downloadFailedDialog != null && downloadFailedDialog.isShowing()) {
                    downloadFailedDialog.cancel();
                    onDataRefresh();
                }
                break;
            case 21011: {
                List payedChapters = (List) msg.obj;
                payHelper.updatePaidChapters(payedChapters);
                refreshOptions();
                break;
            }
            case 21015: {
                onDataRefresh();
                updateNewUserGift(maxNewUserBill > 0 ? true : false);
                return true;
            }
            case 21016: {
                onDataRefresh();
                updateNewUserGift(maxNewUserBill > 0 ? true : false);
                // Resumes a quick-buy that was waiting for the balance to reload after the
                // shortfall charge.
                if (oneKeyBuying) {
                    Log.d("一键购买查问题。。。。。", "刷新进入");
                    doPay(false);
                }
                return true;
            }
            case 10004006: {
                // A claimed new-user gift zeroes newUserBill and reloads the balance, since the
                // gift may change it.
                newUserBill = 0;

                ToastHelper.showShortToastRes(ChapterBatDownloadPopupActivity.this,R.string.chapter_buy_new_user_gift_success);
                onDataRefresh();
                updateNewUserGift(maxNewUserBill > 0 ? true : false);
                loadUserBalance();
                break;
            }
            case 10004007: {
                String toast = (String) msg.obj;
                ToastHelper.showShortToast(ChapterBatDownloadPopupActivity.this,TextUtils.isEmpty(toast)?CommonUtility.getStringById(R.string.chapter_buy_new_user_gift_fail):toast);
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDownloadSuccess(Object obj) {

        ArrayList localDownloadFinish = new ArrayList<>();
        if (obj != null) {
            localDownloadFinish = (ArrayList) obj;
        }

        clearDownloadState();

        if (payHelper.getUnpaidChapters().size() <= 0) {
            showToast(
                    CommonUtility.formatStringById(
                            R.string.download_n_chapter_all,
                            localDownloadFinish.size()));
            finish();
        } else {
            showToast(
                    CommonUtility.formatStringById(
                            R.string.download_n_chapter,
                            localDownloadFinish.size()));
            userBalance = -1;
            userCoupon = -1;
            onDataRefresh();
            loadUserBalance();
        }

    }

    private void showShortcutDialog() {
        ReaderAlertDialog.Builder builder = new ReaderAlertDialog.Builder(this)
                .setMessage(R.string.dialog_shortcut_title).setTitle(R.string.network_coin_later)
                .setPositiveButton(R.string.alert_dialog_confirm, (dialog, which) -> {
                    onShortcutConfirm(dialog, which);
                });

        // No dialog is shown on an activity that is already finishing.
        if (isFinishing()) return;

        builder.create().show();

    }

    /**
     * The confirm handler does nothing beyond the button's own click.
     */
    private static void onShortcutConfirm(DialogInterface dialog, int which) {

    }

    /**
     * Buys and downloads the chapters of the selected option. With reDownload true, it only
     * restarts the download of the chapter list already set, without buying again. Otherwise every
     * chapter of the tier goes into chapterIds for download, and those still needing payment go
     * into batchChapterIds. If any need payment, they are bought first; otherwise the download
     * starts directly.
     */
    private void doPay(boolean reDownload) {


        Log.d(TAG, "doPay..." + reDownload);
        // After any pay attempt, an empty unpaid list closes the popup instead of opening custom
        // download.
        autoDownloadOnEmpty = false;
        if (!reDownload) {
            chapterIds.clear();
            batchChapterIds.clear();
            batchDownloader.setListener(this);

            ArrayList<Integer> price = new ArrayList<Integer>();
            // Both id lists are already cleared when an out-of-range selection returns here.
            int selectIndex = selectedOption;
            if (selectIndex < 0 || selectIndex >= optionChapterCounts.size()) {
                return;
            }

            int checkedChapterSize = optionChapterCounts.get(selectIndex);
            List<ChapterBuyInfo> buyChapterList = payHelper.getChaptersToBuy(checkedChapterSize);
            int payPrice = payHelper.getDiscountPrice(checkedChapterSize);
            payHelper.selectChapters(checkedChapterSize);

            if (oneKeyBuying) {
                // A quick-buy still short of funds, after its charge, shows the shortcut dialog
                // and drops the quick-buy mode.
                if (payPrice > userBalance + userCoupon) {
                    showShortcutDialog();
                    oneKeyBuying = false;
                    return;
                }
            }

            Log.d(TAG, "buyChapterList null " + (buyChapterList == null));

            if (buyChapterList == null) {
                return;
            }
            Log.d(TAG, "buyChapterList size " + buyChapterList.size());

            for (ChapterBuyInfo chapter : buyChapterList) {
                int chapterId = chapter.getChapterId();
                chapterIds.add(chapterId);
                if (chapter.isNeedBuy()) {
                    batchChapterIds.add(chapterId);
                }
            }

            batchDownloader.setDownloadChapters(chapterIds);
            if (batchChapterIds.size() > 0) {
                // Books of type 4 are passed as the limit flag of the purchase.
                boolean isLimit = (bookMark.getType() == 4);

                if (oneKeyBuying) {
                    this.showOneKeyBuySuccess = true;
                    oneKeyBuying = false;
                }
                batchDownloader.buyChapters(batchChapterIds, payPrice, false, isLimit);
                setButtonBuying(true);
            } else {
                batchDownloader.startDownload();
            }

            saveBookIfAbsent();
        } else {// 下载错误时，重试
            batchDownloader.setListener(this);
            batchDownloader.startDownload();
        }

    }

    /**
     * The buying label stays until hideLoading calls this with false, which redraws the whole
     * panel through onDataRefresh.
     */
    private void setButtonBuying(boolean isBuying) {

        Log.d("aaaaab", "setButtonStatusBuying " + isBuying);

        if (isBuying) {
            confirmButton3.setText(getString(R.string.chapter_buy_tip_buying));
        } else {
            onDataRefresh();
        }
    }

    @Override
    protected boolean hideLoading() {
        setButtonBuying(false);
        return true;
    }

    @Override
    public void onChapterPaySuccess(ChapterPayResult chapterPayResult) {
        // Each pay and charge callback only posts a handler message, so the UI work happens in
        // handleMessageImp.
        getHandler().obtainMessage(21004, chapterPayResult).sendToTarget();
    }

    @Override
    public void onChapterPayFailed(ChapterPayResult chapterPayResult) {
        getHandler().obtainMessage(21005, chapterPayResult).sendToTarget();
    }

    @Override
    public void onChapterPayCancel(ChapterPayResult chapterPayResult) {
        // A cancelled purchase must not later show the one-key success toast.
        this.showOneKeyBuySuccess = false;
        getHandler().obtainMessage(21006, chapterPayResult).sendToTarget();
    }

    @Override
    public void onChargeRequested() {
        getHandler().obtainMessage(21009).sendToTarget();
    }

    /**
     * eventPostFix is not used; the charge asks for chargeType, as last set by onDataRefresh, with
     * the stored jump source code.
     */
    private void openRechargePage(String eventPostFix) {
        ChargeHelper.init(this);
        ChargeHelper.charge(this, "", chargeType, jumpSourceCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from custom download resets isBatchMode so the next 21000 runs the full setup
        // again, and makes an empty list close the popup. The superclass is not called for this
        // request code.
        if (requestCode == 20004) {
            isBatchMode = false;
            autoDownloadOnEmpty = false;
            initData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            Log.d(TAG, "onActivityResult ACTIVITY_CODE_PAY_CHARGE");
            if (requestCode == 20001) {
                handlePayResult(resultCode, data, true);
            }
        }

    }

    @Override
    protected void handlePayResult(int resultCode, Intent data, boolean fromPay) {
        if (resultCode == 0) {

            userBalance = -1;
            userCoupon = -1;
            if (fromPay) {
                needRefresh = true;
            }
            loadUserBalance();
        } else if (resultCode != -3) {

            if (!fromPay) {
                ToastMaker.makeText(this, getString(R.string.app_limit_two_level_error), Toast.LENGTH_SHORT).show();
            } else {
                String message = PayManager.parseChargeMessage(data);
                if (!TextUtils.isEmpty(message) && resultCode != 20003) {
                    ToastMaker.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    private void showOpenMembershipTip(){

        Log.d(TAG, "showOpenMembershipTip: 包月书");
        TextView tipText = findViewById(R.id.tv_vip_guide);
        ViewGroup viewGroup = findViewById(R.id.vip_guide);
        // The guide appears only when the layout has both views; taps open the month-membership
        // page with source "8".
        if (tipText != null && viewGroup != null ) {

            tipText.setText(MonthVipUtil.INSTANCE.getMonthVipGuideTitle());
            Map<String, String> params = new HashMap<>();
            params.put("bid", String.valueOf(monitorBookId));
            UserActionReporter.onUserAction("event_XJ612", params);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String source = "8";
                    MonthVipUtil.INSTANCE.jumpMonthVip(ChapterBatDownloadPopupActivity.this,source);
                    UserActionReporter.onUserAction("event_XJ613", params);
                }
            });
        }


    }

    private void requestMonthVipInfo(){

        GetMonthVipInfoTask monthVipInfoTask = new GetMonthVipInfoTask(new ReaderProtocolTaskListener(){
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String s, long l) {
                Log.d(TAG, "requestMonthVipInfo s = "+s);
                // The reply is parsed on the task's callback, and the guide is posted through
                // mHandler so the view changes run on that handler's thread.
                monthVipInfo = GsonUtils.fromJson(s,MonthVipInfo.class);
                if(monthVipInfo!=null&& MonthVipUtil.INSTANCE.isShowGuide(monthVipInfo.getStatus())){
                    mHandler.post(() -> showGuide());
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                Log.d(TAG, "requestMonthVipInfo exception = "+e.toString());

            }

            private void showGuide(){
                showOpenMembershipTip();
            }
        });
        ReaderTaskManager.getInstance().addTask(monthVipInfoTask);
    }

    @Override
    protected boolean isLayoutFillWindow(){
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed after super.onDestroy, which drops all three action
        // registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    private void clearDownloadState() {

    }

    @Override
    public void onBatchEnd() {
    }

    @Override
    protected void showLoading() {
    }

    @Override
    public int getImmerseMode() {
        // -1 is returned as this screen's immerse mode.
        return -1;
    }
}
