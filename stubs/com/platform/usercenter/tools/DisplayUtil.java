// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: dp to pixels.
package com.platform.usercenter.tools;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
