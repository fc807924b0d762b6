package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.search.DropDownEditText;

/**
 * The search bar at the top of a page: a back arrow (search pages), the search box with its hint
 * (the word a tap on the bar searches for when nothing is typed), a clear button and a divider
 * under the bar.
 */
public class SearchTopView extends LinearLayout {
    /** Mode 0: a bar on a page (tap to search); 1: the bar of a search page (with its back arrow). */
    private int viewMode;
    private View backBtn;
    private TextView searchText;
    private DropDownEditText searchBar;
    private View clearBtn;
    private View divider;

    public SearchTopView(Context context) {
        this(context, null);
    }

    public SearchTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_top_view, this, true);
        backBtn = findViewById(R.id.search_top_back);
        searchText = findViewById(R.id.search_hint);
        searchBar = findViewById(R.id.search_top_edit);
        clearBtn = findViewById(R.id.search_top_clear);
        divider = findViewById(R.id.search_top_divider);
        setGravity(Gravity.CENTER_VERTICAL);
        setViewMode(0);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        backBtn.setVisibility(mode == 1 ? VISIBLE : GONE);
        // on a search page the box takes the keyword; on another page it is a hint to tap
        searchBar.setVisibility(mode == 1 ? VISIBLE : GONE);
        searchText.setVisibility(mode == 1 ? GONE : VISIBLE);
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setHasDivider(boolean hasDivider) {
        divider.setVisibility(hasDivider ? VISIBLE : GONE);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    /** The box a search page types its keyword in (view mode 1). */
    public DropDownEditText getSearchBar() {
        return searchBar;
    }

    public View getClearBtn() {
        return clearBtn;
    }

    /** The search box's text view (its hint is the suggested search word). */
    public TextView getSearchViewText() {
        return searchText;
    }

    /** The suggested search word the box shows as its hint ("" when none). */
    public String getSearchHit() {
        CharSequence hint = searchText.getHint();
        return hint == null ? "" : hint.toString();
    }
}
