// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the common request headers: package, model, OS and locale.
package com.platform.usercenter.common.header;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

public class CommonHeaders {
    public static HashMap<String, String> build(Context context, HeaderParams params) {
        HashMap<String, String> headers = new HashMap<>();
        if (context != null) {
            headers.put("X-Client-Package", context.getPackageName());
        }
        headers.put("X-Client-Model", Build.MODEL);
        headers.put("X-Client-OS", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("X-Client-Locale", Locale.getDefault().toLanguageTag());
        return headers;
    }
}
