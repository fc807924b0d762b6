package com.qq.reader.module.bookstore.qnative.card;

import android.widget.BaseAdapter;

/**
 * A card that is a whole list: it isn't a row of the page's list but gives that list its adapter
 * (attachView gets the list view itself), one row per item.
 */
public abstract class BaseListCard extends BaseCard {
    public BaseAdapter mAdapter;

    public BaseListCard(String cardId) {
        super(cardId);
    }

    /** The page the list was opened from, which the items' statistics name. */
    public void setFromJump(String fromJump) {
        mFromJump = fromJump;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** A list card has no layout of its own: its rows are its items'. */
    @Override
    public int getResLayoutId() {
        return 0;
    }

    @Override
    public void attachView() {
    }
}
