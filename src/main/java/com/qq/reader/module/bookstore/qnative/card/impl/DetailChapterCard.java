/*
 * Shows a book's chapter count and the name of its newest chapter, read from the card's JSON, and
 * on a tap reports the click and readies the book's online actions so that its chapter list opens
 * once the intro arrives. parseData has to run before attachView, which reads only the fields
 * parseData fills.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import org.json.JSONObject;

/**
 * The chapters of a book's detail page: how many there are and the newest one; a tap opens the
 * book's chapter list.
 */
public class DetailChapterCard extends BaseCard {
    private long bookId;
    private int totalChapters;
    private String lastChapterName = "";
    private boolean finished;

    public DetailChapterCard(String cardId) {
        super(cardId);
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        bookId = json.optLong("id");
        // When "totalChapters" is absent the count falls back to "lastChapter": {"lastChapter":
        // 120} gives 120, and with neither key it is 0.
        totalChapters = json.optInt("totalChapters", json.optInt("lastChapter"));
        lastChapterName = json.optString("lastChapterName");
        finished = json.optInt("finished") == 1;
        // optLong gives 0 for a missing id, so a card without a positive id reports that it has no
        // data.
        return bookId > 0;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_detail_chapter;
    }

    @Override
    public void attachView() {
        View root = getRootView();
        TextView count = (TextView) ViewHolderUtil.getView(root, R.id.detail_chapter_count);
        TextView last = (TextView) ViewHolderUtil.getView(root, R.id.detail_chapter_last);
        // finished picks which of the two count texts is used; both take totalChapters as their
        // format argument.
        count.setText(root.getResources().getString(finished ? R.string.detail_chapter_count_finished
                : R.string.detail_chapter_count, totalChapters));
        last.setText(lastChapterName);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statClick("chapter", bookId);
                // the chapter list needs the book's mark, which the book's intro gives
                final Activity activity = getEvnetListener().getFromActivity();
                final OnlineBookActions book = new OnlineBookActions(String.valueOf(bookId));
                book.setIntroCallback(new OnlineBookActions.IntroCallback() {
                    @Override
                    public void onIntroLoaded(JSONObject intro) {
                        // The chapter list opens only from the intro callback, so nothing opens
                        // before the book's intro has loaded.
                        book.openChapter(activity);
                    }
                });
            }
        });
    }
}
