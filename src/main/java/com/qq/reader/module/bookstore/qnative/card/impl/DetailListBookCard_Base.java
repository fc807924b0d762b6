/*
 * Base for a book-list card with three book slots. It keeps per-slot view id arrays and helpers
 * that fill or hide each book's state, reading-count and score text views. Its own parseData
 * returns false, attachView does nothing and getResLayoutId returns 0, so on its own it parses no
 * data and has no layout.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class DetailListBookCard_Base extends BaseCard {
    int[] authorResIds;
    int[] bookLayoutResIds;
    int[] bookNameResIds;
    int[] bookScoreResIds;
    int[] coverResIds;

    private void initResId() {
        // The cover, name, author, score and layout arrays are indexed by the same book slot 0 to 2, so
        // they must keep equal length and order.
        this.bookLayoutResIds = new int[]{R.id.cl_book1, R.id.cl_book2, R.id.cl_book3};
        this.coverResIds = new int[]{R.id.iv_cover1, R.id.iv_cover2, R.id.iv_cover3};
        this.bookNameResIds = new int[]{R.id.tv_book_name_1, R.id.tv_book_name_2, R.id.tv_book_name_3};
        this.authorResIds = new int[]{R.id.tv_author_1, R.id.tv_author_2, R.id.tv_author_3};
        this.bookScoreResIds = new int[]{R.id.books_score_1, R.id.books_score_2, R.id.books_score_3};
    }

    public DetailListBookCard_Base(String cardRootId) {
        super(cardRootId);
        // The id arrays are filled in the constructor, so hideAllBookLayout can run as soon as the
        // card exists.
        initResId();
    }

    @Override // com.qq.reader.module.bookstore.qnative.card.BaseCard
    protected boolean parseData(JSONObject json) throws Exception {
        return false;
    }

    @Override // com.qq.reader.module.bookstore.qnative.card.BaseCard
    public void attachView() {
    }

    @Override // com.qq.reader.module.bookstore.qnative.card.BaseCard
    public int getResLayoutId() {
        return 0;
    }

    /**
     * Picks the finished or serializing string from the flag, and always makes the view visible.
     */
    protected void showWrittingState(boolean isfinish, TextView stateTv) {
        String state;
        if (isfinish) {
            state = stateTv.getResources().getString(R.string.serialize_state_finished);
        } else {
            state = stateTv.getResources().getString(R.string.serialize_state_serialize);
        }
        stateTv.setVisibility(View.VISIBLE);
        stateTv.setText(state);
    }

    protected void showReadingCount(long readnum, TextView readnumTV) {
        // Counts below 100 leave the view untouched, so it keeps any earlier text and visibility.
        // For example, 99 changes nothing, while 100 is formatted by ConvertUtil and followed by
        // the reading-number suffix.
        if (readnum >= 100) {
            String readingText = ConvertUtil.formatLongCount(readnum);
            readnumTV.setVisibility(View.VISIBLE);
            readnumTV.setText(readingText + readnumTV.getResources().getString(R.string.book_card_reading_number));
        }
    }

    protected boolean showBookScore(double score, TextView bookScore) {
        Log.d("testDetail", "DetailListBookCard bookscore = " + score);
        // The threshold is inclusive: 5.0 shows "5.0" and 8.5 shows "8.5", while 4.9 hides the
        // view with GONE and returns false so the caller knows no score is shown.
        if (score >= 5.0d) {
            bookScore.setVisibility(View.VISIBLE);
            bookScore.setText(String.valueOf(score));
            return true;
        }
        bookScore.setVisibility(View.GONE);
        return false;
    }

    protected void hideAllBookLayout(View convertView) {
        for (int i = 0; i < this.bookLayoutResIds.length; i++) {
            RelativeLayout bookLayout = convertView.findViewById(this.bookLayoutResIds[i]);
            if (bookLayout != null) {
                // INVISIBLE keeps each slot's space in the layout, unlike GONE. Clearing the
                // listener stops a hidden slot from taking taps. Ids not found in convertView are
                // skipped.
                bookLayout.setVisibility(View.INVISIBLE);
                bookLayout.setOnClickListener(null);
            }
        }
    }
}
