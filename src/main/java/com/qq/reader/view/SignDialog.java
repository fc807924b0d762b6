/*
 * Shows the daily check-in result: a date with its weekday, the award for today with an icon, and
 * a quote with its book name that opens book detail when tapped. The caller passes the data
 * through setSignInfo, which binds the views at once, and then picks one of three display types
 * through onSignStatus: show plainly, show and load a banner ad once the dialog is on screen, or
 * first ask the ad logic whether a reward video may be offered. In the video case a button
 * replaces the quote; tapping it dismisses the dialog, plays the video, records the play, claims
 * the reward and reports the outcome by toast.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.adv.AdLogicCallback;
import com.qq.reader.common.adv.AdvLogicManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.module.Signup.bean.SignVideoAdvConfig;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.js.core.JsBridge;
import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.RewardVideoCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import com.qq.reader.common.utils.JumpHelper;

/**
 * Acts as the click listener for the close button, the quote container and the award area.
 */
public class SignDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout containerLayout;
    private UnderWavyTextView contentText;
    private AdLayout adLayout;
    private TextView timeText;
    private TextView bookNameText;
    private ImageView closeButton;
    private ImageView rewardIconCircle;
    private ImageView rewardIconCover;
    private TextView dayText;
    private TextView titleText;
    private TextView rewardDescText;
    private LinearLayout awardArea;
    private LinearLayout videoAdContainer;
    private TextView playVideoButton;

    /**
     * Target handed to openBookDetail when the quote container is tapped; bindSignData fills it
     * from signData.remark or from the third column of rewardResIds.
     */
    private String jumpUrl;
    /**
     * Set by setSignInfo; the close branch of onClick reads its tip field without a null check, so
     * it must be set before the dialog is closed that way.
     */
    private MakeUpInfo signData;
    /**
     * Award picked for today by bindSignData; bindAward, jumpToAward and reportAwardEvent all read
     * it.
     */
    private SignItem currentAward;
    private Activity activity;
    private JsBridge.JsBridgeListener jsListener;
    /**
     * Compared with signData.imageUrl to tell a successful check-in from other results.
     */
    private final String signSuccessText= Utility.getStringById(R.string.bookshelf_activity_sign_success);
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    String[] weekdayNames =
            {
                Utility.getStringById(R.string.sunday),
                Utility.getStringById(R.string.monday),
                Utility.getStringById(R.string.tuesday),
                Utility.getStringById(R.string.wednesday),
                Utility.getStringById(R.string.thursday),
                Utility.getStringById(R.string.friday),
                Utility.getStringById(R.string.saturday)
            };

    /**
     * Renders today's date and also parses the date string from the data, so a sent date must
     * follow the same dotted year.month.day pattern or formatDate falls back to an empty date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Display types accepted by onSignStatus and setLayoutMode; any other value makes both do
     * nothing.
     */
    private static final int DISPLAY_TYPE_NORMAL = 1;
    private static final int DISPLAY_TYPE_WITH_AD = 2;
    private static final int DISPLAY_TYPE_WITH_VIDEO_AD = 3;
    /**
     * Stored by onSignStatus before showing, and read by the show listener to decide whether to
     * load the banner ad.
     */
    private int displayType;


    /**
     * Fallback content, one row per entry: the quote, the book name and the jump target, all as
     * string ids; bindSignData picks one of these four rows at random.
     */
    private int[][] rewardResIds = {
            {R.string.sign_digest_quote_1, R.string.sign_digest_book_1, R.string.sign_digest_bid_1},
            {R.string.sign_digest_quote_2, R.string.sign_digest_book_2, R.string.sign_digest_bid_2},
            {R.string.sign_digest_quote_3, R.string.sign_digest_book_3, R.string.sign_digest_bid_3},
            {R.string.sign_digest_quote_4, R.string.sign_digest_book_4, R.string.sign_digest_bid_4}
    };

    public SignDialog(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {

        // The dialog is built only if the base class does not already hold one; the lookups below
        // rely on it existing either way.
        if (mDialog == null)
            initDialog(activity, null, R.layout.view_book_digest_dialog, 0, true, false);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        adLayout = mDialog.findViewById(R.id.digest_dialog_adv_container);
        videoAdContainer = mDialog.findViewById(R.id.digest_dialog_adv_video_container);
        playVideoButton = mDialog.findViewById(R.id.digest_dialog_play_adv_video_btn);

        // Banner ads are requested only once the dialog is actually on screen, and only for the ad
        // display type.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (displayType == DISPLAY_TYPE_WITH_AD) {
                    loadBannerAd();
                }
            }
        });

        containerLayout = mDialog.findViewById(R.id.container);
        contentText = mDialog.findViewById(R.id.content);
        timeText = mDialog.findViewById(R.id.tv_time);
        bookNameText = mDialog.findViewById(R.id.book_name);
        closeButton = mDialog.findViewById(R.id.close);

        rewardIconCircle = mDialog.findViewById(R.id.reward_icon_circle);
        rewardIconCover = mDialog.findViewById(R.id.reward_icon_cover);
        dayText = mDialog.findViewById(R.id.tv_day);
        titleText = mDialog.findViewById(R.id.title);
        rewardDescText = mDialog.findViewById(R.id.reward_desc);
        awardArea = mDialog.findViewById(R.id.award_area);

        closeButton.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
        awardArea.setOnClickListener(this);

        // Centers the window and dims what lies behind it.
        WindowManager.LayoutParams attrs = mDialog.getWindow().getAttributes();
        attrs.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(attrs);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * Records the display type, then works on the UI thread: types 1 and 2 show the dialog
     * directly, type 3 first checks whether a reward video may be offered, and other values do
     * nothing. Either branch is skipped when the ROM check passes and requestPermissions with the
     * empty permission set returns true.
     */
    public void onSignStatus(int displayType, final SignVideoAdvConfig advConfig) {
        this.displayType = displayType;
        switch (displayType) {
            case DISPLAY_TYPE_NORMAL:
            case DISPLAY_TYPE_WITH_AD:
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!RomUtils.isOppo() || !PermissionManager.getInstance()
                            .requestPermissions(activity, PermissionManager.EMPTY_PERMISSIONS)) {
                            showOnUiThread();
                        }
                    }
                });

                break;
            case DISPLAY_TYPE_WITH_VIDEO_AD:
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!RomUtils.isOppo() || !PermissionManager.getInstance()
                            .requestPermissions(activity, PermissionManager.EMPTY_PERMISSIONS)) {
                            requestRewardAd(advConfig);
                        }
                    }
                });
                break;
            default:
                break;
        }

    }


    /**
     * Fills the title, date, award and quote from signData and does nothing when it is null. A
     * one-item award list is used as is; a longer list is read as a week starting on Monday and
     * needs at least seven entries, because Sunday reads index 6.
     */
    private void bindSignData() {
        if (signData != null) {
            //判断是否为签到成功
            if (!TextUtils.isEmpty(signData.imageUrl)){
                // The title text is taken from imageUrl; when it differs from the success text the
                // day label is swapped for the R.string.when text.
                titleText.setText(signData.imageUrl);
                if (!signData.imageUrl.equals(signSuccessText)){
                    //不是签到成功时改用R.string.when文案
                    dayText.setText(R.string.when);
                }
            }
            // An empty jumpUrl means no date was sent, so today's date is formatted; otherwise
            // jumpUrl itself is treated as the date string.
            if (TextUtils.isEmpty(signData.jumpUrl)) {
                timeText.setText(formatDate(dateFormat.format(new Date(System.currentTimeMillis()))));
            } else {
                timeText.setText(formatDate(signData.jumpUrl));
            }
            if (signData.items != null && signData.items.size() > 0) {
                if (signData.items.size() == 1) {
                    currentAward = signData.items.get(0);
                } else {
                    // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so Monday (2) gives
                    // index 0, Saturday (7) gives index 5, and Sunday is handled apart as index 6.
                    int week_day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                    if (week_day > 0) {
                        if (week_day == 1) {
                            currentAward = signData.items.get(6);
                        } else {
                            currentAward = signData.items.get(week_day - 2);
                        }
                    }
                }
                // bindAward gets the chosen award's type but also reads currentAward directly.
                bindAward(currentAward.mAwardType);
            }
            // When either the quote or its book name is missing, a random fallback row replaces
            // both and supplies jumpUrl; otherwise title is the quote, description the book name
            // and remark the jump target.
            if (TextUtils.isEmpty(signData.description) || TextUtils.isEmpty(signData.title)) {
                // nextInt(4) yields 0 to 3, one value per row of rewardResIds.
                int random = new Random().nextInt(4);

                setQuoteText(contentText, activity.getResources().getString(rewardResIds[random][0]));
                bookNameText.setText(activity.getResources().getString(rewardResIds[random][1]));
                jumpUrl = activity.getResources().getString(rewardResIds[random][2]);

            } else {
                jumpUrl = signData.remark;
                bookNameText.setText(signData.description);
                setQuoteText(contentText, signData.title);
            }
        }
    }


    /**
     * Mode 2 swaps the quote container for the banner ad layout and mode 3 for the video ad
     * container; any other mode leaves every visibility as it is.
     */
    public void setLayoutMode(int mode) {
        switch (mode) {
            case DISPLAY_TYPE_WITH_AD:
                containerLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                videoAdContainer.setVisibility(View.GONE);
                break;
            case DISPLAY_TYPE_WITH_VIDEO_AD:
                containerLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                videoAdContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * currentAward must be set before this runs. Picks a format string and icon for award types 0
     * to 5, passing mCount, plus mTingTicket for type 0 when that is non-zero and the book name
     * for type 2; type 1 gets a leading plus sign. Views change only when some text results, so
     * type 2 without a book name and any unknown type leave the award views as they were.
     */
    public void bindAward(int awardType) {
        String mTextReward = "";
        int iconId = R.drawable.icon_reward_book_coupons;
        switch (awardType) {
            case 0:
                mTextReward = currentAward.mTingTicket != 0 ? Utility.formatStringById(R.string.book_ting_coupon_front, currentAward.mCount, currentAward.mTingTicket) : Utility.formatStringById(R.string.book_coupon_front, currentAward.mCount);
                break;
            case 3:
                mTextReward = Utility.formatStringById(R.string.vip_experience_n_day, currentAward.mCount);
                iconId = R.drawable.icon_reward_vip;
                break;
            case 1:
                mTextReward = "+" + Utility.formatStringById(R.string.sign_reward_exp_front, currentAward.mCount);
                iconId = R.drawable.icon_reward_grown_exp;
                break;
            case 2:
                if (!TextUtils.isEmpty(currentAward.mAwardBookName)) {
                    // The book name and count are joined into one format argument, so a name "A"
                    // with count 3 passes "A3".
                    mTextReward = Utility.formatStringById(R.string.n_day_exemption, currentAward.mAwardBookName + currentAward.mCount);
                    break;
                }
                iconId = -1;
                break;
            case 4:
                mTextReward = Utility.formatStringById(R.string.chapter_coupon_n, currentAward.mCount);
                iconId = R.drawable.icon_reward_book_chapter_free;
                break;
            case 5:
                mTextReward = Utility.formatStringById(R.string.full_book_coupon, currentAward.mCount);
                iconId = R.drawable.icon_reward_book_total_free;
                break;
            default:
                iconId = -1;
                break;
        }

        if (!TextUtils.isEmpty(mTextReward)) {
            // Type 2 shows the book cover from mAwardBookCover instead of the round icon and keeps
            // the previous icons when no cover is given; every other type shows the round icon
            // with the chosen drawable.
            if (currentAward.mAwardType == 2) {
                if (!TextUtils.isEmpty(currentAward.mAwardBookCover)) {
                    ImageLoaderUtil.loadLocalStoreIcon(rewardIconCover, currentAward.mAwardBookCover);
                    rewardIconCover.setVisibility(View.VISIBLE);
                    rewardIconCircle.setVisibility(View.GONE);
                }
            } else {
                rewardIconCircle.setImageResource(iconId);
                rewardIconCircle.setVisibility(View.VISIBLE);
                rewardIconCover.setVisibility(View.GONE);
            }
            rewardDescText.setText(mTextReward);
        }

        // A shown event carrying the award text is built only when sign data is set.
        if (signData != null) {
            new ShownEvent.ShownEventBuilder("")
                .setAction("jump")
                .setContent(mTextReward)
                .withDefaults()
                .buildEvent();
        }
    }

    /**
     * Close first hands signData.tip to the JS bridge listener, then clears the listener so a
     * later close cannot fire it again; tapping the quote opens book detail for jumpUrl with a
     * from extra; tapping the award area opens the award's page, then logs a click with the award
     * text and reports the award.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                if (mDialog != null) {
                    if (!TextUtils.isEmpty(signData.tip) && jsListener != null) {
                        jsListener.onCustomCallback(signData.tip);
                        jsListener = null;
                    }
                    mDialog.dismiss();
                }
                break;
            case R.id.container:
                Bundle bundle = new Bundle();
                bundle.putString("from", "book_digest");
                // Book detail opens even when jumpUrl came from a fallback row; only the click
                // event depends on a non-empty remark.
                QurlJumper.openBookDetail(activity, jumpUrl, null, bundle, null);
                if (signData != null && !TextUtils.isEmpty(signData.remark)) {
                    new ClickEvent.ClickEventBuilder("signdialog")
                        .setAction("")
                        .setTarget(signData.remark)
                        .withDefaults()
                        .buildEvent();
                }
                break;
            case R.id.award_area:
                jumpToAward();
                if (signData != null) {
                    new ClickEvent.ClickEventBuilder("signdialog")
                        .setAction("jump")
                        .setContent(rewardDescText.getText().toString())
                        .withDefaults()
                        .buildEvent();
                    reportAwardEvent();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the tip callback that the close button fires at most once.
     */
    public void setJsBridgeListener(JsBridge.JsBridgeListener jsListener) {
        this.jsListener = jsListener;
    }

    /**
     * Reports one map entry for the current award: the count as a string, keyed VIP for type 3 and
     * by an empty key for the others, with type 2 putting the book name before the count. An
     * unknown type still sends the event with an empty map; a null award sends nothing.
     */
    private void reportAwardEvent() {
        Map<String, String> map = new HashMap();
        if (this.currentAward != null) {
            switch (this.currentAward.mAwardType) {
                case 3:
                    map.put("VIP",this.currentAward.mCount+"");
                    break;
                case 1:
                    map.put("",this.currentAward.mCount+"");
                    break;
                case 2:
                    map.put("",this.currentAward.mAwardBookName+this.currentAward.mCount +"");
                    break;
                case 0:
                    map.put("",this.currentAward.mCount+"");
                    break;
                case 5:
                    map.put("",""+this.currentAward.mCount);
                    break;
                case 4:
                    map.put("", this.currentAward.mCount+"");
                    break;
                default:
                    break;
            }
            UserActionReporter.onUserAction("event_XA019", map);
        }
    }

    /**
     * Routes by award type: 0 and 3 open the assets page, 1 the monthly VIP page, 2 the award
     * book's detail when mAwardBid is set, 4 and 5 the coupon page; a null award or unknown type
     * does nothing.
     */
    private void jumpToAward() {
        if (currentAward != null) {
            switch (currentAward.mAwardType) {
                case 3:
                    QurlJumper.openAssets(activity);
                    break;
                case 1:
                    JumpHelper.getInstance().openMonthlyVip(activity, null);
                    break;
                case 0:
                    QurlJumper.openAssets(activity);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(currentAward.mAwardBid)) {
                        QurlJumper.openBookDetail(activity, currentAward.mAwardBid, (String) null, (Bundle) null,
                                (JumpActivityParameter) null);
                    }
                    break;
                case 4:
                    QurlJumper.openCouponPage(false, activity, 0);
                    break;
                case 5:
                    QurlJumper.openCouponPage(false, activity, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binding runs immediately on each call; views a given call does not touch keep their earlier
     * content.
     */
    public void setSignInfo(MakeUpInfo signData) {
        this.signData = signData;
        bindSignData();
    }

    /**
     * Returns the date string followed by a space and its weekday name, so a string that parses to
     * a Wednesday comes back with the Wednesday name appended. If parsing fails the date is
     * blanked and no weekday is found, so the result is a single space.
     */
    private String formatDate(String date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        String week_day = "";

        try {
            calendar.setTime(dateFormat.parse(date));
            week_day = weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            e.printStackTrace();
            date = "";
        }

        return date + " " + week_day;
    }

    /**
     * Pads the text with four spaces on each side and turns the first and last padding character
     * into 15dp square quote-mark image spans; for example a 3-character text becomes 11
     * characters with spans on [0,1) and [10,11).
     */
    private void setQuoteText(TextView textView, String text) {
        //左右各加4个半角空格
        String quoteText = "    " + text.toString() + "    ";

        SpannableString span = new SpannableString(quoteText);
        Drawable d = activity.getResources().getDrawable(R.drawable.digest_quote_start);

        d.setBounds(0, 0, Utility.dip2px(15.0F), Utility.dip2px(15.0F));
        QuoteStartSpan startSpan = new QuoteStartSpan(d);
        d = activity.getResources().getDrawable(R.drawable.digest_quote_end);
        d.setBounds(0, 0, Utility.dip2px(15.0F), Utility.dip2px(15.0F));
        QuoteEndSpan endSpan = new QuoteEndSpan(d);
        span.setSpan(startSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(endSpan, quoteText.length() - 1, quoteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(span);
    }

    /**
     * Ignores the top, baseline and bottom passed in and places the opening mark at x with a
     * vertical offset equal to the paint's font descent.
     */
    public static class QuoteStartSpan extends ImageSpan {
        public QuoteStartSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            int transY = paint.getFontMetricsInt().descent;

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Places the closing mark so that its bottom sits three quarters of a descent above the line
     * bottom; for example bottom 60, drawable bottom 45 and descent 8 give 60 - 45 - 6 = 9, using
     * integer division.
     */
    public static class QuoteEndSpan extends ImageSpan {
        public QuoteEndSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            int transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent * 3 / 4;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Asks the ad logic, with 32L and 2, whether the reward video may be offered; only a response
     * with code 0 and result true adds the video button before showing, while errors, other
     * responses and parse failures show the dialog in its normal layout.
     */
    public void requestRewardAd(final SignVideoAdvConfig advConfig) {
        AdvLogicManager.getInstance()
                .checkObtainNum(32L, 2, new AdLogicCallback() {
                    @Override
                    public void onAdLogicSuccess(Object obj) {
                        String response = (String) obj;
                        parseResponse(response);
                    }

                    @Override
                    public void onAdLogicError(int therr, Exception e) {
                        showOnUiThread();
                    }

                    /**
                     * 服务端返回广告是否可见：
                     * 如果true，显示广告组件；
                     * 否则不显示广告组件，直接显示对话框
                     */
                    private void parseResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");

                            boolean result = jsonObject.optBoolean("result");

                            if (code == 0 && result) {
                                // 广告可见，显示广告组件
                                if (activity != null && !activity.isFinishing()) {
                                    // The dialog is shown here only while the activity is still
                                    // running; a finishing activity gets nothing shown at all.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The video button is set up before show; a null
                                            // config skips that step and the dialog shows in the
                                            // normal layout.
                                            showVideoAdButton(advConfig);
                                            show();
                                        }
                                    });
                                }
                            } else {
                                //  不显示广告组件
                                showOnUiThread();
                            }
                        } catch (Exception e) {
                            showOnUiThread();
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Loads ad parameters with 33L and 2, then shows the ad into adLayout; the layout switches to
     * ad mode only from the onShow callback, so if loading or showing fails the quote layout
     * simply stays.
     */
    private void loadBannerAd() {
        AdRequestParam reqParam =
                new AdRequestParam(33L, 2, null, null);
        AdManager.getInstance().loadAdParam(activity, reqParam, null, new AdParamCallback() {
            @Override
            public void onParamReady(AdParamWrapper adParam) {
                AdManager.getInstance().showAd(adLayout, adParam, new AdStatusCallback() {
                    @Override
                    public void onShow() {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setLayoutMode(DISPLAY_TYPE_WITH_AD);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onFail(String s) {
                    }
                }, false);
            }

            @Override
            public void onFail(String s) {
            }
        });
    }



    /**
     * Switches to the video layout, reports an impression and sets the button text from the
     * config; a null config leaves the layout untouched.
     */
    private void showVideoAdButton(final SignVideoAdvConfig advConfig) {
        if (advConfig == null) {
            return;
        }
        setLayoutMode(DISPLAY_TYPE_WITH_VIDEO_AD);

        UserActionReporter.onUserAction("event_XA208", null);

        playVideoButton.setText(advConfig.getText());
        playVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionReporter.onUserAction("event_XA209", null);

                // The dialog is dismissed before the video starts.
                dismiss();

                final AdRequestParam reqParam =
                    new AdRequestParam(32L, 2, null, null);
                AdManager.getInstance()
                    .showRewardVideo(activity, reqParam, new RewardVideoCallback() {
                        @Override
                        public void onPlayToReward() {
                            // On reward the play is recorded first, and only after that succeeds
                            // is the reward claimed; a failure at either step shows the
                            // reward-failed toast.
                            AdvLogicManager.getInstance()
                                    .increaseVideoAdvPlayTimes(32L, new AdLogicCallback() {
                                        @Override
                                        public void onAdLogicSuccess(Object obj) {
                                            String response = (String) obj;
                                            onQueryDone(response);
                                        }

                                        @Override
                                        public void onAdLogicError(int therr, Exception e) {
                                            showToast(Utility.getStringById(R.string.get_reward_fail));
                                        }

                                        private void onQueryDone(String response) {
                                            AdvLogicManager.getInstance()
                                            .getAdvReward(32L, new AdLogicCallback() {
                                                @Override
                                                public void onAdLogicSuccess(Object obj) {
                                                    String response = (String) obj;
                                                    parseCoinsResponse(response);
                                                }

                                                @Override
                                                public void onAdLogicError(int therr,
                                                    Exception e) {
                                                    showToast(Utility.getStringById(R.string.get_reward_fail));
                                                }

                                                private void parseCoinsResponse(String response) {

                                                    try {
                                                        JSONObject jsonObject =
                                                            new JSONObject(response);
                                                        int code = jsonObject.optInt("code");
                                                        String message =
                                                            jsonObject.optString("message");
                                                        // Code 0 shows the coin count from body.coinsNum;
                                                        // -201, -202 and -203 show the coin_no_more text;
                                                        // any other code or a parsing error shows the failed
                                                        // toast.
                                                        if (code == 0) {
                                                            JSONObject body = jsonObject
                                                                .optJSONObject("body");
                                                            int coin = body.optInt("coinsNum");
                                                            showToast(Utility.formatStringById(R.string.get_coin_nums,
                                                                    coin));
                                                        } else if (code == -201
                                                            || code == -202 || code == -203) {
                                                            showToast((Utility
                                                                .getStringById(R.string.coin_no_more)));
                                                        } else {
                                                            showToast(Utility.getStringById(R.string.get_reward_fail));
                                                        }
                                                    } catch (Exception e) {
                                                        showToast(Utility.getStringById(R.string.get_reward_fail));
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });

                        }

                        @Override
                        public void onPlayComplete() {

                        }

                        @Override
                        public void onClose(boolean b) {
                            // A false flag on close shows the exit text; true shows nothing.
                            if (!b) {
                                showToast(Utility.getStringById(R.string.paypage_watch_video_exit));
                            }
                        }

                        @Override
                        public void onFail(String s) {
                        }

                        @Override
                        public void onShow() {
                        }
                    });
            }
        });
    }

    /**
     * Posts through runOnUiThread so the ad callbacks can call it whatever thread they run on; a
     * null activity drops the toast.
     */
    private void showToast(final String text) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ToastMaker
                        .makeText(activity, text, Toast.LENGTH_SHORT)
                        .show();
                }
            });
        }
    }

    /**
     * Same pattern for show(), used by every path that shows the dialog without the video button.
     */
    private void showOnUiThread() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }


}
