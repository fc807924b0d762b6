/*
 * Custom header view for the audio detail page. It inflates its layout, caches its child views,
 * and setAudioBookInfo fills them from a response body. Price display, purchase text and the
 * month-vip badge follow from the price details, the discount window and the charge type.
 * priceDetail and bookDiscount are stored first because setBookFreeStatus reads priceDetail.
 * AudioInfoItem reaches the category label and the rank group through the getters to attach its
 * own listeners.
 */
package com.qq.reader.audiobook.detailpage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderResponseBean;
import com.qq.reader.bookhandle.util.WordCountFormatter;
import com.qq.reader.bookhandle.buy.monthvip.MonthVipUtil;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;

public class AudioBookInfo4Detail extends RelativeLayout {
    /**
     * The constructor's context. The vip click casts it to Activity, so this view needs an
     * Activity context.
     */
    private Context context;
    private Activity activity;
    private ImageView coverView;
    private TextView statusView;
    private TextView nameView;
    private ViewGroup wordsLayout, topWrapper;
    private TextView vipView;
    private TextView audioTypeView;
    private TextView authorView;
    private TextView listenCountView;
    private TextView infoView;
    private TextView priceView;//价格
    private TextView limitPriceView;//会员价格
    private TextView actionView;

    /**
     * Recomputed on each setAudioBookInfo call and read by the vip click listener at click time.
     */
    private boolean isMonthVip = false;

    private TextView rankNameView; //榜单名称
    private TextView rankPositionView;//榜单排名
    private LinearLayout rankGroup;//榜单展示
    AudioDetailProviderResponseBean.PriceDetailDes priceDetail;
    AudioDetailProviderResponseBean.BookDiscount bookDiscount;

