/*
 * Shows one book as a chat-page card. The constructor inflates the chat book-info layout into this
 * LinearLayout and caches its child views. setBookInfo then fills in the title, the author and
 * category, a popularity or update-time line, the intro and the cover image.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.tencent.mars.xlog.Log;

/**
 * book info for chat page use
 *
 */
public class BookInfo4Chat extends LinearLayout {
    public BookInfo4Chat(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
        LayoutInflater.from(pContext).inflate(
                R.layout.localstore_card_bookinfo_forchat, this, true);
        initViews();
    }

    private TextView name;
    private TextView popularity;
    private TextView introduction;
    private TextView typeAndAuthor;

    private ImageView cover;

    private void initViews() {
        cover = (ImageView) findViewById(R.id.bookinfo_cover);
        name = (TextView) findViewById(R.id.bookinfo_name);
        typeAndAuthor = (TextView) findViewById(R.id.bookinfo_typeandauthor);
        popularity = (TextView) findViewById(R.id.bookinfo_popularity);
        introduction = (TextView) findViewById(R.id.bookinfo_introduction);
    }

    /**
     * sortId must be non-null because equals is called on it; the value "updatecol" makes the
     * popularity line show an update time instead of a count.
     */
    public void setBookInfo(BookItem book, String sortId){
        name.setText(book.getTitle());

        String mAuthor = book.getAuthor();

        String mClass = book.getCategoryName();
        typeAndAuthor.setText(mAuthor + " | " + mClass);
        if (sortId.equals("updatecol")) {
            String time = ConvertUtil.parseAndFormatTime(book
                    .getRankValue());
            // A null from the time formatter leaves the line blank; otherwise "更新" is appended to
            // the formatted time.
            if (time == null)
                time = "";
            else
                time = time + "更新";
            popularity.setText(time);
        } else {
            String popularityValue = book.getRankValue();
            // If the rank value is not a parseable long (for example null or "abc"), the exception
            // is logged and the raw string is shown with the rank unit appended.
            try {
                popularityValue = BookItem.countTransform(Long.valueOf(popularityValue));
            } catch (Exception e) {
                Log.printErrStackTrace("BookInfo4Chat", e, null, null);
                e.printStackTrace();
            }
            popularity.setText(popularityValue + book.getRankUnit());
        }

        introduction.setText(book.getIntro());

        // The cover loads asynchronously into the cached ImageView using the shared book-cover
        // options.
        ImageLoaderUtil.loadImage(getContext(), book.getCoverUrl(), cover,
                ImageLoaderUtil.getBookCoverOptions());
    }
}
