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

/**
 * Item list with section headers that stay pinned at the top while scrolling. sectionMap drives
 * the headers and the SectionIndexer lookups.
 */
public class PinnedSectionAdapter extends CardItemAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * These fields repeat the parent's state because the parent keeps its own fields private.
     */
    private ListCardCommon card2;
    private ActivityHolder listener2;
    private Context context3;
    private int currentSection = -1;
    private int pinnedPosition = -1;
    List<BaseItem> items2;
    /**
     * Maps each section key to the first list position in that section. Insertion order must
     * follow ascending positions for the lookups below to work.
     */
    public LinkedHashMap<Integer, Integer> sectionMap;
    public String statPage2 = "";

    public PinnedSectionAdapter(Context context, ListCardCommon listCardCommon, String str, LinkedHashMap<Integer, Integer> linkedHashMap) {
        super(context, listCardCommon, str);
        this.context3 = context;
        this.card2 = listCardCommon;
        this.items2 = this.card2.getItemList();
        this.statPage2 = str;
        this.sectionMap = linkedHashMap;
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
    public Object getItem(int i) {
        if (this.items2 == null) {
            return null;
        }
        return this.items2.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        if (view == null) {
            view2 = ((LayoutInflater) this.context3.getSystemService("layout_inflater")).inflate(this.card2.getCardItemLayoutId(), (ViewGroup) null);
        }
        final CallbackItem callbackItem = (CallbackItem) getItem(i);
        callbackItem.bindView(view2, i, this.statPage2);
        if (this.listener2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view3) {
                    if (callbackItem != null) {
                        callbackItem.dispatchEvent(PinnedSectionAdapter.this.listener2);
                    }
                }
            });
        }
        return view2;
    }

    @Override
    public Object[] getSections() {
        return this.sectionMap.keySet().toArray();
    }

    /**
     * Returns the position of the i-th inserted section, or 0 when i is out of range, including
     * negative i.
     */
    @Override
    public int getPositionForSection(int i) {
        Iterator<Map.Entry<Integer, Integer>> it = this.sectionMap.entrySet().iterator();
        int i2 = 0;
        while (true) {
            int i3 = i2;
            if (!it.hasNext()) {
                return 0;
            }
            Map.Entry<Integer, Integer> next = it.next();
            if (i3 == i) {
                return next.getValue().intValue();
            }
            i2 = i3 + 1;
        }
    }

    /**
     * With sections {A:0, B:5, C:9}, position 6 gives 1 and position 12 gives 2. A position before
     * the first section start gives -1.
     */
    @Override
    public int getSectionForPosition(int i) {
        int i2 = 0;
        for (Map.Entry<Integer, Integer> next : this.sectionMap.entrySet()) {
            if (next.getValue().intValue() > i) {
                return i2 - 1;
            }
            i2++;
        }
        return i2 - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * listener2 must be set before scrolling a PinnedHeaderListView, because each section change
     * is reported through restoreState.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (absListView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) absListView).updatePinnedHeader(i);
            int sectionForPosition = getSectionForPosition(i);
            if (sectionForPosition != this.currentSection) {
                this.currentSection = sectionForPosition;
                Bundle bundle = new Bundle();
                bundle.putInt("index", sectionForPosition);
                this.listener2.restoreState(bundle);
            }
        }
    }

    /**
     * Returns 0 for negative, zero or already-pinned positions. Returns 2 on the last row before
     * the next section starts, and 1 otherwise.
     */
    @Override
    public int getPinnedHeaderState(int i) {
        if (i < 0 || (this.pinnedPosition != -1 && this.pinnedPosition == i)) {
            return 0;
        }
        if (i <= 0) {
            return 0;
        }
        this.pinnedPosition = -1;
        // getPositionForSection returns 0 past the last section, so the last section never returns
        // 2.
        int positionForSection = getPositionForSection(getSectionForPosition(i) + 1);
        if (positionForSection != -1 && i == positionForSection - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View view, int i, int i2) {
        // The header shows the section key as a number. A position before the first section gives
        // -1 here and makes the array access throw.
        int sectionForPosition = getSectionForPosition(i);
        ((TextView) view.findViewById(R.id.header_name)).setText(String.valueOf(((Integer) getSections()[sectionForPosition]).intValue()));
    }

    /**
     * Returns -1 when the map is null or has no such key.
     */
    public int getPositionForKey(int i) {
        if (this.sectionMap == null || !this.sectionMap.containsKey(Integer.valueOf(i))) {
            return -1;
        }
        return this.sectionMap.get(Integer.valueOf(i)).intValue();
    }
}
