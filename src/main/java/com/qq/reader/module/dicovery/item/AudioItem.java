/*
 * Turns one audio entry from JSON into card data for the card layout, and on a tap opens the audio
 * book detail or falls back to the callback. parseData chooses the cover from mediaBookId or bid
 * and shows a play count only when it is positive. The category code given to the constructor is
 * mapped by getCategoryCode to a small index for the click statistics.
 */
package com.qq.reader.module.dicovery.item;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.ShareModels;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.databinding2.LocalStoreCardAudioBinding;
import com.qq.reader.module.bookstore.qnative.item.CallbackItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;

import java.util.HashMap;

import org.json.JSONObject;

public class AudioItem extends CallbackItem {
    public String anchor;
    public String audioName;
    public int bid;
    public String intro;
    private long mediaBookId = -1L;
    public long playNum;
    private ShareModels.QQShareData cardData = new ShareModels.QQShareData();
    public int categoryCode;

    /**
     * A null or empty code leaves categoryCode at 0, which getCategoryCode maps to 0; text that is
     * not a number makes Integer.valueOf throw NumberFormatException.
     */
    public AudioItem(String categoryCode) {
        if (!TextUtils.isEmpty(categoryCode)) {
            this.categoryCode = Integer.valueOf(categoryCode).intValue();
        }
    }

    @Override
    public void bindView(View view, int viewId, String tag) {
        // Binds the card layout to cardData, which parseData must have filled first.
        LocalStoreCardAudioBinding binding = (LocalStoreCardAudioBinding) DataBindingUtil.bind(view);
        binding.setCardData(this.cardData);
        binding.executePendingBindings();
    }

    @Override
    public void parseData(JSONObject json) {
        this.anchor = json.optString("anchor");
        this.bid = json.optInt("bid");
        this.audioName = json.optString("audioName", "");
        this.intro = json.optString("intro");
        // num comes as a string; a non-numeric value makes Long.valueOf throw, and a missing one
        // means zero plays.
        if (!TextUtils.isEmpty(json.optString("num"))) {
            this.playNum = Long.valueOf(json.optString("num")).longValue();
        } else {
            this.playNum = 0L;
        }
        // A missing media id defaults to -1, so the check below then falls back to bid.
        this.mediaBookId = json.optLong("mediaBookId", -1L);
        this.cardData.setTitle(this.audioName);
        this.cardData.setAuthor(this.anchor);
        this.cardData.setIntro(this.intro);
        if (this.mediaBookId != -1) {
            this.cardData.setCoverUrl(Utility.getAudioCoverUrlByBid(this.mediaBookId));
        } else {
            this.cardData.setCoverUrl(Utility.getAudioCoverUrlByBid(this.bid));
        }
        // A count of 0 leaves the play-count row hidden. A positive count is shortened by
        // formatLongCount and put into the R.string.play text.
        if (this.playNum > 0) {
            this.cardData.setPlayCount(String.format(BaseApplication.Companion.getInstance().getResources().getString(R.string.play), ConvertUtil.formatLongCount(this.playNum)));
            this.cardData.setPlayCountVisible(true);
        }
        this.cardData.setCardVisible(true);
    }

    @Override
    public void dispatchEvent(ActivityHolder activityHolder) {
        // Only a positive media id opens the detail page and reports event_XF020 with the category
        // index; the default -1 or 0 goes to the callback, if one is set.
        if (getMediaBookId() > 0) {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("category", String.valueOf(getCategoryCode()));
            UserActionReporter.onUserAction("event_XF020", dataMap);
            QurlJumper.openAudioBookDetail(activityHolder.getHostActivity(), getMediaBookId(), null);
        } else if (this.callback != null) {
            this.callback.execute(activityHolder);
        }
    }

    public long getMediaBookId() {
        return this.mediaBookId;
    }

    // Maps the category id to the index reported with the statistics event
    public int getCategoryCode() {
        int code = this.categoryCode;
        if (code == 20001) {
            return 1;
        }
        if (code == 20014) {
            return 2;
        } else {
            if (code == 20019) {
                return 3;
            }
            if (code == 20037) {
                return 4;
            } else {
                if (code == 30013) {
                    return 5;
                } else if (code == 30020) {
                    return 6;
                } else {
                    if (code == 30001) {
                        return 7;
                    } else {
                        if (code == 30008) {
                            return 8;
                        } else {
                            // For example 20014 gives 2, and any code not listed, including the
                            // default 0, gives 0.
                            return 0;
                        }
                    }
                }
            }
        }
    }
}
