package com.ixlefen.paylibrary.channel;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A pay channel: gets the order's pay data, runs the platform payment, and reports once through
 * platformPayFinish.
 */
public abstract class YWPayBaseChannel {
    /** Receives the end of one channel payment. */
    public interface ChannelListener {
        void onPayFinish(YWPayChannelResult result);
    }

    protected Activity activity;
    private ChannelListener listener;

    public void pay(Activity activity, String payDataStr, ChannelListener listener) {
        this.activity = activity;
        this.listener = listener;
        platformPay(payDataStr);
    }

    protected abstract void platformPay(String payDataStr);

    /** The pay data is a JSON object of string values; anything else gives an empty map. */
    protected Map<String, String> parseData(String payDataStr) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(payDataStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public void platformPayFinish(YWPayChannelResult result) {
        ChannelListener current = listener;
        listener = null;
        if (current != null) {
            current.onPayFinish(result);
        }
    }
}
