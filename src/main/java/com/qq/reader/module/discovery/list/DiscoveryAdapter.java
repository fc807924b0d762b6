package com.qq.reader.module.discovery.list;

import android.app.Activity;
import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.adapter.BookStoreCardAdapter;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.discovery.card.DiscoveryBaseCard;
import com.tencent.mars.xlog.Log;

import java.util.List;

/**
 * The rows of the discovery feed: one row a card, in the card's own layout (getResLayoutId) bound
 * by the card (attachView), as on a native page. The cards open their screens from the feed's
 * activity.
 */
public class DiscoveryAdapter extends BookStoreCardAdapter {
    private static final String TAG = "DiscoveryAdapter";

    private final Activity activity;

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
        public Activity getHostActivity() {
            return activity;
        }

        @Override
        public void restoreState(Bundle savedInstanceState) {
        }
    };

    public DiscoveryAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public DiscoveryBaseCard getCard(int position) {
        return (DiscoveryBaseCard) super.getCard(position);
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
        for (BaseCard card : cards) {
            if (card.getRootView() != null) {
                try {
                    ((DiscoveryBaseCard) card).onCardShouldDestroy();
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                }
            }
        }
        cards.clear();
    }
}
