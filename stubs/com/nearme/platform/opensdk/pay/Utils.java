// Stand-in for the NearMe (OPPO) billing SDK, which is not served: pay app facts; the pay app is not installed here.
package com.nearme.platform.opensdk.pay;

import android.content.Context;

public class Utils {
    public static int getPayApkVersionCode(Context context) {
        return 0;
    }
}
