package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.fragment.ReplyPageFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A page of comments (a topic's or a chapter's), shown by ReplyPageFragment and loaded a run of
 * floors at a time: "floor_index" is the floor a request starts from, "floor_next" how many floors
 * it asks for (negative: walking back). The cards of the comments are kept by id (cardIndex), so
 * that a later run can be merged without doubling them.
 */
public class NativeCommentPage extends NativeServerPage {

    /** The comment cards of the page, by card id. */
    protected HashMap<String, BaseCard> cardIndex = new HashMap<>();
    /** The floor run this page was asked for. */
    public int startFloor;
    public int nextFloor;
    /** Chapters the reader must still buy before the comments can be paged (0: none). */
    public int buyPageCount;
    /** Whether the page's last load started without a network. */
    public boolean hasNetError;

    public NativeCommentPage(Bundle bundle) {
        super(bundle);
        startFloor = pageArguments.getInt("floor_index");
        nextFloor = pageArguments.getInt("floor_next");
    }

    /** The comment cards come from the server's "cards", each handed to onCardCreated. */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        buyPageCount = json.optInt("buyPageCount");
        for (BaseCard card : cards) {
            cardIndex.put(card.getCardId(), card);
            onCardCreated(card);
        }
    }

    /** A card of the page was made from the server's answer. */
    protected void onCardCreated(BaseCard card) {
    }

    /**
     * A page made for a load reads the answer with the request's own fields (set while its address
     * is built).
     */
    @Override
    public void bindContext(NativePage2 prePage) {
        buildUrl(pageArguments);
    }

    @Override
    public BaseNativeDataTask createDataTask() {
        hasNetError = !NetworkUtil.isNetworkAvailable();
        return super.createDataTask();
    }

    @Override
    public void copyFrom(NativePage2 orig) {
        super.copyFrom(orig);
        if (orig instanceof NativeCommentPage) {
            NativeCommentPage page = (NativeCommentPage) orig;
            cardIndex = new HashMap<>(page.cardIndex);
            startFloor = page.startFloor;
            nextFloor = page.nextFloor;
            buyPageCount = page.buyPageCount;
        }
    }

    /** Shows a comment the reader just wrote at the head of the comments; false when the page takes none. */
    public boolean insertComment(JSONObject comment) {
        return false;
    }

    public boolean isCommentEmpty() {
        return cardIndex.isEmpty();
    }

    /** Comments change all the time: the page is always asked of the server. */
    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public Class getFragmentClass() {
        return ReplyPageFragment.class;
    }
}
