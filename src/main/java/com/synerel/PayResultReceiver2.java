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
        JSONObject jSONObject;
        String stringExtra = intent.getStringExtra("response");
        // An unparseable response is reported as failure with the raw text, and the receiver
        // unregisters itself.
        if (PayResponse.parse(stringExtra) == null) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            PayTaskCallback payTaskCallback = this.callback;
            if (payTaskCallback != null) {
                payTaskCallback.onPayTaskReusult(false, null, stringExtra);
                return;
            }
            return;
        }
        try {
            // A parseable response that is not valid JSON is still reported as success, with a
            // null object.
            jSONObject = new JSONObject(stringExtra);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject = null;
        }
        PayTaskCallback payTaskCallback2 = this.callback;
        if (payTaskCallback2 != null) {
            payTaskCallback2.onPayTaskReusult(true, jSONObject, null);
        }
        // Unregistering can throw if the receiver is already gone; that is ignored.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
