package com.qq.reader.module.bookstore.qnative.page;

import com.qq.reader.ReaderApplication;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.module.bookstore.qnative.storage.task.LoadNativePageDataTask;

import java.util.List;

import org.json.JSONObject;

/**
 * A page whose cards it names itself (getCardNames, made when the page is): the server's JSON fills
 * them (fillData), from the address the page builds for its cards (buildJumpUrls).
 */
public abstract class NativePage extends NativePage2 {
    private boolean cardsMade;

    /** The addresses of the cards' data; the first one is loaded. */
    public abstract String[] buildJumpUrls(List<BaseCard> cards);

    /** Fills the page's cards from the server's JSON. */
    public abstract void fillData(JSONObject json);

    private void makeCards() {
        if (!cardsMade) {
            cardsMade = true;
            initCards();
        }
    }

    @Override
    public List<BaseCard> getCardList() {
        makeCards();
        return super.getCardList();
    }

    @Override
    public String getRequestUrl() {
        makeCards();
        String[] urls = buildJumpUrls(cards);
        return urls == null || urls.length == 0 ? null : urls[0];
    }

    @Override
    public void parseJson(JSONObject json) {
        makeCards();
        jsonObject = json;
        jsonData = json.toString();
        fillData(json);
    }

    @Override
    public void copyFrom(NativePage2 page) {
        super.copyFrom(page);
        cardsMade = true;
    }

    @Override
    public BaseNativeDataTask createDataTask() {
        return new LoadNativePageDataTask(ReaderApplication.getReaderApplication().getApplicationContext(), this);
    }
}
