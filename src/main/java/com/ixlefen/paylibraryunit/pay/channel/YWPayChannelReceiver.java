/*
 * ResultReceiver that forwards each result to a replaceable listener, so its owner can detach it
 * once a payment is finished. Results arriving with no listener set are only logged. The Handler
 * given to the constructor decides which thread onReceiveResult runs on.
 */
package com.ixlefen.paylibraryunit.pay.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.ixlefen.paylibrary.utils.YWLog;

public class YWPayChannelReceiver extends ResultReceiver {
    private static final String TAG = YWPayChannelReceiver.class.getSimpleName();

    public interface ResultListener {
        void onResult(int statusCode, Bundle response);
    }

    private ResultListener listener;

    public void setListener(ResultListener listener){
        this.listener = listener;
    }

    public YWPayChannelReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        if (listener != null) {
            listener.onResult(resultCode, resultData);
        } else {
            // Reached after NearMePayChannel clears the listener, so a late or repeated result
            // finishes nothing.
            YWLog.d(TAG, "Got result while mReceiver is null!");
        }
    }
}
