package com.qq.reader.module.bookstore.qnative.card.impl;

import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import org.json.JSONObject;

/** The card a page shows in place of its content when there is none: a picture and a line of text. */
public class MyFavorEmptyCard extends BaseCard {
    private String text = "";
    private int imageRes;

    public MyFavorEmptyCard(String cardId) {
        super(cardId);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    protected boolean parseData(JSONObject json) {
        return true;
    }

    /** The card has nothing to load: it is always shown. */
    @Override
    public boolean isDataReady() {
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.my_favor_empty_card_layout;
    }

    @Override
    public void attachView() {
        TextView textView = (TextView) ViewHolderUtil.getView(getRootView(), R.id.empty_text);
        textView.setText(text);
        ImageView imageView = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.empty_image);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
    }
}
