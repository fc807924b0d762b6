// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the captcha page a server reply asks for: its HTML and the dialog size.
package com.platform.usercenter.sdk.captcha;

import android.text.TextUtils;

import org.json.JSONObject;

public class CaptchaPageResponse {
    public String html;
    public int dialogSize;

    /** {"html": ..., "dialogSize": n}; null for an empty or unreadable text. */
    public static CaptchaPageResponse parserJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            CaptchaPageResponse response = new CaptchaPageResponse();
            response.html = object.optString("html");
            response.dialogSize = object.optInt("dialogSize");
            return response;
        } catch (Exception e) {
            return null;
        }
    }
}
