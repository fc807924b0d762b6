// Stand-in for the NearMe (OPPO) billing SDK, which is not served: the pay call. There is no pay app here: every payment answers cancelled (unpaid) through the usual nearme.pay.response broadcast.
package com.nearme.platform.opensdk.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PayTask {
    private final Context context;
    private final PayRequest request;
    private final int requestCode;

    public PayTask(Context context, PayRequest request, int requestCode) {
        this.context = context;
        this.request = request;
        this.requestCode = requestCode;
    }

    public void pay() {
        final Context appContext = context.getApplicationContext();
        final PayResponse response = new PayResponse();
        response.mErrorCode = PayResponse.CODE_CANCELED;
        response.mMsg = "cancelled";
        response.mOder = request == null ? null : request.mPartnerOrder;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("nearme.pay.response");
                intent.setPackage(appContext.getPackageName());
                intent.putExtra("response", response.toJson());
                appContext.sendBroadcast(intent);
            }
        });
    }
}
