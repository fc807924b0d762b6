/*
 * Turns the card item adapter into a sectioned list with a pinned header. sectionMap keys are the
 * section labels, its values are the first position of each section, and its insertion order
 * defines the section indexes. Rows are bound by their items and only dispatch their event on
 * click; the adapter keeps its own card, item list and listener, so the parent's stat logic is not
 * used. While the list scrolls, the adapter updates the pinned header, decides whether it is
 * visible or being pushed up by the next section, shows the current section's key in it, and sends
 * the listener a Bundle when the section under the first visible row changes.
 */
package com.qq.reader.module.bookstore.qnative.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.CallbackItem;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.widget.PinnedHeaderListView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PinnedSectionAdapter extends CardItemAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
    private ListCardCommon card2;
    /**
     * Set by the overridden setListener, so this class never assigns the parent's listener;
     * onScroll calls it whenever the section changes, so it must be set before the list scrolls.
     */
    private ActivityHolder listener2;
    private Context context3;
    /**
     * Last section reported to the listener; it starts at -1, so the first real section counts as
     * a change.
     */
    private int currentSection = -1;
    private int pinnedPosition = -1;
    List<BaseItem> items2;
    /**
     * Iterated in insertion order, so the nth entry is section n; its values must increase with n
     * for the position and section lookups to agree.
     */
    public LinkedHashMap<Integer, Integer> sectionMap;
    public String statPage2 = "";

    public PinnedSectionAdapter(Context context, ListCardCommon listCardCommon, String statPage, LinkedHashMap<Integer, Integer> sectionMap) {
        super(context, listCardCommon, statPage);
        this.context3 = context;
        this.card2 = listCardCommon;
        this.items2 = this.card2.getItemList();
        this.statPage2 = statPage;
        this.sectionMap = sectionMap;
    }

    @Override
    public int getCount() {
        if (this.items2 == null) {
            return 0;
        }
        return this.items2.size();
    }

    @Override
    public void setListener(ActivityHolder activityHolder) {
        this.listener2 = activityHolder;
    }

    @Override
    public Object getItem(int position) {
        if (this.items2 == null) {
            return null;
        }
        return this.items2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every row inflates the card's item layout, and clicks only dispatch the item's event,
        // without the parent's stat calls.
        View itemView = view;
        if (view == null) {
            itemView = ((LayoutInflater) this.context3.getSystemService("layout_inflater")).inflate(this.card2.getCardItemLayoutId(), null);
        }
        final CallbackItem callbackItem = (CallbackItem) getItem(position);
        callbackItem.bindView(itemView, position, this.statPage2);
        if (this.listener2 != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callbackItem != null) {
                        callbackItem.dispatchEvent(PinnedSectionAdapter.this.listener2);
                    }
                }
            });
        }
        return itemView;
    }

    @Override
    public Object[] getSections() {
        // The section objects are the map keys in insertion order, so getSections()[n] is the
        // label of section n.
        return this.sectionMap.keySet().toArray();
    }

    /**
     * Returns the position of the section inserted at index section, or 0 when section is out of range,
     * including a negative section.
     */
    @Override
    public int getPositionForSection(int section) {
        Iterator<Map.Entry<Integer, Integer>> it = this.sectionMap.entrySet().iterator();
        int nextIndex = 0;
        while (true) {
            int index = nextIndex;
            if (!it.hasNext()) {
                return 0;
            }
            Map.Entry<Integer, Integer> next = it.next();
            if (index == section) {
                return next.getValue().intValue();
            }
            nextIndex = index + 1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Counts entries until one starts after position and returns the index of the entry before
        // it. With {1→0, 2→5, 3→9}, position 6 stops at the third entry, index 2, and returns 1;
        // position 12 runs past the end and returns the last index, 2. If the first section starts
        // after position, the result is -1.
        int sectionIndex = 0;
        for (Map.Entry<Integer, Integer> next : this.sectionMap.entrySet()) {
            if (next.getValue().intValue() > position) {
                return sectionIndex - 1;
            }
            sectionIndex++;
        }
        return sectionIndex - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView gets its header updated and its section tracked; other list
        // views are ignored.
        if (absListView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) absListView).updatePinnedHeader(firstVisibleItem);
            int sectionForPosition = getSectionForPosition(firstVisibleItem);
            // The listener is told only when the section changes, with the new section index
            // stored under "index".
            if (sectionForPosition != this.currentSection) {
                this.currentSection = sectionForPosition;
                Bundle bundle = new Bundle();
                bundle.putInt("index", sectionForPosition);
                this.listener2.restoreState(bundle);
            }
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Negative positions, and a position equal to a stored pinned position, hide the header.
        if (position < 0 || (this.pinnedPosition != -1 && this.pinnedPosition == position)) {
            return PinnedHeaderListView.PINNED_HEADER_GONE;
        }
        if (position <= 0) {
            return PinnedHeaderListView.PINNED_HEADER_GONE;
        }
        this.pinnedPosition = -1;
        // Finds the start of the next section; the header is pushed up on the last row before it.
        // With {1→0, 2→5, 3→9}, position 4 is in section 0, the next start is 5, and 4 == 5 - 1
        // gives PUSHED_UP. In the last section the next index is out of range,
        // getPositionForSection returns 0, and 0 - 1 never equals a positive position, so the
        // header stays visible.
        int positionForSection = getPositionForSection(getSectionForPosition(position) + 1);
        if (positionForSection != -1 && position == positionForSection - 1) {
            return PinnedHeaderListView.PINNED_HEADER_PUSHED_UP;
        }
        return PinnedHeaderListView.PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The header shows the key of the section that holds position, so with {1→0, 2→5, 3→9}
        // position 6 shows "2".
        int sectionForPosition = getSectionForPosition(position);
        ((TextView) header.findViewById(R.id.header_name)).setText(String.valueOf(((Integer) getSections()[sectionForPosition]).intValue()));
    }

    public int getPositionForKey(int key) {
        // Returns -1 for a null map or an unknown key; otherwise returns the start position of the
        // section with that key.
        if (this.sectionMap == null || !this.sectionMap.containsKey(Integer.valueOf(key))) {
            return -1;
        }
        return this.sectionMap.get(Integer.valueOf(key)).intValue();
    }
}
