package com.qq.reader.module.bookstore.qnative.adapter;

import android.content.Context;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.BookClubReplyCard;
import com.qq.reader.module.bookstore.qnative.item.ReplyItem;

public class BookClubReplyAdapter extends BookStoreCardAdapter {
    public BookClubReplyAdapter(Context context) {
        super(context);
    }

    /**
     * Finds the reply card whose first item value equals value. Returns 0 when none matches, which
     * looks the same as a match at index 0.
     */
    public int findCardPosition(int value) {
        int size = this.cards.size();
        for (int position = 0; position < size; position++) {
            BaseCard baseCard = this.cards.get(position);
            if ((baseCard instanceof BookClubReplyCard) && value == getFirstItemValue((BookClubReplyCard) baseCard)) {
                return position;
            }
        }
        return 0;
    }

    private int getFirstItemValue(BookClubReplyCard bookClubReplyCard) {
        // Each reply card must hold at least one item, or get(0) throws.
        return ((ReplyItem) bookClubReplyCard.getItemList().get(0)).getValue();
    }
}
