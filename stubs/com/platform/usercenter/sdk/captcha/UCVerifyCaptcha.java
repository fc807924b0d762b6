// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the captcha dialog. There is no captcha service here: every captcha answers not passed (message 111, success false).
package com.platform.usercenter.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class UCVerifyCaptcha {
    private static final UCVerifyCaptcha INSTANCE = new UCVerifyCaptcha();

    public static class UCCaptchaVerifyResult {
        public boolean success;
        public String result;
    }

    public static UCVerifyCaptcha getVerifyCaptcha() {
        return INSTANCE;
    }

    public void startCaptchaDialogActivity(Context context, Handler handler, int dialogSize, String html, boolean cancelable) {
        if (handler != null) {
            UCCaptchaVerifyResult result = new UCCaptchaVerifyResult();
            result.success = false;
            Message msg = Message.obtain(handler, 111, result);
            handler.sendMessage(msg);
        }
    }
}
