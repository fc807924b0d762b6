package com.qq.reader.module.bookstore.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;

/**
 * What a search screen shows when a search found nothing: a title and, under it, the text of the
 * action the screen offers instead (its button is the screen's own, R.id.search_empty_action).
 */
public class SearchEmptyView extends LinearLayout {
    private TextView titleView;
    private TextView actionView;

    public SearchEmptyView(Context context) {
        this(context, null);
    }

    public SearchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_empty_view, this, true);
        titleView = findViewById(R.id.search_empty_title);
        actionView = findViewById(R.id.search_empty_action);
    }

    public void setEmptyType(int type) {
        titleView.setText(R.string.search_none_normal);
    }


    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setActionText(String text) {
        actionView.setText(text);
    }
}
