/*
 * Wraps an already inflated tab row instead of showing its own layout. The constructor binds the
 * row's name text view, the setters write the title, and the two style methods switch its text
 * color between the selected and normal colors.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;

public class LeftCategoryTabItemView extends RelativeLayout {

    private TextView categoryNameView;

    private int index;

    /**
     * The passed view is what gets displayed; this instance only supplies the context for color
     * lookups.
     */
    public LeftCategoryTabItemView(Context context, AttributeSet attrs, View view) {
        super(context, attrs);
        bindViews(view);
    }

    private void bindViews(View view) {
        categoryNameView = view.findViewById(R.id.tv_category_name);
    }

    public void setTabItemData(CategoryTabInfo tabInfo) {
        categoryNameView.setText(tabInfo.getTitle());
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void applySelectedStyle() {
        categoryNameView.setTextColor(getContext().getResources().getColor(R.color.left_category_tab_selected_color));
    }

    public void applyNormalStyle() {
        categoryNameView.setTextColor(getContext().getResources().getColor(R.color.left_category_tab_normal_color));
    }

    public void setTabTitle(String tabTitle) {
        categoryNameView.setText(tabTitle);
    }

}
