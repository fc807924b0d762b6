/*
 * Shows up to eight rank entries from the card's JSON in fixed slots of one layout, each opening
 * its action on click. parseData rebuilds the item list, and attachView then binds the items to
 * the slots in order.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.RankActionItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankCard extends BaseCard {
    /**
     * Slot view ids in display order; their count caps how many items attachView shows.
     */
    int[] item_Ids = null;

    public RankCard(String statInfo) {
        super(statInfo);
        item_Ids = new int[]{R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3,
                R.id.item_4, R.id.item_5, R.id.item_6, R.id.item_7};
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_bankcard;
    }

    @Override
    public void attachView() {
        // Items past the eighth are ignored, and slots without an item are not made visible here.
        for (int i = 0; i < getItemList().size() && i < item_Ids.length; i++) {
            final RankActionItem item = (RankActionItem) getItemList().get(i);
            final RankItemLayout view = (RankItemLayout) ViewHolderUtil.getView(getRootView(), item_Ids[i]);
            View top = view.findViewById(R.id.divider_rank_top);
            // The first slot gets a different top divider drawable from the rest.
            if (i == 0) {
                top.setBackgroundResource(R.drawable.oppo_line_1);
            } else {
                top.setBackgroundResource(R.drawable.oppo_line_2);
            }
            view.setVisibility(View.VISIBLE);
            view.setItemData(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.openAction(getEvnetListener());
                }
            });
        }

    }

    @Override
    public boolean parseData(JSONObject jsonObject) throws Exception {
        // Cleared first so parsing again replaces the items; a missing data array leaves the list
        // empty and still returns true.
        getItemList().clear();
        JSONArray modules = jsonObject.optJSONArray("data");
        int len = modules == null ? 0 : modules.length();
        for (int i = 0; i < len; i++) {
            JSONObject object = modules.optJSONObject(i);
            RankActionItem item = new RankActionItem();
            item.parseData(object);
            item.setPosition(mSex);
            addItem(item);
        }
        return true;
    }

}
