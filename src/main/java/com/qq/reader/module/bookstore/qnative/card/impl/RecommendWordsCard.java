/*
 * Shows an editor recommendation line: parseData keeps the "content" text, and attachView prefixes
 * it with the editor-comment title and a full-width colon.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import org.json.JSONObject;

public class RecommendWordsCard extends BaseCard {

    public String mContent = null;

    public RecommendWordsCard(String statId) {
        super(statId);
    }

    @Override
    public void attachView() {
        // Without parsed content the view is left as laid out.
        if (mContent == null) {
            return;
        }
        TextView recommendTitleTV = (TextView) ViewHolderUtil.getView(getRootView(), R.id.recommend_words_content);
        String result = Utility.getStringById(R.string.detail_page_editor_comment_title) + "\uff1a" + mContent;
        Spannable sp = new SpannableString(result);
        // Sets the first five characters to 16 density-independent pixels. The range is fixed, so
        // setSpan throws if the title, colon and content together are shorter than five
        // characters.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(16, true);
        sp.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendTitleTV.setText(sp);
    }

    @Override
    protected boolean parseData(JSONObject jSONObject) throws Exception {
        // A present object always succeeds; a missing "content" key gives optString's empty
        // string, not null, so attachView still binds.
        if (jSONObject != null) {
            mContent = jSONObject.optString("content");
            return true;
        }
        return false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_recommend_words;
    }
}
