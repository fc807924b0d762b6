package com.qq.reader.module.readendpage;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.readengine.model.IBook;

/**
 * The page after the last page of a book (the reader's right view of the flip container): the
 * book's name, whether it is finished or to be continued, and for an online book the way to its
 * detail page with the comments (not for publications, nor where comments are off).
 */
public class ReaderEndPager {
    private final Activity activity;
    private final boolean isPublication;
    private final boolean commentDisabled;
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView stateView;
    private final TextView commentView;
    private IBook book;
    private long bookId;
    private boolean finished;

    public ReaderEndPager(Activity activity, boolean isPublication, boolean commentDisabled) {
        this.activity = activity;
        this.isPublication = isPublication;
        this.commentDisabled = commentDisabled;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        titleView = new TextView(activity);
        stateView = new TextView(activity);
        commentView = new TextView(activity);
        commentView.setText(R.string.readend_comment);
        commentView.setOnClickListener(v -> {
            if (bookId > 0) {
                QurlJumper.openBookDetail(activity, String.valueOf(bookId), null, null, null);
            }
        });
        root.addView(titleView);
        root.addView(stateView);
        root.addView(commentView);
        onThemeChanged();
        refresh();
    }

    public View getView() {
        return root;
    }

    public void setBook(IBook book) {
        this.book = book;
        if (book != null) {
            bookId = book.getBookNetId();
        }
        refresh();
    }

    /** Prepares the end page of the online book bookId. */
    public void load(long bookId) {
        this.bookId = bookId;
        refresh();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        refresh();
    }

    public void show(boolean animate) {
        refresh();
        root.setVisibility(View.VISIBLE);
        if (animate) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(200).start();
        }
    }

    /** The reader turned onto the end page. */
    public void onShow() {
        refresh();
    }

    /** Texts again, at the reader's current text size. */
    public void refresh() {
        titleView.setText(book == null ? "" : book.getBookName());
        stateView.setText(finished ? R.string.readend_finished : R.string.readend_unfinished);
        commentView.setVisibility(bookId > 0 && !isPublication && !commentDisabled ? View.VISIBLE : View.GONE);
    }

    /** Colours of the day or night theme. */
    public void onThemeChanged() {
        int text = CommonConfig.isNightMode ? 0xff8a8a8a : 0xff333333;
        root.setBackgroundColor(CommonConfig.isNightMode ? 0xff1a1a1a : Color.WHITE);
        titleView.setTextColor(text);
        stateView.setTextColor(text);
        commentView.setTextColor(CommonConfig.isNightMode ? 0xff4a7ab0 : 0xff2f6fd0);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        root.requestLayout();
    }
}
