/*
 * Reads the classic board's columns from the server's "actionList" into RankActionItem objects
 * that getActionItems hands out. When a loaded page is copied into this one, copyFrom takes over
 * that page's column list along with the data the parent class copies.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.item.RankActionItem;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The classic books board (ClassicBoardFragment): the board's columns, one tab each, from the
 * server's "actionList"; each column's books are a page of their own (classicboard_detail).
 */
public class ClassicBoardPage extends NativeServerPage {
    private List<RankActionItem> actionItems = new ArrayList<>();

    public ClassicBoardPage(Bundle bundle) {
        super(bundle);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        return new UrlBuilder(bundle).buildUrl("listDispatch?action=classicboard");
    }

    @Override
    public void fillCards(JSONObject json) {
        // Builds a fresh list and assigns it at the end, so a list handed out earlier by
        // getActionItems is left untouched by this method.
        List<RankActionItem> items = new ArrayList<>();
        JSONArray array = json.optJSONArray("actionList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject itemJson = array.optJSONObject(i);
            if (itemJson != null) {
                RankActionItem item = new RankActionItem();
                item.parseData(itemJson);
                // The position is the index in "actionList", skipped non-object entries included,
                // so [obj, null, obj] gives positions 0 and 2.
                item.setPosition(i);
                items.add(item);
            }
        }
        actionItems = items;
    }

    @Override
    public void copyFrom(NativePage2 page) {
        super.copyFrom(page);
        if (page instanceof ClassicBoardPage) {
            // The loaded page's list is shared, not copied; a page of another kind leaves the
            // columns unchanged.
            actionItems = ((ClassicBoardPage) page).actionItems;
        }
    }

    public List<RankActionItem> getActionItems() {
        return actionItems;
    }
}
