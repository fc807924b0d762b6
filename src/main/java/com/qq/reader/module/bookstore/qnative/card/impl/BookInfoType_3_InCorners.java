/*
 * Keeps BookInfoType_3's behaviour and overrides only getLayoutId, supplying the corners variant
 * of the type-3 layout.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.oppo.book.R;

public class BookInfoType_3_InCorners extends BookInfoType_3 {
    public BookInfoType_3_InCorners(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.localstore_card_bookinfo_type_3_corners;
    }
}
