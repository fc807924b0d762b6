package com.qq.reader.module.discovery.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.discovery.card.DiscoveryBaseCard;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of the discovery feed: one row a card, in the card's own layout (getResLayoutId) bound
 * by the card (attachView). Cards of one class share their row views. The cards open their screens
 * from the feed's activity.
 */
public class DiscoveryAdapter extends BaseAdapter {
    private static final String TAG = "DiscoveryAdapter";
    private static final int MAX_VIEW_TYPES = 16;

    private final Activity activity;
    private final List<DiscoveryBaseCard> cards = new ArrayList<>();
    private final HashMap<Class<?>, Integer> viewTypes = new HashMap<>();

    /** The feed's activity, as the cards' listener (the feed has no commands of its own for them). */
    private final PageDataListener listener = new PageDataListener() {
        @Override
        public void doFunction(Bundle data) {
        }

        @Override
        public Activity getFromActivity() {
            return activity;
        }

        @Override
        public Activity getActivity2() {
            return activity;
        }

        @Override
        public void restoreState(Bundle savedInstanceState) {
        }
    };

    public DiscoveryAdapter(Activity activity) {
        this.activity = activity;
    }

    public DiscoveryBaseCard getCard(int position) {
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    public void addCard(DiscoveryBaseCard card) {
        if (card != null) {
            card.setEventListener(listener);
            cards.add(card);
        }
    }

    public void addCards(List<DiscoveryBaseCard> list) {
        if (list != null) {
            for (DiscoveryBaseCard card : list) {
                addCard(card);
            }
        }
    }

    /** The feed shows these cards instead of the ones it had. */
    public void replaceCards(List<DiscoveryBaseCard> list) {
        clear();
        addCards(list);
    }

    public void removeCard(DiscoveryBaseCard card) {
        cards.remove(card);
    }

    public void clear() {
        for (DiscoveryBaseCard card : cards) {
            if (card.getRootView() != null) {
                try {
                    card.onCardShouldDestroy();
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                }
            }
        }
        cards.clear();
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
        DiscoveryBaseCard card = getCard(position);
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
        DiscoveryBaseCard card = getCard(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(card.getResLayoutId(), parent, false);
        }
        try {
            card.attachView(view);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return view;
    }
}
