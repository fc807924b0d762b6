/*
 * A left-side tab in a ranking screen that holds its index, a title and a highlight bar, and
 * switches between chosen and normal styles. Its title and highlight views are looked up in the
 * view passed to the constructor, so that view must contain both ids before any setter is called.
 */
package com.qq.reader.module.bookstore.qnative.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oppo.book.R;
import com.qq.reader.common.utils.TypefaceUtils;

public class NewRankLeftTabView extends RelativeLayout {

    /**
     * Set by the caller through setIndex and only stored here.
     */
    private int index;
    private TextView titleView;
    private View highlightView;

    public NewRankLeftTabView(Context context, @Nullable AttributeSet attrs, View view) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_native_book_rank_left_tab, null, false);
        bindViews(view);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.native_book_rank_left_tab_text);
        highlightView = view.findViewById(R.id.left_highlight);
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Applies the selected background, colour and medium typeface, and shows the highlight bar;
     * setNormal applies the matching normal values and hides it, so calling one of the two fully
     * sets the tab's style.
     */
    public void setChoose() {
        titleView.setBackgroundResource(R.color.listen_tab_background_selected);
        titleView.setTextColor(getResources().getColor(R.color.rank_left_tab_choose));
        titleView.setTypeface(TypefaceUtils.hwChineseMediumTypeface);
        highlightView.setVisibility(View.VISIBLE);
    }

    public void setNormal() {
        titleView.setBackgroundResource(R.color.listen_tab_background_normal);
        titleView.setTextColor(getResources().getColor(R.color.rank_left_tab_normal));
        titleView.setTypeface(TypefaceUtils.sansSerifTypeface);
        highlightView.setVisibility(View.GONE);
    }

}
