// Stand-in for the com.q.Qt SDK (its network switch; not served by Maven Central): the stand-in
// opens no connections of its own, so there is nothing to allow or stop.
package com.q;

import android.content.Context;

public class Qt {
    public static void isAllowNetworkConnections(Context context, boolean allow) {
    }
}
