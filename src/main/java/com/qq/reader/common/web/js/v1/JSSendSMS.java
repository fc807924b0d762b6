package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "sendvip": a page opens the messaging app with a text to send to a number (the
 * VIP order by SMS).
 */
public class JSSendSMS extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSSendSMS(Activity act) {
        mAct = act;
    }

    public void sendSMS(String number, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", content);
        mAct.runOnUiThread(() -> {
            try {
                mAct.startActivity(intent);
            } catch (Exception e) {
                com.tencent.mars.xlog.Log.printErrStackTrace("JSSendSMS", e, null, null);
            }
        });
    }
}
