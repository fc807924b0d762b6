/*
 * Holds no data: parseData accepts any JSON, so the footer card is always kept, and its layout is
 * shown as inflated, with nothing bound to it.
 */
package com.qq.reader.module.discovery.card;

import org.json.JSONObject;

import com.oppo.book.R;

/** The footer of the feed: there are no older cards. */
public class DiscoveryNoMoreCard extends DiscoveryBaseCard {

    public DiscoveryNoMoreCard() {
        super("DiscoveryNoMoreCard");
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.discovery_card_nomore;
    }

    @Override
    public void attachView() {
    }
}
