/*
 * Shows one saved article as a card: a type icon before the title, an intro, a relative publish
 * time and a cover image. parseData maps the JSON object's "ex" field into a
 * MyFavouriteArticleBean with Gson and accepts the card only if the bean has a non-empty title.
 * attachView reads that bean without a null check, so it relies on parseData having returned true.
 */
package com.qq.reader.module.feed.card;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.emotion.EmotionDrawableSpan;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.feed.bean.MyFavouriteArticleBean;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;

import org.json.JSONObject;

public class FeedPremiumContentCard extends FeedBaseCard {

    /**
     * Null until parseData maps the "ex" object; a failed parse can leave it null or set to a bean
     * with an empty title.
     */
    private MyFavouriteArticleBean mBean;

    public FeedPremiumContentCard(String cardRootName) {
        super(cardRootName);
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        if (json == null) {
            return false;
        } else {
            JSONObject jo = json.optJSONObject("ex");
            if (jo == null) {
                return false;
            }
            // Gson reads the string form of "ex", so field names in the bean must match the JSON
            // keys.
            mBean = GsonUtils.fromJson(jo.toString(),MyFavouriteArticleBean.class);

            if (mBean == null || TextUtils.isEmpty(mBean.getTitle())) {
                return false;
            }

        }
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.favourite_article_layout;
    }

    @Override
    public void attachView() {
        TextView title = (TextView) ViewHolderUtil.getView(getRootView(), R.id.concept_title);
        TextView content = (TextView) ViewHolderUtil.getView(getRootView(), R.id.concept_content);
        TextView time = (TextView) ViewHolderUtil.getView(getRootView(), R.id.concept_time);
        ImageView bookCoverIV = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.iv_pc);
        String type = mBean.getType();
        String name = mBean.getTitle();
        String column = mBean.getIntro();
        // A missing or non-numeric publish time leaves the time empty instead of throwing.
        Long conceptTime = null;
        try {
            conceptTime = Long.parseLong(mBean.getPublishTime());
        } catch (NumberFormatException e) {
            // expected for such rows: conceptTime stays null
        }
        String coverUrl = mBean.getImg();
        // The title goes into the premium_discovery_title format; the icon span below covers
        // characters 0 to 2 of this formatted result.
        String conceptStr = String.format(Utility.getStringById(R.string.premium_discovery_title), name);
        SpannableString spannableString = new SpannableString(conceptStr);
        Drawable drawable;
        // TextUtils.equals accepts null, so type "20001" gets icon_p_content and every other
        // value, including null, gets icon_q_content.
        if (TextUtils.equals(type, "20001")) {
            drawable = BaseApplication.Companion.getInstance().getResources().getDrawable(R.drawable.icon_p_content);
        } else {
            drawable = BaseApplication.Companion.getInstance().getResources().getDrawable(R.drawable.icon_q_content);
        }
        // A drawable needs bounds before the span can draw it; here it is drawn at its intrinsic
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        EmotionDrawableSpan.CenterImageSpan emotionDrawableSpan = new EmotionDrawableSpan.CenterImageSpan(drawable);
        // The span replaces the first two characters with the icon; INCLUSIVE_EXCLUSIVE means text
        // inserted at position 0 would join the span.
        spannableString.setSpan(emotionDrawableSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setText(spannableString);
        content.setText(column);
        // A null conceptTime, from an unparsable publish time, shows an empty time instead of a
        // formatted one.
        time.setText(conceptTime == null ? "" : String.format(Utility.getStringById(R.string.premium_content_time), DateTimeUtils.formatTimeAgoOrDate(conceptTime)));
        ImageLoaderUtil.loadLocalStoreIcon(bookCoverIV, coverUrl);

        checkClickEnable();
    }
}
