// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the context the SDK keeps; null until a host sets it.
package com.platform.usercenter.common.lib;

import android.content.Context;

public class AppContext {
    public static Context context;
}
