package com.qq.reader.module.feed.card;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.oppo.book.R;
import com.qq.reader.databinding2.FeedSingleBookBinding;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * A feed card of one book (FeedSingleBookCardBinding binds it): cover, title, author, intro, its
 * category names and tag, word count, rating, and the coloured subscript on the cover. A tap opens
 * the card's link ("qurl").
 */
public class FeedSingleBookCard extends FeedBaseCard {
    private static final String TAG = "FeedSingleBookCard";

    public String mCoverUrl;
    public String authorStr;
    public String mDesc;
    public String mCateTag;
    public String mCateL2Name;
    public String mCateL3Name;
    public long mWordcount;
    public int mAuth;
    /** The rating as the server writes it, and its value (shown only above 5). */
    public String mRatingScore;
    public float mRatingScoreFloat;
    /** The cover subscript's text and colour (0: no subscript). */
    public String mIconDest;
    public int subscriptColor;
    /** Hides the subscript, which shows a limited-time offer. */
    public boolean hideLimitFree;

    public FeedSingleBookCard(String cardId) {
        super(cardId);
    }

    @Override
    protected boolean parseData(JSONObject json) {
        JSONObject book = json.optJSONObject("book");
        if (book == null) {
            book = json;
        }
        mTitle = book.optString("title");
        if (TextUtils.isEmpty(mTitle)) {
            return false;
        }
        mCoverUrl = book.optString("cover");
        authorStr = book.optString("author");
        mDesc = book.optString("intro");
        mCateTag = book.optString("catetag");
        mCateL2Name = book.optString("catel2name");
        mCateL3Name = book.optString("catel3name");
        mWordcount = book.optLong("totalWords");
        mAuth = book.optInt("auth");
        mRatingScore = book.optString("score");
        try {
            mRatingScoreFloat = TextUtils.isEmpty(mRatingScore) ? 0f : Float.parseFloat(mRatingScore);
        } catch (NumberFormatException e) {
            mRatingScoreFloat = 0f;
        }
        mIconDest = book.optString("iconDest");
        String iconColor = book.optString("iconColor");
        subscriptColor = 0;
        if (!TextUtils.isEmpty(iconColor)) {
            try {
                subscriptColor = Color.parseColor(iconColor);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "bad subscript colour " + iconColor);
            }
        }
        hideLimitFree = book.optBoolean("hideLimitFree", false);
        isClickEnable = true;
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_bookitem_layout;
    }

    @Override
    public void attachView() {
        FeedSingleBookBinding binding = DataBindingUtil.getBinding(getFeedCardRootView());
        binding.setCard(this);
        binding.executePendingBindings();
        checkClickEnable();
    }
}
