/*
 * A second header view for the rich detail layout. It fills the cover, name, category, anchor,
 * prices and listen count from a response body, but has no month-vip badge or login handling. The
 * cover loads from the album banner URL, and struck-through prices also take a color resource. An
 * empty discount text hides the action view, and the listen count is hidden when
 * RomUtils.isHuawei() is true. priceDetail is stored before setBookFreeStatus runs because that
 * method reads it.
 */
package com.qq.reader.audiobook.detailpage.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderResponseBean;
import com.qq.reader.bookhandle.util.WordCountFormatter;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;

public class AudioBookInfo4RichDetail extends RelativeLayout {
    private ImageView coverView;
    private TextView statusView;
    private TextView nameView;
    private ViewGroup wordsLayout, topWrapper;
    private TextView audioTypeView;
    private TextView authorView;
    private TextView listenCountView;
    private TextView priceView;//价格
    private TextView limitPriceView;//会员价格
    private TextView actionView;
    AudioDetailProviderResponseBean.PriceDetailDes priceDetail;
    AudioDetailProviderResponseBean.BookDiscount bookDiscount;

    public AudioBookInfo4RichDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view before initViews looks up the children.
        LayoutInflater.from(context).inflate(AudioResIds.layout.localstore_card_rich_audioinfo_fordetail, this, true);
        initViews();
    }

    private void initViews() {
        topWrapper = (ViewGroup) findViewById(AudioResIds.id.bookdetail_top_wrapper);
        coverView = (ImageView) findViewById(AudioResIds.id.bookinfo_cover);
        statusView = (TextView) findViewById(AudioResIds.id.bookinfo_status);
        nameView = (TextView) findViewById(AudioResIds.id.bookinfo_name);
        // Same id as statusView, so both fields are one TextView.
        listenCountView = (TextView) findViewById(AudioResIds.id.bookinfo_status);
        audioTypeView = (TextView) findViewById(AudioResIds.id.tv_audio_type);
        authorView = (TextView) findViewById(AudioResIds.id.tv_author_name);
        wordsLayout = (ViewGroup) findViewById(AudioResIds.id.bookinfo_words_layout);
        priceView = (TextView) findViewById(AudioResIds.id.bookinfo_price);
        limitPriceView = (TextView) findViewById(AudioResIds.id.limit_price);
        actionView = (TextView) findViewById(AudioResIds.id.bookinfo_action);
    }


    public void setImageClickListener(OnClickListener clickListener) {
        coverView.setOnClickListener(clickListener);
    }

    public void setAudioBookInfo(final AudioDetailProviderResponseBean.Body audioBookInfo) {
        final AudioDetailProviderResponseBean.Audio audio = audioBookInfo.getAudio();
        this.priceDetail = audioBookInfo.getDetailDes();
        this.bookDiscount = audioBookInfo.getBookDiscount();
        // The cover comes straight from the banner URL with default loader options, and adid is
        // not parsed here.
        ImageLoaderUtil.loadImage(getContext(), audio.getAlbumDetailBannerUrl(), coverView);
        nameView.setText(audio.getAudioName());
        setBookFreeStatus(audio.getChargeType());
        audioTypeView.setText(audio.getSubcategoryName());
        authorView.setText(audio.getAnchorName());
        //售卖价格
        if (priceDetail != null && !TextUtils.isEmpty(priceDetail.getBasePrice())) {
            priceView.setText(priceDetail.getBasePrice());
        }else{
            // No base price hides the price view.
            priceView.setVisibility(View.GONE);
        }

        //会员到手价
        if (priceDetail != null && !TextUtils.isEmpty(priceDetail.getRealPrice())) {
            limitPriceView.setText(priceDetail.getRealPrice().trim());
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceView.setTextColor(getContext().getResources().getColor(AudioResIds.color.color_C105));
        }else{
            limitPriceView.setVisibility(View.GONE);
        }
        //有限时折扣优惠
        if (bookDiscount!=null&&bookDiscount.getDiscount()!=null) {
            if(isInTimeRange(bookDiscount.getDiscount().getBegin(),bookDiscount.getDiscount().getEnd())){
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.setTextColor(getContext().getResources().getColor(AudioResIds.color.color_C105));
            }
        }
        // Skipped when null, and a non-numeric count makes parseLong throw.
        if (audio.getListenCount()!=null) {
            setListenCount(Long.parseLong(audio.getListenCount()),listenCountView);//收听人次
        }
        // Runs after the count is set, so in that case the view is hidden whatever its value.
        if(RomUtils.isHuawei()){
            listenCountView.setVisibility(View.GONE);
        }
    }
    /**
     * Types 0 and 1 hide the words layout, with a purchased message or empty text. For types 2 and
     * 3, a missing or empty discount text hides the action view. Types other than 0 to 3 change
     * nothing.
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
                if (priceDetail != null && !TextUtils.isEmpty(priceDetail.getDiscountDesc())) {
                    actionView.setText(priceDetail.getDiscountDesc());
                }else{
                    actionView.setVisibility(View.GONE);
                }


                break;
        }
    }

    /**
     * Counts below 100 show "100". For example, 250 is formatted by WordCountFormatter, while 40
     * shows "100".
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
     * Both ends are excluded, so a now equal to begin or end is out of range.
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
     * Exposes the category label so a caller can attach its own listener.
     */
    public TextView getmAudioType() {
        return audioTypeView;
    }

}
