/*
 * Base list adapter that delegates the view-type count and the per-item type lookup to a
 * CardTypeHelper built from the constructor argument.
 */
package com.qq.reader.module.bookstore.qnative.adapter;

import android.widget.BaseAdapter;

import com.qq.reader.module.bookstore.qnative.card.CardTypeHelper;

public abstract class CardTypeBaseAdapter extends BaseAdapter {
    public CardTypeHelper cardHelper;

    public CardTypeBaseAdapter(int i) {
        this.cardHelper = new CardTypeHelper(i);
    }

    @Override
    public int getViewTypeCount() {
        return this.cardHelper.viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = this.cardHelper.getViewType(getItem(position));
        // Zero or negative types fall back to 1, so every item gets a positive type.
        if (viewType <= 0) {
            viewType = 1;
        }
        return viewType;
    }
}