    /**
     * Inflates the layout into this view, with attachToRoot true, before initViews, which needs
     * the children to exist.
     */
    public AudioBookInfo4Detail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(AudioResIds.layout.localstore_card_audioinfo_fordetail, this, true);
        initViews();
    }

    private void initViews() {
        topWrapper = (ViewGroup) findViewById(AudioResIds.id.bookdetail_top_wrapper);
        coverView = (ImageView) findViewById(AudioResIds.id.bookinfo_cover);
        statusView = (TextView) findViewById(AudioResIds.id.bookinfo_status);
        nameView = (TextView) findViewById(AudioResIds.id.bookinfo_name);
        // Uses the same id as statusView, so listenCountView and statusView are the same TextView.
        listenCountView = (TextView) findViewById(AudioResIds.id.bookinfo_status);
        infoView = (TextView) findViewById(AudioResIds.id.bookinfo);
        vipView = (TextView) findViewById(AudioResIds.id.tv_vip);
        audioTypeView = (TextView) findViewById(AudioResIds.id.tv_audio_type);
        authorView = (TextView) findViewById(AudioResIds.id.tv_author_name);
        wordsLayout = (ViewGroup) findViewById(AudioResIds.id.bookinfo_words_layout);
        priceView = (TextView) findViewById(AudioResIds.id.bookinfo_price);
        limitPriceView = (TextView) findViewById(AudioResIds.id.limit_price);
        actionView = (TextView) findViewById(AudioResIds.id.bookinfo_action);
        rankGroup = (LinearLayout) findViewById(AudioResIds.id.ll_group_rank);
        rankNameView = (TextView) findViewById(AudioResIds.id.group_rank_name);
        rankPositionView = (TextView) findViewById(AudioResIds.id.group_rank_position);
    }

    /**
     * Read when a logged-out user taps the vip badge, to send the login broadcast.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public void setImageClickListener(View.OnClickListener clickListener) {
        coverView.setOnClickListener(clickListener);
    }

    public void setAudioBookInfo(final AudioDetailProviderResponseBean.Body audioBookInfo) {
        final AudioDetailProviderResponseBean.Audio audio = audioBookInfo.getAudio();
        this.priceDetail = audioBookInfo.getDetailDes();
        this.bookDiscount = audioBookInfo.getBookDiscount();

        // The adid string must parse as a long, or Long.valueOf throws. The second argument is
        // passed as given.
        String coverUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(audio.getAdid()), 4);
        ImageLoaderUtil.loadImage(getContext(), coverUrl, coverView, ImageLoaderUtil.getBookCoverOptions());
        nameView.setText(audio.getAudioName());
        setBookFreeStatus(audio.getChargeType());
        audioTypeView.setText(audio.getSubcategoryName());
        authorView.setText(audio.getAnchorName());
        //售卖价格
        if (priceDetail != null && !TextUtils.isEmpty(priceDetail.getBasePrice())) {
            priceView.setText(priceDetail.getBasePrice());
        }else{
            priceView.setVisibility(View.GONE);
        }

        //会员到手价
        if (priceDetail != null && !TextUtils.isEmpty(priceDetail.getRealPrice())) {
            limitPriceView.setText(priceDetail.getRealPrice().trim());
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            limitPriceView.setVisibility(View.GONE);
        }
        //有限时折扣优惠
        if (bookDiscount!=null&&bookDiscount.getDiscount()!=null) {
            if(isInTimeRange(bookDiscount.getDiscount().getBegin(),bookDiscount.getDiscount().getEnd())){
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // A null count leaves the view as it is, and a non-numeric one makes parseLong throw.
        if (audio.getListenCount()!=null) {
            setListenCount(Long.parseLong(audio.getListenCount()),listenCountView);//收听人次
        }

        if (infoView != null) {
            // For monthly-payable audio the info view is shown with empty text; otherwise it is
            // hidden.
            if (isMonthlyPayable(audio)) {
                infoView.setText("");
                infoView.setVisibility(View.VISIBLE);
            } else {
                infoView.setVisibility(View.GONE);
            }
        }

        //榜单
        rankGroup.setVisibility(View.GONE);
        // The rank group above is hidden on every bind, and vip status is derived from the body's
        // month-vip status.
        isMonthVip = MonthVipUtil.INSTANCE.isMonthVip(audioBookInfo.getMonthVipStatus());
        if(vipView!=null){
            vipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in non-VIP user goes to the month-vip page, and a logged-in VIP
                    // gets no jump. A logged-out user triggers a login broadcast with the stored
                    // activity. The click is reported in every case.
                    if(LoginManager.Companion.isLogin()){
                        //非月票用户才跳转
                        if(!isMonthVip){
                            // Casts the constructor context, which throws ClassCastException
                            // unless it is an Activity.
                            MonthVipUtil.INSTANCE.jumpMonthVip((Activity) context, "10");
                        }
                    }else{
                        LoginManager.sendLoginBroadcast(activity, 0);
                    }
                    new ClickEvent.ClickEventBuilder("DetailPage_listen ")
                            .setBookId(String.valueOf(audioBookInfo.getAudio().getAdid()))
                            .setDataType("")
                            .setExtInfo("")
                            .setColumnId("")
                            .build()
                            .report();

                }
            });
        }
        // Monthly-payable audio shows the selected vip badge with the body's vip text. It also
        // hides the action text that setBookFreeStatus set.
        if(isMonthlyPayable(audio)){
            if(vipView!=null){
                vipView.setVisibility(View.VISIBLE);
                vipView.setSelected(true);
                vipView.setText(audioBookInfo.getVipdesc());
            }
            actionView.setVisibility(View.GONE);
            //上报
            if(!isMonthVip&&!TextUtils.isEmpty(audioBookInfo.getVipdesc())){
                new ShownEvent.ShownEventBuilder("DetailPage_listen ")
                        .setBookId(String.valueOf(audioBookInfo.getAudio().getAdid()))
                        .setDataType("")
                        .setExtInfo("")
                        .setColumnId("")
                        .build()
                        .report();
            }

        }
    }

    /**
     * Charge type 0 hides the words layout and shows a purchased message, and 1 hides it with
     * empty text. Types 2 and 3 show it, with the discount text when price details exist. Any
     * other value leaves both views unchanged.
     */
    private void setBookFreeStatus(int status) {
        switch (status) {
            case 0:
                wordsLayout.setVisibility(GONE);
                actionView.setText("已购买整本，可全本畅听");
                break;
            case 1:
                wordsLayout.setVisibility(GONE);
                actionView.setText("");
                break;
            case 2:
            case 3:
                wordsLayout.setVisibility(VISIBLE);
                if (priceDetail != null) {
                    actionView.setText(priceDetail.getDiscountDesc());
                }
                break;
        }
    }

    /**
     * Counts of 100 or more go through WordCountFormatter. Anything lower, including 0 or
     * negatives, displays "100"; for example, 57 shows "100".
     */
    private void setListenCount(long count, TextView introView) {
        if (count >= 100) {
            String pvValue = WordCountFormatter.formatCount(count);
            introView.setText(pvValue + "");
        } else {
            introView.setText("100");
        }
    }


    /**
     * Times here are in seconds. The result is true only when monthly pay is allowed (value 1),
     * now is past monthlyTime, and the cancel time is 0 or still ahead. Example with monthlyTime
     * 1000 and now 2000: cancel 0 gives true, cancel 1500 gives false, cancel 3000 gives true.
     */
    private boolean isMonthlyPayable(AudioDetailProviderResponseBean.Audio audio) {
        long nowSerTime = System.currentTimeMillis() / 1000;
        return (audio.getAllowMonthlyPay() == 1 && nowSerTime > audio.getMonthlyTime()
                && (audio.getCancelMonthlyTime() == 0 || nowSerTime < audio.getCancelMonthlyTime()));//取消月票补口为0永远生效，
        // 存在则只在取消月票补口之前时间生效
    }

    /**
     * Works in milliseconds with both ends excluded, unlike the seconds used by isMonthlyPayable.
     */
    private boolean isInTimeRange(long begin, long end) {
        long now = System.currentTimeMillis();
        return now > begin && now < end;
    }

    public TextView getAction() {
        return actionView;
    }

    public TextView getAuthor() {
        return authorView;
    }

    public ViewGroup getmTopView() {
        return topWrapper;
    }

    /**
     * AudioInfoItem attaches the category click listener through this.
     */
    public TextView getmAudioType() {
        return audioTypeView;
    }

    public LinearLayout getmRankView() {
        return rankGroup;
    }

}
