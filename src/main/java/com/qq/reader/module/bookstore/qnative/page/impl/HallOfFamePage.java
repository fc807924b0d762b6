package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.item.AuthorItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;

/**
 * The hall of fame (the authors' tab of the classic books screen): the server's "authorList", one
 * row an author, who opens the author's page.
 */
public class HallOfFamePage extends NativeServerPage {

    public HallOfFamePage(Bundle bundle) {
        super(bundle);
    }

    @Override
    public ListCardCommon createCard() {
        return new AuthorListCard("authorList");
    }

    private static class AuthorListCard extends ListCardCommon {
        AuthorListCard(String cardId) {
            super(cardId);
        }

        @Override
        public BaseItem createListItem() {
            return new AuthorItem();
        }

        @Override
        public int getCardItemLayoutId() {
            return R.layout.hall_of_fame_author_item;
        }
    }
}
