package com.qq.reader.module.bookstore.qnative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of a native page: one row per card that has data, in the card's own layout
 * (getResLayoutId) bound by the card (attachView). Cards of one class share their row views.
 */
public class BookStoreCardAdapter extends BaseAdapter {
    private static final String TAG = "BookStoreCardAdapter";
    /** More card kinds than a page shows: ListView wants the number of view types up front. */
    private static final int MAX_VIEW_TYPES = 32;

    protected final Context context;
    protected List<BaseCard> cards = new ArrayList<>();
    private final HashMap<Class<?>, Integer> viewTypes = new HashMap<>();
    private boolean cardListChanged = true;
    /** The page shown: its cards are taken again when the list is told of a change or set anew. */
    private NativePage2 page;

    public BookStoreCardAdapter(Context context) {
        this.context = context;
    }

    /** Takes the page's cards that have data; notes whether they are other cards than before. */
    public void setPage(NativePage2 page) {
        this.page = page;
        takeCards(page);
    }

    private void takeCards(NativePage2 page) {
        List<BaseCard> shown = new ArrayList<>();
        if (page != null) {
            for (BaseCard card : page.getCardList()) {
                if (card != null && card.isAddAble() && card.isDataReady() && card.getResLayoutId() != 0) {
                    shown.add(card);
                }
            }
        }
        cardListChanged = cardListChanged || !shown.equals(cards);
        cards = shown;
    }

    /** Whether setPage brought other cards than the list shows (then the list needs the adapter anew). */
    public boolean isCardListChanged() {
        boolean changed = cardListChanged;
        cardListChanged = false;
        return changed;
    }

    @Override
    public void notifyDataSetChanged() {
        if (page != null) {
            takeCards(page);
        }
        super.notifyDataSetChanged();
    }

    /** A list that takes the adapter shows the page's cards as they are now. */
    @Override
    public void registerDataSetObserver(android.database.DataSetObserver observer) {
        if (page != null) {
            takeCards(page);
        }
        super.registerDataSetObserver(observer);
    }

    public void clearData() {
        page = null;
        cards = new ArrayList<>();
        cardListChanged = true;
    }

    public BaseCard getCard(int position) {
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position) {
        BaseCard card = getCard(position);
        if (card == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        Integer type = viewTypes.get(card.getClass());
        if (type == null) {
            if (viewTypes.size() >= MAX_VIEW_TYPES) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            type = viewTypes.size();
            viewTypes.put(card.getClass(), type);
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseCard card = getCard(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(card.getResLayoutId(), parent, false);
        }
        card.setPosition(position);
        try {
            card.attachView(view);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return view;
    }
}
