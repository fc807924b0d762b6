package com.qq.reader.module.feed.book;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;

import org.json.JSONObject;

/**
 * Reads a feed card's book from its JSON and shows it in a book row of the card (cover, title,
 * author and category, intro, and the divider below it).
 */
public class FeedBookViewUtil {

    /** Fills item from json (the book's "ext_info"); a null json leaves it as it is. */
    public FeedBookItem parseBook(JSONObject json, FeedBookItem item) {
        if (json == null || item == null) {
            return item;
        }
        item.bid = json.optLong("bid");
        item.title = json.optString("bookTitle");
        item.author = json.optString("author");
        item.intro = json.optString("bookIntro");
        item.category = json.optString("categoryName", json.optString("catel2name"));
        item.cover = json.optString("cover");
        item.itemId = json.optString("item_id", String.valueOf(item.bid));
        item.alg = json.optString("alg");
        return item;
    }

    /** Shows book in view, a book row; the row's divider shows when another row follows. */
    public void bindBookView(View view, FeedBookItem book, boolean showDivider) {
        if (view == null || book == null) {
            return;
        }
        ImageView cover = (ImageView) ViewHolderUtil.getView(view, R.id.iv_cover);
        if (cover != null) {
            String url = TextUtils.isEmpty(book.cover) ? CommonUtility.getMatchIconUrlByBid(book.bid) : book.cover;
            ImageLoaderUtil.loadImage(view.getContext(), url, cover, ImageLoaderUtil.getCoverOptionsNoCache());
        }
        setText(view, R.id.tv_title, book.title);
        String author = book.author;
        if (!TextUtils.isEmpty(book.category)) {
            author = TextUtils.isEmpty(author) ? book.category : author + " · " + book.category;
        }
        setText(view, R.id.tv_text1, author);
        setText(view, R.id.tv_content, book.intro);
        View divider = ViewHolderUtil.getView(view, R.id.divider);
        if (divider != null) {
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    }

    private static void setText(View view, int id, String text) {
        TextView textView = (TextView) ViewHolderUtil.getView(view, id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
