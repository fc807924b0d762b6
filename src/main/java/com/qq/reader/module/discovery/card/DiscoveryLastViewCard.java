package com.qq.reader.module.discovery.card;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import com.oppo.book.R;

/**
 * The mark between the cards a refresh brought and the ones seen before ("you got this far last
 * time"); tapping it refreshes the feed.
 */
public class DiscoveryLastViewCard extends DiscoveryBaseCard {

    public DiscoveryLastViewCard() {
        super("DiscoveryLastViewCard");
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.discovery_card_lastview;
    }

    @Override
    public void attachView() {
        View root = getRootView();
        if (root == null) {
            return;
        }
        root.setOnClickListener(v -> LocalBroadcastManager.getInstance(v.getContext())
                .sendBroadcast(new Intent("com.qq.reader.discovery.BROADCAST_REFRESH")));
    }
}
