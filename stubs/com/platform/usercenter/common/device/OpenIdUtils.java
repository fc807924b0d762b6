// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the open id of this app, from the open-id SDK.
package com.platform.usercenter.common.device;

import android.content.Context;

import com.heytap.openid.sdk.HeytapIDSDK;

public class OpenIdUtils {
    public static String getOpenId(Context context) {
        return HeytapIDSDK.getOUID(context);
    }
}
