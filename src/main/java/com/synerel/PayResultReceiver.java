/*
 * Receives one payment-result broadcast, passes its outcome to a PayTaskCallback, and then
 * unregisters itself. The "response" extra is parsed into a PayResponse. A null parse reports
 * failure along with the raw text. Otherwise, selected fields are copied into a JSONObject and
 * reported as success. The callback may be null, and then the result is only consumed.
 */
package com.synerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.vip.common.PayTaskCallback;
import com.nearme.platform.opensdk.pay.PayResponse;

import org.json.JSONObject;

public final class PayResultReceiver extends BroadcastReceiver {
    /**
     * May be null. Every call on it below is checked for null first.
     */
    public final PayTaskCallback callback;
    public PayResultReceiver(PayTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String result = intent.getStringExtra("response");
        PayResponse response = PayResponse.parse(result);
        // On a null parse the receiver is unregistered here, since this returns before the
        // unregister below.
        if (null == response) {
            if (callback != null) {
                callback.onPayTaskReusult(false, null, "get null response :" + result);
            }
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so a missing field leaves its key out instead of storing
            // JSON null.
            object.putOpt("errCode", response.mErrorCode);
            object.putOpt("msg", response.mMsg);
            object.putOpt("oder", response.mOder);
            object.putOpt("rawMsg", response.mRawMsg);
            object.putOpt("payChannel", response.mPayChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onPayTaskReusult(true, object, "");
        }
        try {
            // unregisterReceiver throws if this receiver is not registered with that context. The
            // catch keeps that error from reaching the broadcast dispatch.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
