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
     * Finds the reply card whose first item value equals i. Returns 0 when none matches, which
     * looks the same as a match at index 0.
     */
    public int findCardPosition(int i) {
        int size = this.cards.size();
        for (int i2 = 0; i2 < size; i2++) {
            BaseCard baseCard = this.cards.get(i2);
            if ((baseCard instanceof BookClubReplyCard) && i == getFirstItemValue((BookClubReplyCard) baseCard)) {
                return i2;
            }
        }
        return 0;
    }

    private int getFirstItemValue(BookClubReplyCard bookClubReplyCard) {
        // Each reply card must hold at least one item, or get(0) throws.
        return ((ReplyItem) bookClubReplyCard.getItemList().get(0)).getValue();
    }
}
