package com.synerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.vip.common.PayTaskCallback;
import com.nearme.platform.opensdk.pay.PayResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-use receiver for a pay result broadcast; it unregisters itself after the first response,
 * whether or not it parses.
 */
public class PayResultReceiver2 extends BroadcastReceiver {
    public final PayTaskCallback callback;

    public PayResultReceiver2(VipAgent vipAgent, PayTaskCallback payTaskCallback) {
        this.callback = payTaskCallback;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        JSONObject result;
        String response = intent.getStringExtra("response");
        // An unparseable response is reported as failure with the raw text, and the receiver
        // unregisters itself.
        if (PayResponse.parse(response) == null) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.callback != null) {
                this.callback.onPayTaskReusult(false, null, response);
                return;
            }
            return;
        }
        try {
            // A parseable response that is not valid JSON is still reported as success, with a
            // null object.
            result = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        if (this.callback != null) {
            this.callback.onPayTaskReusult(true, result, null);
        }
        // Unregistering can throw if the receiver is already gone; that is ignored.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
