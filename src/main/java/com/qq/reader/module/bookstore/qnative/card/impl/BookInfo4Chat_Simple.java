/*
 * A compact chat-page book row that shows a numbered badge, the title and a popularity or
 * update-time line, with the same two display modes as the full chat card but no author, intro or
 * cover.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.tencent.mars.xlog.Log;

/**
 * same as bookinfoforchat, for but display minor information
 *
 */
public class BookInfo4Chat_Simple extends LinearLayout {
    public BookInfo4Chat_Simple(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
        LayoutInflater.from(pContext).inflate(
                R.layout.localstore_card_bookinfo_forchat_simple, this, true);
        initViews();
    }

    private TextView name;
    private TextView popularity;

    private TextView noView;

    private void initViews() {
        name = (TextView) findViewById(R.id.bookinfo_name);
        noView = (TextView) findViewById(R.id.bookinfo_no);
        popularity = (TextView) findViewById(R.id.bookinfo_popularity);
    }

    /**
     * bgResId and no style the rank badge; sortId must be non-null, and "updatecol" shows the rank
     * value as an update time, left blank when it cannot be formatted.
     */
    public void setBookInfo(int bgResId,
                            String no, BookItem book, String sortId) {
        // Passing 0 as bgResId clears the badge background.
        noView.setBackgroundResource(bgResId);
        noView.setText(no);

        name.setText(book.getTitle());

        if (sortId.equals("updatecol")) {
            String time = ConvertUtil.parseAndFormatTime(book
                    .getRankValue());
            if (time == null)
                time = "";
            else
                time = time + "更新";
            popularity.setText(time);
        } else {
            String popularityValue = book.getRankValue();
            // A rank value that Long.valueOf rejects is logged and displayed unchanged, followed
            // by the rank unit.
            try {
                popularityValue = BookItem.countTransform(Long.valueOf(popularityValue));
            } catch (Exception e) {
                Log.printErrStackTrace("BookInfo4Chat_Simple", e, null, null);
                e.printStackTrace();
            }
            popularity.setText(popularityValue + book.getRankUnit());
        }
    }
}
