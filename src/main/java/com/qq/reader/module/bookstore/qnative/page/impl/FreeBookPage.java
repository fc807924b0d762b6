/*
 * Free-book page that replaces the parent's card type with free-book list cards labelled bookList,
 * each given the jump page name from the opening bundle.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardFreeBook;

/**
 * 限免0元购页面
 *
 */

public class FreeBookPage extends NativeServerPage {
    private String jumpPageName = "";

    public FreeBookPage(Bundle bundle) {
        super(bundle);
        // A missing key yields null, which replaces the empty default.
        jumpPageName = bundle.getString("KEY_JUMP_PAGENAME");
    }

    /**
     * 获取每一个card的instance
     *
     * @return card
     */
    @Override
    public ListCardCommon createCard() {
        ListCardFreeBook card = new ListCardFreeBook("bookList", jumpPageName);
        return card;
    }
}
