/*
 * Empty-state user center card: it accepts its JSON only when all three counts are zero, then
 * shows a fixed layout and binds no data to it.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import org.json.JSONObject;

public class UserCenterEmptyCard extends BaseCard {
    public UserCenterEmptyCard(String type) {
        super(type);
    }

    // The card only applies when the user has no shelf, total or content items.
    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        boolean isEmpty = true;
        // optInt yields 0 for a missing key, so a JSON object lacking all three counts still
        // counts as empty.
        if (json.optInt("shelfCount") != 0 || json.optInt("totalCount") != 0 || json.optInt("contentCount") != 0) {
            isEmpty = false;
        }
        return isEmpty;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.user_center_empty_card_layout;
    }

    /**
     * No parsed data is kept, so there is nothing to bind here.
     */
    @Override
    public void attachView() {
    }
}
