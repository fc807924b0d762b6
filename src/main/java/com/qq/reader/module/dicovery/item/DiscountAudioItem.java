/*
 * Turns a discounted audio entry from JSON into share-card data, with a play count and a
 * time-limited discount label when they apply. parseData fills cardData, which bindView later
 * hands to the card binding. formatDiscount turns the percentage into a short discount string, and
 * dispatchEvent opens the audio book detail or runs the callback.
 */
package com.qq.reader.module.dicovery.item;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.ShareModels;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.databinding2.CardInfoBinding;
import com.qq.reader.module.bookstore.qnative.item.CallbackItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;

import java.util.Locale;

import org.json.JSONObject;

public class DiscountAudioItem extends CallbackItem {
    public String anchor;
    public String audioName;
    public String intro;
    private long mediaBookId = -1L;
    private ShareModels.WeChatShareData cardData = new ShareModels.WeChatShareData();
    public long playNum;
    public int discount;
    public String coverUrl;

    @Override
    public void parseData(JSONObject json) {
        this.anchor = json.optString("anchor");
        this.audioName = json.optString("audioName", "");
        this.intro = json.optString("intro");
        // With no default, a missing mediaBookId reads as 0, which dispatchEvent does not treat as
        // a media id; the cover URL below is still built from it.
        this.mediaBookId = json.optLong("mediaBookId");
        this.coverUrl = CommonUtility.getAudioCoverUrlByBid(this.mediaBookId);
        if (!TextUtils.isEmpty(json.optString("num"))) {
            // A non-numeric num makes Long.valueOf throw; an empty one means zero plays.
            this.playNum = Long.valueOf(json.optString("num")).longValue();
        } else {
            this.playNum = 0L;
        }
        this.discount = json.optInt("discount", 100);
        this.cardData.setTitle(audioName);
        this.cardData.setAuthor(anchor);
        this.cardData.setIntro(intro);
        this.cardData.setCoverUrl(this.coverUrl);
        this.cardData.setCardVisible(true);
        if (playNum > 0) {
            this.cardData.setPlayCountVisible(true);
            this.cardData.setPlayCount(getPlayText());
        }
        // The discount is a percentage, and only values below 100 show a discount label. A missing
        // discount reads as 100, so no label is shown.
        if (discount < 100) {
            this.cardData.setDiscountVisible(true);
            this.cardData.setDiscountText(getLimitText());
        }
    }

    @Override
    public void bindView(View view, int viewId, String tag) {
        // Binds the card layout to cardData, so parseData must run first.
        CardInfoBinding cardInfoBinding = (CardInfoBinding) DataBindingUtil.bind(view);
        cardInfoBinding.setItem(this.cardData);
        cardInfoBinding.executePendingBindings();
    }

    /**
     * Drops a trailing zero and appends the discount suffix; null, blank or "0" gives the
     * free-price text, read under the China locale.
     */
    public String formatDiscount(String discount) {
        StringBuffer result = new StringBuffer();
        if (discount != null && !discount.trim().equalsIgnoreCase("") && !discount.equalsIgnoreCase(("0"))) {
            // For example "5" becomes "0.5" and "85" stays "85", each with the suffix; text that
            // is not a number makes parseInt throw NumberFormatException.
            if (Integer.parseInt(discount) < 10) {
                result.append("0.");
                result.append(discount);
                result.append(ReaderApplication.getInstance().getApplicationContext().getString(R.string.charge_price_discount));
            } else {
                if (!discount.endsWith("0")) {
                    result.append(discount);
                    result.append(ReaderApplication.getInstance().getApplicationContext().getString(R.string.charge_price_discount));
                } else {
                    // For example "80" becomes "8" plus the suffix.
                    result.append(discount.substring(0, discount.length() - 1));
                    result.append(ReaderApplication.getInstance().getApplicationContext().getString(R.string.charge_price_discount));
                }
            }
        } else {
            result.append(CommonUtility.getResourcesStringByLocale(ReaderApplication.getInstance().getApplicationContext().getResources(), Locale.CHINA, R.string.plugin_price_free));
        }

        return result.toString();
    }

    @Override
    public void dispatchEvent(ActivityHolder holder) {
        // A positive media id opens the detail page; otherwise the callback runs if one is set,
        // and with none the tap does nothing.
        if (getMediaBookId() > 0) {
            QurlJumper.openAudioBookDetail(holder.getHostActivity(), getMediaBookId(), null);
        } else if (this.callback != null) {
            this.callback.execute(holder);
        }
    }

    public String getPlayText(){
        // Puts the shortened play count into the R.string.play text.
        return Utility.formatStringById(R.string.play, ConvertUtil.formatLongCount(this.playNum));
    }

    public String getLimitText() {
        // For example a discount of 80 gives "8" plus the suffix, placed in the
        // R.string.limit_time_s text.
        return Utility.formatStringById(R.string.limit_time_s, formatDiscount(String.valueOf(discount)));
    }

    public long getMediaBookId() {
        return mediaBookId;
    }
}
